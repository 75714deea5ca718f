package app.picker;

/**
 * Options shared by every launch; ImagePickerLauncher reads them before it opens a picker.
 */
public final class Picker {
    public static Options options = new Options();

    private Picker() {
    }

    public static final class Options {
    }
}
