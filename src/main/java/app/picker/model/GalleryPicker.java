package app.picker.model;

/**
 * Which gallery ImagePickerLauncher.launch opens: the library's own grid or the system picker.
 */
public enum GalleryPicker {
    CUSTOM,
    NATIVE
}
