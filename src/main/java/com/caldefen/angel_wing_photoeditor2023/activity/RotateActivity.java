/*
 * Lets the user turn AppState.image in quarter turns and mirror it, previewing each step in an
 * ImageView. Each button click appends one operation to transformMatrix and rebuilds currentBitmap
 * from the source image, so the matrix carries the whole edit sequence. Save copies currentBitmap
 * into AppState.image and finishes with RESULT_OK. Back finishes without touching it. A delayed
 * call sizes the preview once its container has been laid out.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldefen.angel_wing_photoeditor2023.R;

import common.AppState;
import common.BaseActivity;

/**
 * Rotates and flips AppState.image. Every change is rebuilt from that unchanged source with
 * the accumulated transformMatrix, so repeated turns never resample an already resampled image.
 * The shared bitmap is replaced only on save.
 */
public class RotateActivity extends BaseActivity {
    Bitmap currentBitmap;
    ImageView flipHorizontalButton;
    ImageView flipVerticalButton;
    ImageView backButton;
    ImageView previewView;
    ImageView saveButton;
    int imageHeight;
    int imageWidth;
    RelativeLayout previewContainer;
    Matrix transformMatrix;
    ImageView rotateLeftButton;
    ImageView rotateRightButton;
    RelativeLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        // Starts as the source itself, so saving with no edits writes back the same bitmap.
        currentBitmap = AppState.image;
        loadBannerAd(findViewById(R.id.adView));
        toolbarLayout = findViewById(R.id.bottom_layout);
        previewContainer = findViewById(R.id.preview_container);
        rotateLeftButton = findViewById(R.id.rotate_left);
        rotateRightButton = findViewById(R.id.rotate_right);
        previewView = findViewById(R.id.image_preview);
        saveButton = findViewById(R.id.next_btn);
        flipHorizontalButton = findViewById(R.id.rotate_h);
        flipVerticalButton = findViewById(R.id.rotate_v);
        // Starts as identity. Every rotate and flip post-multiplies onto it, and nothing resets it
        // while the activity lives.
        transformMatrix = new Matrix();
        backButton = findViewById(R.id.back_btn);
        previewView.setImageBitmap(AppState.image);
        backButton.setOnClickListener(new BackClickListener());
        rotateLeftButton.setOnClickListener(new RotateLeftListener());
        rotateRightButton.setOnClickListener(new RotateRightListener());
        saveButton.setOnClickListener(new SaveListener());
        flipVerticalButton.setOnClickListener(new FlipVerticalListener());
        flipHorizontalButton.setOnClickListener(new FlipHorizontalListener());
        // Delayed so previewContainer has a measured height. At 0, the fit would pick the branch
        // that gives the preview width 0.
        previewView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RotateActivity.this.fitPreviewToContainer();
            }
        }, 300L);
    }

    /**
     * Same fit as the overlay screen: full width when the ratio-scaled height fits the container,
     * otherwise full height with width = containerHeight * width / height. Either way the view is
     * centered with CENTER_IN_PARENT. Example: screen 1080, params 300x400 and container
     * 1200 give 900 wide.
     */
    public void fitPreviewToContainer() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int screenWidth = size.x;
            int containerHeight = previewContainer.getHeight();

            int viewHeight = previewView.getLayoutParams().height;
            int viewWidth = previewView.getLayoutParams().width;

            int scaledHeight = (int) ((float) screenWidth * viewHeight / viewWidth);
            RelativeLayout.LayoutParams layoutParams;

            if (scaledHeight <= containerHeight) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Only the preview is resized; this screen has no second view to keep in step.
                previewView.setLayoutParams(layoutParams);
            } else {
                int scaledWidth = (int) ((float) containerHeight * viewWidth / viewHeight);
                layoutParams = new RelativeLayout.LayoutParams(scaledWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the back button and the system back key end here. That path finishes without setResult,
     * so the caller sees RESULT_CANCELED and AppState.image stays as it was.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class RotateLeftListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The opposite turn to RotateRightListener's +90, so one left and one right click
            // cancel out in the matrix.
            RotateActivity.this.transformMatrix.postRotate(-90.0f);
            Bitmap bitmap = AppState.image;
            // createBitmap sizes the output to the transformed bounds. A 400x300 source becomes
            // 300x400 after one turn and returns to 400x300 after a second turn in the same
            // direction.
            currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformMatrix, true);
            previewView.setImageBitmap(currentBitmap);
        }
    }

    class RotateRightListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RotateActivity.this.transformMatrix.postRotate(90.0f);
            Bitmap bitmap = AppState.image;
            currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformMatrix, true);
            previewView.setImageBitmap(currentBitmap);
        }
    }

    class SaveListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stores whatever the last click produced. The matrix itself is not kept, so reopening
            // the screen starts again from identity on the new image.
            AppState.image = RotateActivity.this.currentBitmap;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    class FlipVerticalListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (AppState.image != null) {
                // Reread from the source on each click, so the whole source is passed to
                // createBitmap before the matrix is applied.
                RotateActivity.this.imageWidth = AppState.image.getWidth();
                RotateActivity.this.imageHeight = AppState.image.getHeight();
                // postScale mirrors after the accumulated rotation, so this is always a top-bottom
                // mirror as shown. The matrix keeps the flip even if createBitmap then fails.
                RotateActivity.this.transformMatrix.postScale(1.0f, -1.0f);
                try {
                    RotateActivity.this.currentBitmap = Bitmap.createBitmap(AppState.image, 0, 0, RotateActivity.this.imageWidth, RotateActivity.this.imageHeight, RotateActivity.this.transformMatrix, false);
                    RotateActivity.this.previewView.setImageBitmap(RotateActivity.this.currentBitmap);
                    return;
                } catch (Exception e) {
                }
            }
            // Reached only when AppState.image is null or createBitmap threw, since the success
            // path returns first.
            Toast.makeText(RotateActivity.this.getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
        }
    }

    class FlipHorizontalListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (AppState.image != null) {
                RotateActivity.this.imageWidth = AppState.image.getWidth();
                RotateActivity.this.imageHeight = AppState.image.getHeight();
                // Applied after the rotation as well, so this always mirrors left to right as shown.
                RotateActivity.this.transformMatrix.postScale(-1.0f, 1.0f);
                try {
                    RotateActivity.this.currentBitmap = Bitmap.createBitmap(AppState.image, 0, 0, RotateActivity.this.imageWidth, RotateActivity.this.imageHeight, RotateActivity.this.transformMatrix, true);
                    RotateActivity.this.previewView.setImageBitmap(RotateActivity.this.currentBitmap);
                    return;
                } catch (Exception e) {
                }
            }
            // Same fallback as the vertical flip: a null source or a failed rebuild.
            Toast.makeText(RotateActivity.this.getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
        }
    }
}
