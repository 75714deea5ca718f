/*
 * Delays work until its trigger time. schedule wraps a WorkSpec in a Runnable that enqueues it on
 * the WorkScheduler, then hands that Runnable to the AlarmScheduler with the remaining delay.
 * Pending runnables are kept by work id, so a later schedule or cancel for the same id can
 * withdraw the earlier one.
 */
package app.scheduler;

import app.log.AlarmScheduler;
import app.log.Logger;
import app.work.WorkSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * 延迟任务调度器
 */
public class DelayedWorkTracker {

    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final WorkScheduler mScheduler;
    private final AlarmScheduler mAlarmScheduler;

    // Pending runnables, keyed by work id
    private final Map<String, Runnable> mPendingRunnables;

    public DelayedWorkTracker(WorkScheduler scheduler, AlarmScheduler alarmScheduler) {
        mScheduler = scheduler;
        mAlarmScheduler = alarmScheduler;
        mPendingRunnables = new HashMap<>();
    }

    /**
     * Schedules work for the future.
     *
     * @param workSpec The {@link WorkSpec} to schedule
     */
    public void schedule(final WorkSpec workSpec) {
        // Rescheduling an id first cancels its earlier runnable, so at most one run per id stays
        // pending.
        Runnable runnable = mPendingRunnables.remove(workSpec.id);
        if (runnable != null) {
            mAlarmScheduler.cancel(runnable);
        }

        // 新建任务
        runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                // 执行任务
                mScheduler.enqueue(workSpec);
            }
        };

        // 保存任务到map
        mPendingRunnables.put(workSpec.id, runnable);

        long now = System.currentTimeMillis();

        // 延期启动
        long delay = workSpec.triggerTimeMillis() - now;
        mAlarmScheduler.schedule(delay, runnable);
    }

    /**
     * 取消任务
     *
     * @param workSpecId The id of the work to cancel
     */
    public void cancel(String workSpecId) {
        // An unknown id, or one already cancelled, finds no entry and is ignored.
        Runnable runnable = mPendingRunnables.remove(workSpecId);
        if (runnable != null) {
            mAlarmScheduler.cancel(runnable);
        }
    }
}
