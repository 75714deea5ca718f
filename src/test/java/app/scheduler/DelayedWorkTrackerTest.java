/*
 * Tests that DelayedWorkTracker hands a work spec to its enqueue callback only once the spec's
 * trigger time has come. The callback records each spec's id in `enqueued`, so every test
 * schedules or cancels work, advances Robolectric's paused main looper by set amounts, and then
 * compares the recorded ids. The cases cover waiting for the delay, rescheduling an id, cancelling
 * one id among several, and a trigger time already in the past.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;

import app.log.AlarmScheduler;
import app.work.WorkSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedWorkTrackerTest {

    /**
     * Ids reach this list in the order the tracker enqueues them. JUnit builds a new test instance
     * for each test method, so every test starts with an empty list.
     */
    private final List<String> enqueued = new ArrayList<>();
    private final DelayedWorkTracker tracker =
            new DelayedWorkTracker(spec -> enqueued.add(spec.id), new AlarmScheduler());

    /**
     * The trigger time is an absolute wall-clock time, now plus `delay`. A negative delay gives a
     * time already past.
     */
    private static WorkSpec inMillis(String id, long delay) {
        return new WorkSpec(id, System.currentTimeMillis() + delay);
    }

    @Test
    public void enqueuesOnlyOnceTheDelayHasPassed() {
        tracker.schedule(inMillis("a", 1000));
        // 500 ms is short of the 1000 ms trigger, so nothing may run yet. The next 600 ms brings
        // the total to 1100 ms, which passes it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), enqueued);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of("a"), enqueued);
    }

    @Test
    public void schedulingTheSameIdAgainLeavesOneEnqueueAtTheNewTime() {
        tracker.schedule(inMillis("a", 1000));
        tracker.schedule(inMillis("a", 3000));
        // The second schedule replaces the first. At 2000 ms the old 1000 ms time has gone by, yet
        // nothing is enqueued. After 7000 ms in all, "a" appears exactly once.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), enqueued);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("a"), enqueued);
    }

    @Test
    public void cancelStopsOnlyThatWork() {
        tracker.schedule(inMillis("a", 1000));
        tracker.schedule(inMillis("b", 1000));
        tracker.cancel("a");
        // Cancelling an id that was never scheduled must neither throw nor affect "b".
        tracker.cancel("unknown");
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("b"), enqueued);
    }

    @Test
    public void aTriggerTimeAlreadyPastEnqueuesAtOnce() {
        tracker.schedule(inMillis("late", -5000));
        // With no duration, idling runs only tasks that are already due, which a past trigger time
        // is.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("late"), enqueued);
    }
}
