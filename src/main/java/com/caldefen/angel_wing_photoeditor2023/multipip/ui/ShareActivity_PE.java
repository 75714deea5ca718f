/*
 * Screen shown with a finished image. It reads the file path from the launching intent, turns the
 * file into a content URI through the app's FileProvider, and previews it with Glide. Tapping the
 * preview opens a full-screen dialog with the same image. The share icon sends the URI through a
 * chooser, and the home and back buttons leave the screen. A banner ad is loaded into the ad
 * container during setup.
 */
package com.caldefen.angel_wing_photoeditor2023.multipip.ui;

import common.IntentKeys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.ui.MainActivity_PE;

import com.bumptech.glide.Glide;

import java.io.File;

import common.BaseActivity;

public class ShareActivity_PE extends BaseActivity implements View.OnClickListener {
    /**
     * Content URI built in onCreate and read by onClick when sharing.
     */
    Parcelable shareUri;
    String imagePath;
    Activity activity = this;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        setupViews();

        // Requires IMAGE_PATH in the intent extras; if the extras bundle or the path is missing,
        // this throws before anything is shown.
        imagePath = getIntent().getExtras().getString(IntentKeys.IMAGE_PATH);
        File imageFile = new File(imagePath);

        // The authority is the package name plus ".provider", and it must match a declared
        // FileProvider. The file must lie under one of that provider's configured paths, or
        // getUriForFile throws.
        shareUri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", imageFile);
        Glide.with(activity).load(imageFile).placeholder(R.drawable.loadibg).into((ImageView) findViewById(R.id.img_preview));
        findViewById(R.id.img_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ShareActivity_PE.this, R.style.MyTransparent);
                dialog.setContentView(R.layout.x_dialog_preview);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The back button can still close the dialog, but a tap outside cannot; the close
                // icon is the other way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                ImageView imageView = dialog.findViewById(R.id.full_image_view);
                Glide.with(ShareActivity_PE.this).load(imageFile).placeholder(R.drawable.loadibg).into(imageView);
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No intent flags are set, so this activity stays in the back stack under the main
                // screen.
                startActivity(new Intent(ShareActivity_PE.this, MainActivity_PE.class));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void btnMore(View view) {
        // Opens the store link with ACTION_VIEW, leaving the choice of app to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
        startActivity(intent);
    }

    private void setupViews() {
        this.findViewById(R.id.img_Share).setOnClickListener(this);
        loadBannerAd(findViewById(R.id.ad_file));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the share icon is registered with this listener; any other id is ignored.
        if (view.getId() != R.id.img_Share) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The generic image type lets any app that accepts images appear in the chooser, and the
        // share text goes along with the stream.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, IntentKeys.SHARE_TEXT);
        intent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
