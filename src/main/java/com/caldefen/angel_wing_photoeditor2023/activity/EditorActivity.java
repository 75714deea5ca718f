/*
 * Runs the main editing screen: it takes the picture from AppState.image, downsizes it off the
 * main thread, shows it in photoView and sizes that view to the screen. Each toolbar button then
 * opens a sub-screen, most of them after an interstitial. A sub-screen that returns RESULT_OK with
 * request code 78 and leaves a picture in AppState.image gets that picture shown and refitted in
 * onActivityResult. PhotoEditor callbacks record the selected sticker view, StrokeTextView and
 * RoundFrameLayout, and the text and frame setters act on those, so a setter needs a selection
 * first. Saving turns photoView's drawing cache into a JPEG under DCIM and opens the share screen
 * with its path.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import common.IntentKeys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.extra.PhotoEditorView;
import com.caldefen.angel_wing_photoeditor2023.extra.RoundFrameLayout;
import com.caldefen.angel_wing_photoeditor2023.multipip.ui.ShareActivity_PE;
import com.caldefen.angel_wing_photoeditor2023.stickerview.StrokeTextView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import common.AppState;

import editor.PhotoEditor;
import editor.ViewLayer;

import listeners.ColorListener;
import listeners.ShadowListener;
import listeners.StickerListener;
import listeners.StyleListener;
import listeners.TextListener;

public class EditorActivity extends common.BaseActivity implements View.OnClickListener, StickerListener, TextListener, ShadowListener, StyleListener, ColorListener {

    /**
     * Holds the bitmap last given to the editor, set in initViews and again when the downsized
     * picture is loaded; being static, it outlives this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Bitmap editorBitmap;
    RelativeLayout rootContainer;
    public PhotoEditorView photoView;
    public RelativeLayout mainLayout;

    /**
     * Set to the current activity in onCreate; being static, it keeps pointing at the most
     * recently created editor.
     */
    @SuppressLint("StaticFieldLeak")
    public static EditorActivity instance;

    private RelativeLayout editorContainer;
    public PhotoEditor photoEditor;
    LinearLayout rotateButton;
    LinearLayout overlayButton;
    LinearLayout cropButton;

    /**
     * Set to true before each sub-screen launch and before a save started from onClick.
     */
    boolean awaitingResult = false;

    float[] matrixValues = new float[0];

    Matrix drawMatrix = new Matrix();
    PointF touchPoint = new PointF();
    int activePointers = 0;
    float startDistance = 0.0f;
    float scale = 1.0f;
    boolean saveRequested = false;
    Matrix savedMatrix = new Matrix();
    float rotationAngle = 0.0f;
    PointF midPoint = new PointF();
    public boolean saveInProgress = false;
    TextView titleView;
    float baseAngle = 0.0f;
    private ImageView closeButton;

    private LinearLayout filterButton;
    private LinearLayout adjustButton;
    TextView saveText;
    private LinearLayout textButton;
    private LinearLayout stickerButton;
    /**
     * Starts as opaque black and is combined with shadowRadius and shadowOffset in each
     * setShadowLayer call.
     */
    private int shadowColor = Color.parseColor("#000000");
    /**
     * Kept so that setShadowAlpha can rebuild the frame border colour when only the alpha changes.
     */
    private int strokeColor;

    /**
     * Saves what photoView currently draws, child views included, rather than AppState.image; the
     * JPEG is written at quality 100, then the share screen opens after an interstitial.
     */
    private void saveImage(final String type) {
        photoView.setDrawingCacheEnabled(true);
        photoView.buildDrawingCache(true);
        // The cache bitmap is copied before the cache is disabled, because disabling the drawing
        // cache destroys the cached bitmap.
        Bitmap saveBm = Bitmap.createBitmap(photoView.getDrawingCache());
        photoView.setDrawingCacheEnabled(false);
        try {
            if (!saveInProgress) {
                saveInProgress = true;
            }
            // The millisecond timestamp names the file, so a time of 12345 gives Image-12345.jpg.
            long time = System.currentTimeMillis();
            Log.i("fileDeletion", "saveImage: " + time);

            // The folder is DCIM/<app name>, and mkdirs creates any missing parent folders with
            // it.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            final String fileName = "Image-" + time + ".jpg";
            final String imagePath = new File(file, fileName).getAbsolutePath();
            File photoFile = new File(file, fileName);
            // Any file already present under this name is deleted before the write.
            if (photoFile.exists()) {
                photoFile.delete();
            }
            // The stream closes through try-with-resources; on a write error the method shows a
            // toast and returns before the media scan, so the share screen opens only after a
            // successful write.
            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                saveBm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registers the new file with the media store so that gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(EditorActivity.this, new String[]{
                            new File(file, fileName)
                                    .getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @SuppressLint("LongLogTag")
                        public void onScanCompleted(final String path, Uri uri) {
                        }
                    });
            // The share screen receives the absolute file path under IntentKeys.IMAGE_PATH.
            showInterstitialThen(this, new common.ActionCallback() {
                @Override
                public void execute() {
                    startActivity(new Intent(EditorActivity.this, ShareActivity_PE.class).putExtra(IntentKeys.IMAGE_PATH, imagePath));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setLineSpacing adds its extra value to the font's own line height, so that height is
     * subtracted first to make the total about dpToPx(spacing); for example, 20 dp at 2x density
     * is 40 px, and a 30 px font height gives an extra of 10 px.
     */
    private void applyLineSpacing(TextView textView, int spacing) {
        Paint paint = textView.getPaint();
        textView.setLineSpacing(dpToPx(spacing) - paint.getFontMetricsInt(null), 1);
    }

    /**
     * Builds a cancelable dialog from exit_rate_dialog: Exit dismisses it and finishes the editor,
     * and Cancel only dismisses it.
     */
    private void showExitDialog() {
        // Create a Dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.exit_rate_dialog, null);
        builder.setView(view);

        builder.setCancelable(true);
        // Initialize Dialog widgets and set click listeners
        TextView exitButton = view.findViewById(R.id.exitButton);
        TextView cancelButton = view.findViewById(R.id.cancelButton);

        final AlertDialog dialog = builder.create();
        exitButton.setOnClickListener(v -> {
            // Dismiss the dialog and close the editor
            dialog.dismiss();
            EditorActivity.this.finish();
        });

        cancelButton.setOnClickListener(v -> {
            // Dismiss the dialog (Cancel action)
            dialog.dismiss();
        });

        // Show the Dialog
        dialog.show();
    }

    /**
     * Finds the toolbar views, sends all their clicks to onClick, then starts loading the picture.
     */
    @SuppressLint({"MissingInflatedId", "NonConstantResourceId"})
    private void initViews() {
        titleView = findViewById(R.id.titleView);
        filterButton = findViewById(R.id.filterButton);
        cropButton = findViewById(R.id.cropButton);
        rotateButton = findViewById(R.id.rotateButton);
        overlayButton = findViewById(R.id.overlayButton);
        stickerButton = findViewById(R.id.stickerButton);
        adjustButton = findViewById(R.id.adjustButton);
        saveText = findViewById(R.id.saveText);
        textButton = findViewById(R.id.textButton);
        stickerButton = findViewById(R.id.stickerButton);
        closeButton = findViewById(R.id.closeButton);
        editorContainer = findViewById(R.id.editorContainer);
        rootContainer = findViewById(R.id.rootContainer);
        stickerButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);

        // When AppState.image is null only a toast appears; the load task still runs, and
        // scaleBitmap catches the resulting exception and returns null, which is then applied.
        Bitmap bm = common.AppState.image;
        if (bm != null) {
            editorBitmap = bm;
        } else {
            Toast.makeText(EditorActivity.this, "Please Select image", Toast.LENGTH_LONG).show();
        }
        // Downsizing runs on a background thread, and the result reaches the UI in onPostExecute.
        new BitmapLoadTask().execute(new String[0]);

    }


    /**
     * Records the tapped sticker as currentView; the counters are reset only on the first
     * selection after a text selection, a text change or a stroke has cleared stickerSelectedFlag.
     */
    @Override
    public void onViewSelected(ImageView addedSticker, View selectedSticker) {
        currentView = selectedSticker;
        if (stickerSelectedFlag == 0) {
            stickerSelectedFlag++;
            tapCount = 0;
            strokeCount = 0;
            textSelectedFlag = 0;
        }
    }

    /**
     * Holds the last bold/italic code (1 to 4) from setTextStyle so that setFontFromAsset can
     * apply it to a new font; codes 5 and 6 leave it unchanged.
     */
    private int textStyle;
    public StrokeTextView currentTextView;
    private int stickerSelectedFlag = 0;
    private int textSelectedFlag = 0;

    /**
     * Makes addedText and its frame the targets of every later text and frame setter until the
     * next selection.
     */
    @Override
    public void onTextSelected(
            StrokeTextView addedText, RoundFrameLayout frameLayout) {
        currentTextView = addedText;
        this.frameLayout = frameLayout;
        if (textSelectedFlag == 0) {
            textSelectedFlag++;
            strokeCount = 0;
            stickerSelectedFlag = 0;
            tapCount = 0;
        }
    }

    /**
     * Changes from 0 to 1 when the first stroke is added.
     */
    public int interactionState = 0;
    public View currentView;
    public RoundFrameLayout frameLayout;
    /**
     * Two hex digits used as the alpha byte of the frame border colour; 66 hex is 102 of 255,
     * about 40% opacity.
     */
    private String alphaHex = "66";

    /**
     * The alpha is stored so that setTextColor can apply it again; withAlpha keeps the RGB and
     * replaces only the alpha.
     */
    @Override
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        currentTextView.setTextColor(currentTextView.getTextColors().withAlpha(alpha));
    }


    @Override
    public void setTextSize(int size) {
        currentTextView.setTextSize(size);
    }

    @Override
    public void onLayerTapped(ViewLayer viewLayer) {
    }

    /**
     * Clears the stroke width, then redraws the shadow with the stored radius and colour, using
     * the same offset for dx and dy.
     */
    @Override
    public void setTextShadow(int shadow) {
        shadowOffset = shadow;
        currentTextView.setStrokeWidth(0);
        currentTextView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    /**
     * Scales by densityDpi / 160 and truncates; for example, 10 dp at 480 dpi gives 30 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void setLetterSpacing(float letterSpace) {
        currentTextView.setLetterSpacing(letterSpace);
    }

    /**
     * Changes the alpha of the frame border, not of the text shadow: a strokeColor of 0xFFFF0000
     * masks to "FF0000", and alpha "80" gives "#80FF0000"; a string that does not make a valid
     * #AARRGGBB makes Color.parseColor throw.
     */
    @Override
    public void setShadowAlpha(String alpha) {
        String rgbHex = String.format("%06X", (0xFFFFFF & strokeColor));
        alphaHex = alpha;
        String borderColor = "#" + alphaHex + rgbHex;
        frameLayout.getDelegate().setBorderColor(Color.parseColor(borderColor));
    }

    /**
     * Changes the text and applies the same flag and counter reset as onTextSelected.
     */
    public void setTextContent(String text) {
        currentTextView.setText(text);
        if (textSelectedFlag == 0) {
            textSelectedFlag++;
            strokeCount = 0;
            stickerSelectedFlag = 0;
            tapCount = 0;
        }
    }

    @Override
    public void onLayerDeselected(ViewLayer viewLayer) {
    }

    /**
     * Removes any shader so that the solid colour shows, then applies textAlpha again, because
     * setTextColor(int) takes its alpha from the colour; red with textAlpha 128 ends up half
     * transparent.
     */
    @Override
    public void setTextColor(int textColor) {
        currentTextView.getPaint().setShader(null);
        currentTextView.setTextColor(textColor);
        currentTextView.setTextColor(currentTextView.getTextColors().withAlpha(textAlpha));

    }

    @Override
    public void setPaddingAll(int padding) {
        frameLayout.setPadding(padding, padding, padding, padding);
    }

    /**
     * Only the RGB bits of the new colour are kept, and the current alphaHex supplies the alpha.
     */
    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        String rgbHex = String.format("%06X", (0xFFFFFF & strokeColor));
        String borderColor = "#" + alphaHex + rgbHex;
        frameLayout.getDelegate().setBorderColor(Color.parseColor(borderColor));
    }

    @Override
    public void setFrameRadius(int radius) {
        frameLayout.getDelegate().setCornerRadius(radius);
    }

    /**
     * Codes 1, 2 and 3 mean left, centre and right; any other value leaves the gravity as it is.
     */
    @Override
    public void setTextGravity(int gravity) {
        if (gravity == 1) {
            currentTextView.setGravity(Gravity.LEFT);
        } else if (gravity == 2) {
            currentTextView.setGravity(Gravity.CENTER);
        } else if (gravity == 3) {
            currentTextView.setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public void onLayerReordered(ViewLayer viewLayer, int oldPosition) {
    }

    /**
     * Sizes photoView to the screen width, or to the container height if the result would be too
     * tall. For example, screen 1080 with a 1000x2000 picture gives a height of 2160; with a 1800
     * container, the width becomes 900.
     */
    public void fitPhotoView() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            int containerHeight = editorContainer.getHeight();

            float currImageHeight = common.AppState.image.getHeight();
            float currImageWidth = common.AppState.image.getWidth();

            int newHeight = (int) (screenWidth * currImageHeight / currImageWidth);
            if (newHeight > containerHeight) {
                int newWidth = (int) (containerHeight * currImageWidth / currImageHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Code 4 builds a NORMAL typeface from the current family, codes 1 to 3 set bold-italic, bold
     * or italic, and codes 5 and 6 switch all-caps on or off; any other code does nothing.
     */
    @Override
    public void setTextStyle(int style) {
        if (style == 4) {
            currentTextView.setTypeface(Typeface.create(currentTextView.getTypeface(), Typeface.NORMAL));
            textStyle = style;
        } else if (style == 1) {
            currentTextView.setTypeface(currentTextView.getTypeface(), Typeface.BOLD_ITALIC);
            textStyle = style;
        } else if (style == 2) {
            currentTextView.setTypeface(currentTextView.getTypeface(), Typeface.BOLD);
            textStyle = style;
        } else if (style == 3) {
            currentTextView.setTypeface(currentTextView.getTypeface(), Typeface.ITALIC);
            textStyle = style;
        } else if (style == 5) {
            currentTextView.setAllCaps(true);
        } else if (style == 6) {
            currentTextView.setAllCaps(false);
        }
    }

    /**
     * Decodes the drawable resource at full size and passes it to photoEditor as its image source.
     */
    public void setOverlayResource(int imageResource) {
        Resources res = EditorActivity.this.getResources();
        Bitmap overlayImage = BitmapFactory.decodeResource(res, imageResource);
        photoEditor.setImageSource(overlayImage);
    }

    @Override
    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        currentTextView.setStrokeWidth(0);
        currentTextView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    private int strokeCount = 0;
    private int tapCount = 0;

    /**
     * Counts the stroke and clears the text and sticker flags, so the next text or sticker
     * selection resets the counters again.
     */
    @Override
    public void onStrokeAdded(ViewLayer viewLayer, int layerCount) {
        if (interactionState == 0) {
            interactionState = 1;
        }

        textSelectedFlag = 0;
        strokeCount++;
        tapCount = 0;
        stickerSelectedFlag = 0;
    }

    private int textAlpha = 255;

    @Override
    public void setShadowColor(int color) {
        shadowColor = color;
        currentTextView.setStrokeWidth(0);
        currentTextView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    @Override
    public void setLineSpacing(int spacing) {
        applyLineSpacing(currentTextView, spacing);
    }

    /**
     * Loads the font from assets/font/ and applies the remembered textStyle, so a change of font
     * keeps bold or italic; textStyle 0 or 4 gives NORMAL.
     */
    @Override
    public void setFontFromAsset(String assetPath) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + assetPath);
        if (textStyle == 1) {
            currentTextView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        } else if (textStyle == 2) {
            currentTextView.setTypeface(typeface, Typeface.BOLD);
        } else if (textStyle == 3) {
            currentTextView.setTypeface(typeface, Typeface.ITALIC);
        } else {
            currentTextView.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Both start at 0 and, with shadowColor, are passed to every setShadowLayer call.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;


    /**
     * An OK result for request 50 does nothing here; an OK result for 78 with a picture in
     * AppState.image shows that picture and refits the view; any other result, including request
     * 155, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 50) {

        } else if (resultCode == RESULT_OK && requestCode == 78 && common.AppState.image != null) {

            photoView.getSource().setImageBitmap(common.AppState.image);
            fitPhotoView();
        }
    }

    /**
     * super is not called, so Back only opens the exit dialog, and only its Exit button finishes
     * the editor.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Every button except Close acts inside an interstitial callback; the sub-screens use request
     * code 78, except the text screen, which uses 50, and the sticker screen, which uses 155.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.overlayButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, MainOverlayActivity.class), 78);
                    }
                });
            }
            break;
            case R.id.cropButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, CropActivity.class), 78);
                    }
                });
            }
            break;
            case R.id.adjustButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, AdjustActivity.class), 78);
                    }
                });
            }
            break;
            // saveImage shows a second interstitial of its own before the share screen opens.
            case R.id.saveText: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        saveRequested = true;
                        saveImage("save");
                    }
                });
            }

            break;
            case R.id.closeButton:
                showExitDialog();
                break;
            case R.id.rotateButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, RotateActivity.class), 78);
                    }
                });
            }
            break;

            case R.id.textButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, TextStickerActivity.class), 50);
                    }
                });
            }
            break;

            case R.id.filterButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, FilterActivity.class), 78);
                    }
                });
            }
            break;
            case R.id.stickerButton: {
                showInterstitialThen(this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        awaitingResult = true;
                        startActivityForResult(new Intent(EditorActivity.this, StickerActivity.class), 155);
                    }
                });
            }
            break;
        }
    }

    /**
     * The view must be found before PhotoEditor is built around it; this activity is registered as
     * its listener, and initViews runs last because it starts loading the picture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadBannerAd(findViewById(R.id.adContainer));
        mainLayout = findViewById(R.id.mainLayout);
        instance = this;
        photoView = findViewById(R.id.photoView);
        // Pinch scaling of text is turned on, and the default text typeface comes from
        // assets/font/san_regular.ttf.
        photoEditor = new PhotoEditor.PhotoEditorBuilder(this, photoView)
                .setPinchTextScalable(true)
                .setDefaultTextTypeface(Typeface.createFromAsset(getAssets(), "font/san_regular.ttf"))
                .build();
        photoEditor.setOnPhotoEditorListener(this);
        initViews();

    }


    /**
     * Downsizes AppState.image in the background, then on the main thread stores the result in
     * both AppState.image and editorBitmap, shows it and fits the view.
     */
    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Divides both sides by the larger side/1280 ratio when it exceeds 1: 4000x3000 gives
         * max(3.125, 2.34) = 3.125 and becomes 1280x960; a picture no larger than 1280 on both
         * sides is returned unchanged; scaling is done without filtering.
         */
        public Bitmap scaleBitmap(String... params) {
            try {
                Bitmap bm = common.AppState.image;
                int MAX_DIMENSION = 1280;
                float width = bm.getWidth();
                float height = bm.getHeight();
                float ratio = Math.max(width / MAX_DIMENSION, height / MAX_DIMENSION);
                if (ratio > 1) {
                    width = width / ratio;
                    height = height / ratio;
                    bm = Bitmap.createScaledBitmap(bm, (int) width, (int) height, false);
                    return bm;
                } else {
                    return bm;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return scaleBitmap(params);
        }

        public void applyLoadedBitmap(Bitmap bm) {
            common.AppState.image = bm;
            editorBitmap = bm;
            Glide.with(EditorActivity.this).load(bm).into(photoView.getSource());
            // Fitting waits 300 ms because fitPhotoView reads editorContainer.getHeight(), which
            // stays 0 until a layout pass has run.
            photoView.getSource().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fitPhotoView();
                }
            }, 300);

        }

        @Override
        public void onPostExecute(final Bitmap bm) {
            applyLoadedBitmap(bm);
        }
    }

    /**
     * Sets AppState.resumed each time the editor comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppState.resumed = true;
    }
}
