package app.rtl;

/**
 * Looks up the values stored for an ad's expressions by name.
 */
public interface MraidJs {
    /**
     * Takes the name a value was stored under.
     */
    Object getStoredValue(String storedValueName);
}
