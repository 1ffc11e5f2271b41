/*
 * Converter that closes the given response and always yields null; a null response is skipped.
 */
package network;

import okhttp3.K_2;

import org.jetbrains.annotations.Nullable;

public final class ResponseCloser implements Converter {
    @Override
    public Object convert(Object object) {
        return convert((K_2) object);
    }

    @Nullable
    public Void convert(@Nullable K_2 response) {
        if (response != null) {
            response.close();
        }
        return null;
    }
}
