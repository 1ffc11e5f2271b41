package app.actions;

/** A queue that runs the tasks handed to it. */
public interface ActionQueue {
    /**
     * Order and thread of running are left to the implementation.
     */
    void enqueue(Runnable task);
}
