/*
 * Exposes the picker and dialog theme style ids as public constants.
 */
package app.picker;

public abstract class StyleIds {
    public static final int STYLE_PICKER = R.style.__picker_Theme_Picker;
    public static final int STYLE_DIALOG = R.style.__picker_Theme_Dialog;
}
