package app.work.runner;

import app.work.state.WorkExtras;

/** Schedules work and starts it through its starter. */
public class WorkScheduler {
    public final Starter starter;

    public WorkScheduler(Starter starter) {
        this.starter = starter;
    }

    public interface Starter {
        /**
         * Starts the work the token claims, with its extras.
         */
        void startWork(WorkToken token, WorkExtras extras);
    }
}
