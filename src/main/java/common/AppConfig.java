package common;

/**
 * App-wide flags.
 */
public class AppConfig {
    public static boolean adState;
}
