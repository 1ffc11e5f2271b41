/*
 * Runnable that carries one request and a mode into TransferManager's sending buffer, so the
 * insertion happens on whichever thread runs it. TransferManager.addRequestFirst builds it with
 * mode 0 and addRequestToBuffer with mode 1.
 */
package games.my.mrgs.internal;

import games.my.mrgs.internal.api.HttpRequest;

public final class BufferInsertRunnable implements Runnable {

    public final int mode;
    public final HttpRequest request;

    public BufferInsertRunnable(HttpRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void run() {
        // mode 0 inserts at the front of the sending buffer, any other appends
        switch (this.mode) {
            case 0:
                TransferManager.prependToBuffer(this.request);
                return;
            default:
                TransferManager.appendToBuffer(this.request);
        }
    }
}
