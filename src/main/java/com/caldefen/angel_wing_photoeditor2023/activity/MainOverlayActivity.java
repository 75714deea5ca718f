/*
 * Shows AppState.image on a GL preview and, when a thumbnail in the horizontal list is tapped,
 * sets the matching entry of overlayPaths as the preview's filter config. The native library
 * fetches overlay images through imageLoadCallback, which reads them from the app's assets. A
 * compare button clears the filter while held and reapplies the chosen one on release.
 * selectedIndex is the state shared between list taps and those touches. The next button asks the
 * view for its rendered bitmap and stores it in AppState.image before finishing with RESULT_OK.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

import com.caldefen.angel_wing_photoeditor2023.R;

import app.editor.ui.OverlayAdapter;
import common.AppState;
import common.BaseActivity;

/**
 * Screen that blends one of the bundled overlay images over AppState.image on the GL
 * surface. The blended result goes back through AppState.image.
 */
public class MainOverlayActivity extends BaseActivity {
    ImageGLSurfaceView previewView;
    /**
     * Indexed by the position the adapter reports, both on a tap and on compare release, so entry
     * i is the config used for list item i. Each entry names an image under the overlay asset
     * folder.
     */
    String[] overlayPaths = {
        "#unpack @krblend sr overlay/ovrl1.jpg 100",
        "#unpack @krblend sr overlay/ovrl2.jpg 100",
        "#unpack @krblend sr overlay/ovrl3.jpg 100",
        "#unpack @krblend sr overlay/ovrl4.jpg 100",
        "#unpack @krblend sr overlay/ovrl5.jpg 100",
        "#unpack @krblend sr overlay/ovrl6.jpg 100",
        "#unpack @krblend sr overlay/ovrl7.jpg 100",
        "#unpack @krblend sr overlay/ovrl8.jpg 100",
        "#unpack @krblend sr overlay/ovrl9.jpg 100",
        "#unpack @krblend sr overlay/zovrl10.jpg 100",
        "#unpack @krblend sr overlay/zovrl11.jpg 100",
        "#unpack @krblend sr overlay/zovrl12.jpg 100",
        "#unpack @krblend sr overlay/zovrl13.jpg 100",
        "#unpack @krblend sr overlay/zovrl14.jpg 100",
        "#unpack @krblend sr overlay/zovrl15.jpg 100",
        "#unpack @krblend sr overlay/zovrl16.jpg 100",
        "#unpack @krblend sr overlay/zovrl17.png 100",
        "#unpack @krblend sr overlay/zovrl18.png 100",
        "#unpack @krblend sr overlay/zovrl19.png 100",
        "#unpack @krblend sr overlay/zovrl20.png 100"
    };
    /**
     * Resolves each path the native library asks for against the app's assets, returning null when
     * the asset can't be opened, and recycles each bitmap passed back through loadImageOK.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String path, Object param) {
            try (InputStream in = getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap img, Object param) {
            img.recycle();
        }
    };
    RecyclerView overlayList;
    OverlayAdapter overlayAdapter;
    RelativeLayout previewContainer;
    ImageView overlayImageView;
    private ArrayList<String> pathList = new ArrayList<>();
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return MainOverlayActivity.this.handleTouch(view, motionEvent);
        }
    };
    /**
     * Written by list taps and read by handleTouch when the compare button is released.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        // Registered before the adapter exists, so the asset loader is already in place for any
        // config a tap sets.
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);
        loadBannerAd(findViewById(R.id.adView));
        previewContainer = findViewById(R.id.preview_container);
        overlayList = findViewById(R.id.overlay_list);
        previewView = findViewById(R.id.image_preview);
        overlayImageView = findViewById(R.id.overlay);
        findViewById(R.id.compare_btn).setOnTouchListener(touchListener);
        // The image is set from the surface-created callback rather than directly, so it is handed
        // over once the GL surface exists.
        previewView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                previewView.setImageBitmap(AppState.image);
            }
        });
        previewView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // Delayed so the layout pass has run. Before it, previewContainer.getHeight() returns 0,
        // any positive scaled height exceeds it, and the fit would give both views width 0.
        previewView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fitOverlayToScreen();
            }
        }, 300L);
        // Must run before the adapter is built: it assigns a new list to pathList, and the adapter
        // receives the list object current at construction, so a later call would not reach it.
        listAssetPaths("overlay");
        overlayAdapter = new OverlayAdapter(pathList, this, new OverlayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                MainOverlayActivity.this.selectedIndex = index;
                // Only the live preview changes here; nothing reaches AppState.image until next is
                // pressed.
                previewView.setFilterWithConfig(overlayPaths[index]);
            }
        });
        overlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayList.setAdapter(overlayAdapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainOverlayActivity.this.finish();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blended bitmap replaces the shared one only here. Leaving through back keeps
                // AppState.image as it was.
                previewView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap bitmap) {
                        AppState.image = bitmap;
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Compare button. ACTION_DOWN shows the unfiltered image and ACTION_UP restores the
     * selected overlay. Other actions are consumed so the gesture stays with this view.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            previewView.setFilterWithConfig(null);
            return true;
        } else if (action != MotionEvent.ACTION_UP) {
            return true;
        } else {
            int index = selectedIndex;
            // -1 is the starting value, so a release before any pick leaves the preview
            // unfiltered.
            if (index == -1) {
                previewView.setFilterWithConfig(null);
                return false;
            }
            previewView.setFilterWithConfig(overlayPaths[index]);
            return false;
        }
    }

    /**
     * Builds one rootPath/name path per asset entry, in the order the asset manager lists them,
     * and returns the same list it stores in pathList. Any failure is logged and leaves the list
     * empty or partly filled.
     */
    public ArrayList<String> listAssetPaths(String rootPath) {
        pathList = new ArrayList<>();
        try {
            for (String item : getAssets().list(rootPath)) {
                pathList.add(rootPath + File.separator + item);
                Log.e("pathList item", rootPath + File.separator + item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Gives the preview and the overlay view one box, derived from the preview's declared layout
     * size. Example: screen 1080 and params 300x400 give a scaled height of 1080*400/300 = 1440. A
     * container 1600 high fits that, so both views go full width. A container 1200 high takes the
     * other branch, at 1200*300/400 = 900 wide.
     */
    public void fitOverlayToScreen() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int screenWidth = size.x;
            int containerHeight = previewContainer.getHeight();
            int viewHeight = previewView.getLayoutParams().height;
            int viewWidth = previewView.getLayoutParams().width;

            // Calculate scaled height based on screen width
            int scaledHeight = (int) ((float) screenWidth * viewHeight / viewWidth);

            RelativeLayout.LayoutParams params;

            if (scaledHeight <= containerHeight) {
                // Fits the width: MATCH_PARENT wide, WRAP_CONTENT high, centered.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewView.setLayoutParams(params);
                // The same params object goes to both views, so the overlay view is laid out in
                // exactly the preview's box.
                overlayImageView.setLayoutParams(params);
            } else {
                int scaledWidth = (int) ((float) containerHeight * viewWidth / viewHeight);
                params = new RelativeLayout.LayoutParams(scaledWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewView.setLayoutParams(params);
                overlayImageView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
