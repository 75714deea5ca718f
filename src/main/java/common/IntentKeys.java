package common;

/**
 * Extras that the editor hands to the share screen.
 */
public class IntentKeys {
    public static final String IMAGE_PATH = "image_path";
    public static final String SHARE_TEXT = "Made with Photo Editor";
}
