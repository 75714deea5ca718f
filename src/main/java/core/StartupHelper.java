package core;

import android.app.Application;

/**
 * Stand-in for the ad service's start-up helper, which is not rebuilt: it keeps the application it
 * is given.
 */
public class StartupHelper {
    private final Application application;

    public StartupHelper(Application application) {
        this.application = application;
    }
}
