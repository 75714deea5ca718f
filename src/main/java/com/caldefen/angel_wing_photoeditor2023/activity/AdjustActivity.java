/*
 * Shows AppState.image on a GL surface, lets the user pick an adjustment from a list and set its
 * strength with a seek bar and two step buttons, then on apply replaces AppState.image with the
 * rendered result and finishes with RESULT_OK. Picking an item moves the seek bar to that item's
 * stored progress. Each seek bar change stores the raw progress and re-applies the selected item
 * with progress divided by the bar's max. The image and first effect reach the view only once its
 * GL surface exists, and asset images the native filter library asks for are decoded by
 * loadImageCallback.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.AdjustAdapter;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.extra.CustomSeekBar;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

import common.ActionCallback;
import common.AppState;
import common.BaseActivity;
import listener.AdjustListener;

/**
 * Edits AppState.image through a GL preview with selectable adjustments. The result is
 * written back only when the user taps apply.
 */
public class AdjustActivity extends BaseActivity implements AdjustListener {

    RecyclerView filterList;
    CustomSeekBar seekBar;
    /**
     * Once a progress change has fired, this holds the seek bar's raw progress (0 to max), not a
     * fraction; readers divide by getMax() to get the strength.
     */
    public float intensity  = 0.5f;
    private int selectedFilter = 0;
    private ImageGLSurfaceView imageView;
    ImageView increaseButton, decreaseButton, applyButton, backButton;
    RelativeLayout container;

    @Override
    public void onAdjustSelected(AdjustAdapter.AdjustItem filter, int position, AdjustAdapter adapter) {
        selectedFilter = position;
        float fInten = filter.progress;
        // filter.progress is read as a fraction of the bar: 0.5 with a max of 100 gives intensity
        // 50 and puts the bar at 50.
        this.intensity = fInten * this.seekBar.getMax();
        this.seekBar.setProgress((int) (fInten * this.seekBar.getMax()));
    }

    // Fits the GL preview inside the container while keeping its aspect ratio.
    public void adjustPreviewSize() {
        // Any exception here is only printed, so a failed resize leaves the preview at its current
        // size.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int parentHeight = this.container.getHeight();
            float layoutHeight = this.imageView.getLayoutParams().height;
            float layoutWidth = this.imageView.getLayoutParams().width;
            RelativeLayout.LayoutParams layoutParams;

            // Height the preview would need at full screen width: screen 1080 with layout params
            // 800 wide and 600 high gives 1080 * 600 / 800 = 810. If the container is at least
            // that tall, the width is matched and the height wraps.
            if ((int) (screenWidth * layoutHeight / layoutWidth) <= parentHeight) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.imageView.setLayoutParams(layoutParams);
                return;
            }
            // Otherwise the height is the limit: a 700-high container gives 700 * 800 / 600 = 933
            // px of width at full height, centered.
            layoutParams = new RelativeLayout.LayoutParams((int) (parentHeight * layoutWidth / layoutHeight),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.imageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_layout);
        // Registered before any filter config is set, so asset images named by the config can be
        // decoded through loadImageCallback.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        loadBannerAd(findViewById(R.id.ad_container));
        container = findViewById(R.id.container);
        imageView = findViewById(R.id.image_view);
        filterList = findViewById(R.id.filter_list);
        increaseButton = findViewById(R.id.increase);
        decreaseButton = findViewById(R.id.decrease);
        seekBar = findViewById(R.id.adjust_seekbar);
        applyButton = findViewById(R.id.apply);
        backButton = findViewById(R.id.back);

        AdjustAdapter adapter = new AdjustAdapter(getApplicationContext(), this);
        filterList.setAdapter(adapter);
        adapter.dispatchSelect(0);
        imageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {

            @Override
            public void surfaceCreated() {
                // The bitmap is set before the config so that the effect string applies to this
                // image.
                imageView.setImageBitmap(AppState.image);
                imageView.setFilterWithConfig(adapter.buildEffectString());
            }
        });
        imageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // container.getHeight() is 0 before the first layout pass, so the resize is deferred
        // instead of run here.
        imageView.postDelayed(()->adjustPreviewSize(), 300);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setting a result, so the caller does not get RESULT_OK and
                // AppState.image keeps its value.
                AdjustActivity.super.onBackPressed();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppState.image is replaced inside the result callback. The ad and finish are
                // posted with runOnUiThread because activity UI calls must run on the main thread.
                imageView.getResultBitmap(bitmap -> {
                    AppState.image = bitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitialThen(AdjustActivity.this, new ActionCallback() {
                                @Override
                                public void execute() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    });
                });
            }
        });

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by 5 raw progress units, e.g. 50 to 45. SeekBar clamps values outside 0 to
                // max.
                seekBar.setProgress((int)(intensity-5));
            }
        });

        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress((int)(intensity+5));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // intensity is a float, so the division below is not integer division: progress 30
                // with max 100 gives a strength of 0.3.
                intensity = progress;
                Log.e("uvsss", "onProgressChanged: "+progress);
                Log.e("uvsss", "onProgressChanged: "+seekBar.getMax());
                adapter.getSelectedItem().apply(imageView, intensity / seekBar.getMax(), true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * loadImage decodes the named file from the app's assets. loadImageOK recycles the bitmap once
     * the native library reports it loaded, so the bitmap must not be used after that.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try (InputStream in = getAssets().open(name)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException unused) {
                // A missing or unreadable asset yields null instead of an exception.
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            bmp.recycle();
        }
    };
}
