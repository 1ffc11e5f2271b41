package games.my.mrgs.internal.api;

import java.io.IOException;

/**
 * One request ready to run, either at once on the calling thread or later on the client's
 * dispatcher.
 */
public interface Call {

    HttpRequest request();

    /**
     * execute blocks the calling thread until the response arrives; enqueue returns at once.
     */
    HttpResponse execute() throws IOException;

    void enqueue(Callback responseCallback);
}
