/*
 * Gives one shared MRGSServerData, backed by MRGSServerDataImpl, through getInstance, on which
 * callers use enable, loadData and bonusInformer. The delegate interface receives loaded server
 * data and promo banner data, each as an MRGSMap.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSServerDataImpl;

@SuppressWarnings("WeakerAccess")
public abstract class MRGSServerData {

    private static volatile MRGSServerData _instance;
    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap data);
        void loadPromoBannersDidFinished(MRGSMap data);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see only a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    @NonNull
    public static MRGSServerData getInstance() {
        MRGSServerData localInstance = _instance;
        if (localInstance == null) {
            synchronized (MRGSServerData.class) {
                localInstance = _instance;
                if (localInstance == null) {
                    _instance = localInstance = new MRGSServerDataImpl();
                }
            }
        }
        return _instance;
    }

    public abstract void enable();
    public abstract void loadData();
    public abstract void bonusInformer(String type);
}
