package base;

import android.app.Application;

/**
 * Stand-in for the ad service's application base, which is not rebuilt: a plain Application.
 */
public class BaseApplication extends Application {
}
