package games.my.mrgs.internal;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSServerData;

/**
 * Requests the application's server data and promo banners; the answers reach the delegate given
 * to MRGService.service, through MRGServiceImpl.uploadFinished. Works only once enabled, which
 * the service does when it has a delegate.
 */
public final class MRGSServerDataImpl extends MRGSServerData {

    /**
     * volatile because enable may run on another thread than the requests. Nothing sets it back to
     * false.
     */
    private volatile boolean isEnabled = false;

    @Override
    public void enable() {
        isEnabled = true;
    }

    @Override
    public void loadData() {
        if (!isEnabled) {
            MRGSLog.d("MRGSServerData#loadData skipped, cause: no MRGSServerDataDelegate was given to MRGService");
            return;
        }
        // Two separate requests, each its own buffer entry.
        send("ServerData", new MRGSMap());
        send("PromoBanners", new MRGSMap());
    }

    @Override
    public void bonusInformer(String type) {
        if (!isEnabled) {
            MRGSLog.d("MRGSServerData#bonusInformer skipped, cause: no MRGSServerDataDelegate was given to MRGService");
            return;
        }
        send("BonusInformer", new MRGSMap("type", type));
    }

    private static void send(String action, MRGSMap post) {
        MRGSMap request = new MRGSMap();
        // The action goes under GET and its parameters under POST, e.g. BonusInformer sends its
        // type in POST.
        request.put("GET", new MRGSMap("action", action));
        request.put("POST", post);
        request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
        MRGSTransferManager.addToSendingBuffer(request);
    }
}
