package app.concurrent;

/** Receives the result of a ResultCallable; null when it failed. */
public interface ResultConsumer {
    /**
     * result is null on failure, so null cannot also mean a real result.
     */
    void accept(Object result);
}
