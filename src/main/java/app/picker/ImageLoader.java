/*
 * Contract for displaying the contents of an image file in an ImageView.
 */
package app.picker;

import android.widget.ImageView;

import java.io.File;

public interface ImageLoader {
    void loadImage(ImageView iv, File f);
}
