/*
 * Handler callback that forwards each message to MRGSTransferManager.handleReferrerMessage, whose
 * return value reports whether it was handled.
 */
package games.my.mrgs.internal;

import android.os.Handler;
import android.os.Message;

public final class TransferMessageHandler implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
        return MRGSTransferManager.handleReferrerMessage(message);
    }
}
