package app.work.runner;

import app.work.model.WorkId;

/** Told when a piece of work has run, and whether it must be scheduled again. */
public interface ExecutionListener {
    /**
     * id names the work that ran; needsReschedule asks for it to be scheduled again.
     */
    void onExecuted(WorkId id, boolean needsReschedule);
}
