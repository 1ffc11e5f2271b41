package cache;

/**
 * An entry of the EntryRegistry, found by its name.
 */
public class RegisteredEntry {
    /**
     * The key the registry finds this entry by.
     */
    public final String name;

    public RegisteredEntry(String name) {
        this.name = name;
    }
}
