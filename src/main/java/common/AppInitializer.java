package common;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up, which is not rebuilt: it keeps the context it is given.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private Context context;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
