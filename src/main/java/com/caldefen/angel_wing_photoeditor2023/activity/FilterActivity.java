/*
 * Shows a filter picker over a preview of AppState.image. Tapping a filter in the horizontal list
 * runs it on the picture held in scaledBitmap and shows the result. Done, after an interstitial,
 * writes the latest filtered bitmap back to AppState.image and returns RESULT_OK. Close and Back
 * finish without setting a result, so AppState.image stays as it was. onCreate sets up the
 * listeners, the views and then the picture, and refits the preview 300 ms later.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import utils.BitmapUtils;
import utils.FilterUtils;

import app.editor.ui.FilterAdapter;

import imagefilter.FilterProcessor;

public class FilterActivity extends common.BaseActivity implements FilterAdapter.FilterAdapterListener {

    Activity activity = this;
    RecyclerView filterList;
    ImageView previewView;
    FilterAdapter filterAdapter;
    FilterProcessor filterProcessor;
    ProgressDialog progressDialog;
    Bitmap scaledBitmap;
    Bitmap originalBitmap;
    Bitmap previewBitmap;
    Bitmap backupBitmap;
    RelativeLayout container;
    private int selectedFilter;
    private Bitmap filteredBitmap;
    Animation slideOutAnimation;
    Animation slideInAnimation;

    /**
     * Also loads the banner ad into adContainer.
     */
    private void initViews() {
        container = findViewById(R.id._container);
        previewView = findViewById(R.id.preview);
        filterList = findViewById(R.id.filterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FilterActivity.this,
                LinearLayoutManager.HORIZONTAL,
                false);
        filterList.setLayoutManager(layoutManager);
        loadBannerAd(findViewById(R.id.adContainer));
    }

    private void setupClickListeners() {
        findViewById(R.id.doneLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showInterstitialThen(FilterActivity.this, new common.ActionCallback() {
                    @Override
                    public void execute() {
                        // If no filter was tapped, filteredBitmap still holds the picture read in
                        // loadImage, so the caller gets that picture back.
                        common.AppState.image = filteredBitmap;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.closeLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * originalBitmap and previewBitmap receive the result of BitmapUtils.downscale, but the
     * preview and the filters use scaledBitmap, which is AppState.image at its stored size.
     */
    private void loadImage() {
        filterProcessor = new FilterProcessor(activity);

        filterAdapter = new FilterAdapter(activity, FilterUtils.getFilterList());
        filterList.setAdapter(filterAdapter);

        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        try {
            originalBitmap = common.AppState.image;
            backupBitmap = originalBitmap;
            filteredBitmap = originalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        originalBitmap = BitmapUtils.downscale(originalBitmap);
        previewBitmap = originalBitmap;

        try {
            scaledBitmap = common.AppState.image;

        } catch (Exception e) {
            e.printStackTrace();
        }
        previewView.setImageBitmap(scaledBitmap);

    }

    /**
     * Uses the preview's layout-param width and height as the aspect ratio and fills the screen
     * width, unless the resulting height would exceed the container, in which case it fills the
     * container height instead.
     */
    public void fitPreviewToScreen() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            int containerHeight = container.getHeight();

            float currImageHeight = previewView.getLayoutParams().height;
            float currImageWidth = previewView.getLayoutParams().width;

            int newHeight = (int) (screenWidth * currImageHeight / currImageWidth);
            if (newHeight > containerHeight) {
                int newWidth = (int) (containerHeight * currImageWidth / currImageHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tap passes scaledBitmap to the processor rather than the previous result, and the
     * output replaces both the preview and filteredBitmap.
     */
    @Override
    public void onFilterSelected(int position) {
        selectedFilter = position;
        filterProcessor.setFilter(FilterUtils.getFilter(activity, position));
        filteredBitmap = filterProcessor.apply(scaledBitmap);
        previewView.setImageBitmap(filteredBitmap);
    }

    /**
     * Finishes without setResult, so the editor receives RESULT_CANCELED and neither shows nor
     * refits anything.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * requestWindowFeature must come before setContentView; the 300 ms delay lets layout give the
     * container a height before fitPreviewToScreen reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filter);
        setupClickListeners();
        initViews();
        loadImage();
        previewView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fitPreviewToScreen();
            }
        }, 300);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The home action behaves like Back; any other menu item is left unhandled by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

}
