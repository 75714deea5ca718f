/*
 * Inflates the share layout once and looks up its six child views, so callers reach them as fields
 * instead of calling findViewById each time. getRoot returns the layout's RelativeLayout, which is
 * what a screen hands to setContentView.
 */
package com.caldefen.angel_wing_photoeditor2023.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.caldefen.angel_wing_photoeditor2023.R;

/**
 * The view binding of res/layout/share.xml, as view binding would generate it.
 */
public final class ShareBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout adContainer;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final Button wallpaperButton;

    private ShareBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
        // Each id must exist in share.xml; findViewById returns null for a missing id, and the
        // field's @NonNull mark would then not hold.
        adContainer = rootView.findViewById(R.id.adContainer);
        previewImage = rootView.findViewById(R.id.previewImage);
        backButton = rootView.findViewById(R.id.backButton);
        deleteButton = rootView.findViewById(R.id.deleteButton);
        shareButton = rootView.findViewById(R.id.shareButton);
        wallpaperButton = rootView.findViewById(R.id.wallpaperButton);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root's own layout parameters from the XML are
        // not applied. The cast requires the layout's root element to be a RelativeLayout.
        return new ShareBinding((RelativeLayout) inflater.inflate(R.layout.share, null, false));
    }
}
