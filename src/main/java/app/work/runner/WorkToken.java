package app.work.runner;

import app.work.model.WorkId;

/** A claim on one piece of work while it runs. */
public final class WorkToken {
    /**
     * The same WorkId for as long as the token lives.
     */
    public final WorkId id;

    public WorkToken(WorkId id) {
        this.id = id;
    }
}
