/*
 * Executor that either runs a task inline or hands it to the shared TaskRunner's executor, as mode
 * selects.
 */
package ads.measurement;

import java.util.concurrent.Executor;

import tasks.TaskRunner;

public final class ResultCallback implements Executor {
    public final int mode;

    public ResultCallback(int i) {
        this.mode = i;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                // Mode 0 runs the task on the calling thread before execute returns.
                runnable.run();
                return;
            default:
                TaskRunner.getInstance().delegate.executor.execute(runnable);
                return;
        }
    }
}
