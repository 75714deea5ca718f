/*
 * Robolectric tests that drive ImagePickerLauncher end to end. Each launch starts a picker
 * activity from the host, the test builds that activity from the started intent, feeds it a result
 * or taps its views, and then checks the PickResult objects collected in results. Results pile up
 * across launches within a test, so later assertions index past the earlier entries. The pictures
 * are small 4x2 JPEGs written to a temporary folder or to paths the media store hands out.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.model.GalleryPicker;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.zalrivel.imagepicker.imagepicker.activity.camera.CameraPickerActivity;
import com.zalrivel.imagepicker.imagepicker.activity.customgallery.GalleryPickerCustomActivity;
import com.zalrivel.imagepicker.imagepicker.activity.dialog.DialogLauncherActivity;
import com.zalrivel.imagepicker.imagepicker.activity.nativegallery.GalleryMultiPickerNativeActivity;
import com.zalrivel.imagepicker.imagepicker.activity.nativegallery.GallerySinglePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.PickResult;

import util.UriUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerLauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every launch passes results::add, so this list records each delivered result in order.
     */
    private final List<PickResult> results = new ArrayList<>();
    private Activity host;
    private ImagePickerLauncher launcher;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        launcher = new ImagePickerLauncher(host);
    }

    private void grant() {
        // Only READ_MEDIA_IMAGES is granted. The permission test never calls this, so its picker
        // has to request the permission itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private File jpeg(String name) throws IOException {
        return jpeg(tmp.newFile(name));
    }

    /** Writes a 4x2 JPEG into f. */
    private static File jpeg(File f) throws IOException {
        // Media store paths may point into directories that do not exist yet; for temporary files
        // this call changes nothing.
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            // Width and height differ, so a rotation shows up in the decoded size.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** Builds the activity that from started last, checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // launches in order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Building the activity from the captured intent gives the picker the extras the launcher
        // set, and setup runs it through creation and resume.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Answers the picker that a launched with data. */
    private void answer(Activity a, Intent data) {
        // The picker's own outgoing request is taken from the queue and answered with RESULT_OK
        // and the given data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private File single(int i) {
        // Casts entry i to Single and unwraps it to the java.io.File; any other result type at i
        // fails the cast.
        return ((PickResult.Single) results.get(i)).getFile().getFile();
    }

    private void nativeSingle(boolean rotate, File pick) {
        launcher.launch(results::add, null, false, rotate, 1, 1, GalleryPicker.NATIVE);
        answer(next(host, GallerySinglePickerActivity.class), new Intent().setData(Uri.fromFile(pick)));
    }

    @Test
    public void nativeSingleReturnsAnExistingPicture() throws IOException {
        grant();
        File pic = jpeg("a.jpg");
        // The first pick yields results[0]; the next pick names a file that does not exist.
        nativeSingle(false, pic);
        assertEquals(pic, single(0));
        nativeSingle(false, new File(tmp.getRoot(), "missing.jpg"));
        // The missing file delivered nothing, so results still holds only the first pick.
        assertEquals(1, results.size());
    }

    @Test
    public void nativeMultipleReportsByCount() throws IOException {
        grant();
        ClipData two = ClipData.newRawUri("", Uri.fromFile(jpeg("a.jpg")));
        two.addItem(new ClipData.Item(Uri.fromFile(jpeg("b.jpg"))));
        ClipData one = ClipData.newRawUri("", Uri.fromFile(jpeg("c.jpg")));
        // Three launches in a row, each adding one entry, so results 0, 1 and 2 match the two-item
        // clip, the one-item clip and the null clip.
        for (ClipData clip : new ClipData[]{two, one, null}) {
            launcher.launch(results::add, null, true, false, 1, 9, GalleryPicker.NATIVE);
            Intent data = new Intent();
            data.setClipData(clip);
            answer(next(host, GalleryMultiPickerNativeActivity.class), data);
        }
        assertEquals(2, ((PickResult.Multiple) results.get(0)).getFiles().size());
        // A one-item clip comes back as Single, not as a Multiple of one.
        assertEquals("c.jpg", single(1).getName());
        // No clip at all yields the shared Empty instance.
        assertEquals(PickResult.Empty.EMPTY, results.get(2));
    }

    /** A picture added to the media store. */
    private File stored(String name) throws IOException {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // UriUtils.getFilePath reads the new row's data column, and the JPEG is written at that
        // path so the gallery's query finds a real file.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return jpeg(new File(UriUtils.getFilePath(app, uri)));
    }

    private GalleryPickerCustomActivity custom(boolean multi) {
        // The custom gallery gets an image loader. A minimum and maximum of 2 is what makes one
        // chosen picture too few in the multi-selection case.
        launcher.launch(results::add, ImageLoaders.getDefaultLoader(), multi, false, 2, 2, GalleryPicker.CUSTOM);
        GalleryPickerCustomActivity a = next(host, GalleryPickerCustomActivity.class);
        // Running the main looper lets the gallery load its rows, so tap can find their view
        // holders.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void tap(Activity a, int position) {
        RecyclerView grid = a.findViewById(R.id.__picker_grid);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // tapping before the grid fills fails here.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void customGalleryPicksOneOrSeveral() throws IOException {
        grant();
        File picture = stored("a.jpg");
        GalleryPickerCustomActivity a = custom(false);
        tap(a, 0);
        assertEquals(picture, single(0));
        // In single mode one tap delivers the result and closes the gallery, with no done button.
        assertTrue(a.isFinishing());

        // Two more stored pictures give the multi-selection gallery three rows.
        stored("b.jpg");
        stored("c.jpg");

        a = custom(true);
        tap(a, 0);
        a.findViewById(R.id.__picker_done).performClick();
        // With only one picture chosen, done shows a toast and delivers nothing.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
        tap(a, 1);
        tap(a, 2);
        a.findViewById(R.id.__picker_done).performClick();
        List<?> files = ((PickResult.Multiple) results.get(1)).getFiles();
        assertEquals(2, files.size());
    }

    @Test
    public void cameraReturnsTheWrittenPhoto() throws IOException {
        String authority = app.getPackageName() + ".provider";
        launcher.openCamera(authority, results::add);
        CameraPickerActivity a = next(host, CameraPickerActivity.class);
        // The camera picker starts ACTION_IMAGE_CAPTURE for a result, and the test answers it as
        // the camera app would.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(authority, out.getAuthority());
        // the camera app writes the photo where the provider's cache path points
        jpeg(new File(app.getCacheDir(), out.getLastPathSegment()));
        // The result carries no data, so the photo is expected to come from the EXTRA_OUTPUT file
        // written above.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        // A decoded width of 4 shows the returned path is the JPEG written above.
        assertEquals(4, BitmapFactory.decodeFile(single(0).getPath()).getWidth());
    }

    private DialogLauncherActivity dialog() {
        // Neither picker returns a result here, so any authority will do; true, 2 and 3 should
        // arrive as the gallery extras checked below.
        launcher.openDialog("x.provider", results::add, null, true, false, 2, 3, GalleryPicker.CUSTOM);
        return next(host, DialogLauncherActivity.class);
    }

    @Test
    public void dialogOpensTheChosenPicker() {
        DialogLauncherActivity d = dialog();
        d.findViewById(R.id.__picker_gallery).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(GalleryPickerCustomActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("bundle_multi_selection", false));
        assertEquals(2, gallery.getIntExtra("bundle_minimum", 0));
        assertEquals(3, gallery.getIntExtra("bundle_maximum", 0));
        d = dialog();
        d.findViewById(R.id.__picker_camera).performClick();
        assertEquals(CameraPickerActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // The dialog finishes itself once it has started the chosen picker.
        assertTrue(d.isFinishing());
    }

    @Test
    public void autoRotateTurnsThePictureUpright() throws IOException {
        grant();
        File pic = jpeg("r.jpg");
        ExifInterface exif = new ExifInterface(pic.getPath());
        // Marks the 4x2 image as needing a 90 degree turn without changing its pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        nativeSingle(true, pic);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(single(0).getPath(), bounds);
        // The swapped width and height show the picker returned a rotated copy, not the original
        // file.
        assertEquals(2, bounds.outWidth);
        assertEquals(4, bounds.outHeight);
        nativeSingle(false, pic);
        // Without rotation the original file comes back unchanged, even though its EXIF still asks
        // for a turn.
        assertEquals(pic, single(1));
    }

    private GallerySinglePickerActivity answerPermission(int result) {
        launcher.launch(results::add, null, false, false, 1, 1, GalleryPicker.NATIVE);
        GallerySinglePickerActivity a = next(host, GallerySinglePickerActivity.class);
        // No grant was made, so the picker asked for the permission when it started, using its own
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(a.getRequestCode(), request.requestCode);
        shadowOf(a).clearNextStartedActivities(); // the launch and the permission request
        // Delivers the given answer through the activity's own permission callback.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return a;
    }

    @Test
    public void permissionDecidesWhetherThePickerStarts() {
        GallerySinglePickerActivity a = answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial closes the picker without opening a gallery or delivering any result.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(results.isEmpty());
        a = answerPermission(PackageManager.PERMISSION_GRANTED);
        // A grant goes on to start ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }
}
