package tasks;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * The shared task runner: its delegate's executor runs background work on the IO threads.
 */
public final class TaskRunner {
    /**
     * Created eagerly when the class loads.
     */
    private static final TaskRunner instance = new TaskRunner();

    public final Delegate delegate = new Delegate();

    public static TaskRunner getInstance() {
        return instance;
    }

    public static final class Delegate {
        /**
         * Work sent here shares the IO threads that the arch components use.
         */
        public final Executor executor = ArchTaskExecutor.getIOThreadExecutor();
    }
}
