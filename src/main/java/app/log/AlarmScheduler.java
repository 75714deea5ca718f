package app.log;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a runnable on the main looper after a delay.
 */
public class AlarmScheduler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A delay of zero or less runs it at once: the Handler treats a negative delay as zero.
     */
    public void schedule(long delayMillis, Runnable runnable) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void cancel(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
