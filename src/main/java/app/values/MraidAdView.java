package app.values;

/**
 * A stored value the ad's expressions read.
 */
public final class MraidAdView {
    private final Object value;

    public MraidAdView(Object value) {
        this.value = value;
    }

    /**
     * The object given to the constructor, returned as it is.
     */
    public Object getValue() {
        return value;
    }
}
