/*
 * Crops a bitmap in a CropImageView that starts in free mode. The user can switch to fixed aspect
 * ratios from a horizontal list. Apply runs CropTask: it shows the loading overlay, crops on a
 * worker thread, then stores the result in AppState.image. It then either opens EditorActivity or
 * returns RESULT_OK, and finishes in both cases.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.RatioAdapter;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.isseiaoki.simplecropview.CropImageView;

import common.AppState;
import common.BaseActivity;
import model.AspectRatio;

/**
 * Crops either the image file named by the "selectedImg" extra or, without it, the shared
 * AppState.image.
 */
public class CropActivity extends BaseActivity implements RatioAdapter.RatioListener {

    public CropImageView cropView;
    /**
     * Overlay shown for the length of a crop. It must be found in onCreate before setLoading runs.
     */
    private RelativeLayout loadingView;
    private Bitmap sourceBitmap;

    public void setLoading(boolean state) {
        this.loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        // A 10:10 entry stands for the free crop mode.
        if (ratio.getRatioX() == 10 && ratio.getRatioY() == 10) {
            cropView.setCropMode(CropImageView.CropMode.FREE);
        } else {
            // Any other entry locks the crop frame to its ratio, e.g. 16 and 9 for 16:9.
            cropView.setCustomRatio(ratio.getRatioX(), ratio.getRatioY());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_layout);

        String imgPath = getIntent().getStringExtra("selectedImg");
        // BitmapFactory.decodeFile returns null for a path it cannot decode, which leaves the crop
        // view without an image.
        sourceBitmap = imgPath != null ? BitmapFactory.decodeFile(imgPath) : AppState.image;
        loadBannerAd(findViewById(R.id.ad_container));
        RatioAdapter adapter = new RatioAdapter();
        adapter.setListener(this);

        RecyclerView ratioList = findViewById(R.id.ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(adapter);

        cropView = findViewById(R.id.crop_view);
        cropView.setCropMode(CropImageView.CropMode.FREE);
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CropTask().execute();
            }
        });

        loadingView = findViewById(R.id.loading);
        // Hidden at start; CropTask shows it only while a crop is running.
        loadingView.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        cropView.setImageBitmap(sourceBitmap);
    }

    /**
     * Inner task that uses the activity's cropView. onPreExecute runs on the UI thread,
     * doInBackground on a worker thread, and onPostExecute back on the UI thread.
     */
    class CropTask extends AsyncTask<Void, Void, Bitmap> {

        Bitmap cropImage(Void... params) {
            // The crop is computed off the main thread so the UI stays responsive while the
            // overlay is shown.
            return cropView.getCroppedBitmap();
        }

        void onCropDone(Bitmap bmp) {
            setLoading(false);
            AppState.image = bmp;
            // A launch with a file path continues into the editor. Otherwise the caller gets
            // RESULT_OK and reads the crop from AppState.image.
            if (getIntent().getStringExtra("selectedImg") != null){
                startActivity(new Intent(CropActivity.this, EditorActivity.class));
            }else {
                setResult(RESULT_OK);
            }
            finish();
        }

        @Override
        protected Bitmap doInBackground(Void[] params) {
            return cropImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // Runs on the UI thread, which setLoading, startActivity and finish require.
            onCropDone(bmp);
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }
}
