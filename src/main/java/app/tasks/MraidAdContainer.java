package app.tasks;

/**
 * What an MRAID bridge tells the ad's view: the page loaded (with its url), the page became visible,
 * and the page changed its custom-close wish. owner is the view it acts for.
 */
public abstract class MraidAdContainer {
    public final int kind;
    public Object owner;

    public MraidAdContainer(int kind) {
        this.kind = kind;
    }

    /**
     * Receives the url of the finished page, as MraidAdView passes it.
     */
    public abstract void setUnitId(String url);

    public abstract void setMuted(boolean visible);

    public abstract void destroy();
}
