/*
 * Displays a saved image whose path arrives in the "currentpath" intent extra, and offers delete,
 * share and set-as-wallpaper actions on it. One shareUri is built in onCreate from that path and
 * reused by both the share chooser and the wallpaper action. Delete works on the File directly.
 * Deleting closes the screen, while sharing and setting the wallpaper leave it open.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.databinding.ShareBinding;

import java.io.File;

import common.BaseActivity;

public class ShareCreationActivity extends BaseActivity {
    private File creationFile;
    DisplayMetrics displayMetrics;
    private Uri shareUri;
    int screenWidth;
    ShareBinding viewBinding;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ShareBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        loadBannerAd(viewBinding.adContainer);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The starting intent must carry this extra; a null path makes the File constructor throw
        // a NullPointerException.
        String filePath = getIntent().getStringExtra("currentpath");
        creationFile = new File(filePath);
        // From API 23 up, the file is exposed as a content URI through FileProvider. The authority
        // packageName + ".provider" must match a declared provider, or getUriForFile throws. Older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String authority = getPackageName() + ".provider";
            shareUri = FileProvider.getUriForFile(getApplicationContext(), authority, creationFile);
        } else {
            shareUri = Uri.fromFile(creationFile);
        }
        viewBinding.previewImage.setImageURI(Uri.parse(filePath));
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        viewBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog deleteDialog = new Dialog(ShareCreationActivity.this);
                // Must come before setContentView on the dialog, since window features can't be
                // requested after content is added.
                deleteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                deleteDialog.setContentView(R.layout.delete_dialog);
                deleteDialog.setCancelable(true);
                // A transparent window shows only the dialog layout itself, centred.
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
                deleteDialog.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the file is already gone, tapping yes does nothing and the dialog
                        // stays open.
                        if (creationFile.exists()) {
                            creationFile.delete();
                            deleteDialog.dismiss();
                            // Closes the screen once its image has been deleted.
                            finish();
                        }
                    }
                });
                deleteDialog.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        viewBinding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageType = "image/*";
                String shareText = "Hay It's a Best Wings Photo Editor Application.\n\nhttps://play.google.com/store/apps/details?id=com.example.editor";
                shareContent(imageType, shareText);
            }
        });
        viewBinding.wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Decodes the image from shareUri through the content resolver. Any failure in
                    // decoding or in setting the wallpaper ends in the error toast.
                    Bitmap setWallBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), shareUri);
                    WallpaperManager.getInstance(getApplicationContext()).setBitmap(setWallBitmap);
                    Toast.makeText(ShareCreationActivity.this, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ShareCreationActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the image by shareUri as EXTRA_STREAM and shareText as EXTRA_TEXT, and lets the user
     * pick the receiving app from a chooser. contentType sets the MIME type that decides which
     * apps are offered.
     */
    public void shareContent(String contentType, String shareText) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(contentType);
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, "Share to"));
    }
}
