package model;

/**
 * How a picture was picked.
 */
public enum PickMode {
    GALLERY_SINGLE,
    GALLERY_MULTIPLE,
    CAMERA
}
