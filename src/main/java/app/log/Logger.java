/*
 * Holds one shared Logger reached through get(), and writes debug lines with android.util.Log.d.
 * tagWithPrefix builds prefixed tags, so "Editor" becomes "DW-Editor".
 */
package app.log;

import android.util.Log;

/**
 * The library's logger, writing through android.util.Log.
 */
public class Logger {

    private static final String TAG_PREFIX = "DW-";
    private static final Logger INSTANCE = new Logger();

    public static String tagWithPrefix(String tag) {
        return TAG_PREFIX + tag;
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        // The tag goes out unchanged; callers that want the prefix pass it through tagWithPrefix
        // first.
        Log.d(tag, message);
    }
}
