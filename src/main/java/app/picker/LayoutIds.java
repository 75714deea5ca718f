/*
 * Exposes the picker's gallery, camera and dialog layout resource ids as public constants copied
 * from R.
 */
package app.picker;

public abstract class LayoutIds {
    public static final int LAYOUT_GALLERY_MULTI = R.layout.__picker_activity_gallery_multi;
    public static final int LAYOUT_GALLERY_SINGLE = R.layout.__picker_activity_gallery_single;
    public static final int LAYOUT_CAMERA = R.layout.__picker_activity_camera;
    public static final int LAYOUT_DIALOG = R.layout.__picker_dialog;
}
