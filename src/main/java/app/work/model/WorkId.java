package app.work.model;

/** Names one piece of scheduled work. */
public final class WorkId {
    /**
     * No equals is defined, so two WorkIds with the same id are not equal.
     */
    public final String id;

    public WorkId(String id) {
        this.id = id;
    }
}
