package app.scheduler;

import app.work.WorkSpec;

/**
 * Receives each work once its trigger time has come. Implemented by the library's caller.
 */
public interface WorkScheduler {
    void enqueue(WorkSpec workSpec);
}
