package app.concurrent;

/** Work whose result goes to a ResultConsumer. */
public interface ResultCallable {
    /**
     * A thrown exception is a failure; the consumer then receives null.
     */
    Object call() throws Exception;
}
