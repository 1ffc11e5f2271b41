package app.jobs;

/** A queue that runs the tasks handed to it. */
public interface JobQueue {
    /**
     * Order and thread of running are left to the implementation.
     */
    void enqueue(Runnable task);
}
