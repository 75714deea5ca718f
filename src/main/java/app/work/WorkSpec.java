package app.work;

/**
 * A work to hand on at a given time.
 */
public class WorkSpec {

    public final String id;
    private final long triggerTimeMillis;

    public WorkSpec(String id, long triggerTimeMillis) {
        this.id = id;
        this.triggerTimeMillis = triggerTimeMillis;
    }

    /**
     * Wall-clock time, in milliseconds, at which the work is due.
     */
    public long triggerTimeMillis() {
        return triggerTimeMillis;
    }
}
