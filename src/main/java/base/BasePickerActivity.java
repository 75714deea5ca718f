package base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The picker screens' base: opens a picker for a result and reads its answer.
 */
public abstract class BasePickerActivity extends AppCompatActivity {

    // A cancelled picker reports nothing; the screen closes either way.
    private final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    collectPickedFiles(result.getData());
                }
                finish();
            });

    public abstract void startPicker();

    public abstract int getRequestCode();

    public ActivityResultLauncher<Intent> getPickerLauncher() {
        return pickerLauncher;
    }

    /**
     * Reads the picker's answer; subclasses collect their files and call their callback.
     */
    public void collectPickedFiles(Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != getRequestCode()) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPicker();
        } else {
            finish();
        }
    }

    /**
     * With "bundle_auto_rotate", a copy of f in the cache turned upright by its EXIF orientation;
     * else f itself. Null when f can't be read.
     */
    protected File prepareFile(File f) {
        if (!f.canRead()) {
            return null;
        }
        if (!getIntent().getBooleanExtra("bundle_auto_rotate", false)) {
            return f;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
        if (bitmap == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(f.getPath());
            Matrix matrix = new Matrix();
            matrix.setRotate(exif.getRotationDegrees());
            if (exif.isFlipped()) {
                matrix.postScale(-1, 1);
            }
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File copy = File.createTempFile("upright_", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return copy;
        } catch (IOException e) {
            return null;
        }
    }
}
