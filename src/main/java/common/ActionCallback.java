package common;

/**
 * What to run once an interstitial ad is done.
 */
public interface ActionCallback {
    void execute();
}
