package app.events;

/** A queue that runs the tasks handed to it. */
public interface EventQueue {
    /**
     * Order and thread of running are left to the implementation.
     */
    void enqueue(Runnable task);
}
