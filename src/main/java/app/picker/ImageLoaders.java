/*
 * Supplies one shared default ImageLoader that decodes the file at its path and sets the bitmap on
 * the view.
 */
package app.picker;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public abstract class ImageLoaders {

    private static final ImageLoader DEFAULT_LOADER = (iv, f) -> {
        decodeInto(iv, f);
    };

    private static final void decodeInto(ImageView iv, File f) {
        // Decoding runs on the calling thread at full size.
        iv.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
    }

    public static final ImageLoader getDefaultLoader() {
        return DEFAULT_LOADER;
    }

}
