package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Applies a colour filter (a ColorMatrix from FilterUtils) to every pixel of a picture.
 */
public class FilterProcessor {
    private ColorMatrix filter = new ColorMatrix();

    public FilterProcessor(Context context) {
    }

    public void setFilter(ColorMatrix filter) {
        this.filter = filter;
    }

    // A new bitmap of the same size with the filter applied; the source is left as it was.
    public Bitmap apply(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
