package app.tasks;

import app.concurrent.ResultConsumer;

/**
 * Hands a result to its consumer on the thread that runs this message.
 */
public final class ExceptionLogMessage implements Runnable {
    public final ResultConsumer consumer;
    public final int kind;
    public final Object result;

    /**
     * The boolean is not kept; kind is stored, but run ignores it.
     */
    public ExceptionLogMessage(ResultConsumer consumer, int kind, Object result, boolean unused) {
        this.consumer = consumer;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on whatever thread runs this message.
        consumer.accept(result);
    }
}
