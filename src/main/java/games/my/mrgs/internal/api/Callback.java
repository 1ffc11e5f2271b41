package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Exactly one of these methods is invoked for each enqueued call.
 */
public interface Callback {

    /**
     * Invoked when request is failed.
     */
    void onFailure(@NonNull Call call, @NonNull IOException e);

    /**
     * Invoked when received response.
     */
    void onResponse(@NonNull Call call, @NonNull HttpResponse response) throws IOException;

}
