/*
 * Edits a single text sticker, mirroring every change into both a local PhotoEditor preview and
 * the PhotoEditor owned by EditorActivity.instance. onCreate builds the local editor over the
 * surface view and attaches four tab fragments (Font, Format, Color, Shadow) whose listeners point
 * back here. After 500 ms it inserts a default label into both editors. Selection callbacks store
 * the selected StrokeTextView and RoundFrameLayout, and each style setter forwards its value to
 * EditorActivity.instance and also applies it to those views. A set of counters tells selections
 * apart from background taps, and the confirm button returns RESULT_OK.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.extra.LockableViewPager;
import com.caldefen.angel_wing_photoeditor2023.extra.PhotoEditorView;
import com.caldefen.angel_wing_photoeditor2023.extra.RoundFrameLayout;
import com.caldefen.angel_wing_photoeditor2023.stickerview.StrokeTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import adapters.TabPagerAdapter;

import common.AppConfig;
import common.BaseActivity;

import editor.PhotoEditor;
import editor.ViewLayer;

import fragments.ColorFragment;
import fragments.FontFragment;
import fragments.FormatFragment;
import fragments.ShadowFragment;

import listeners.ColorListener;
import listeners.ShadowListener;
import listeners.StickerListener;
import listeners.StyleListener;
import listeners.TextListener;

public class TextStickerActivity extends BaseActivity implements View.OnClickListener, StickerListener, TextListener, ShadowListener, StyleListener, ColorListener {

    /**
     * Captured when the activity is constructed; onBackPressed uses it for the full-stack pop,
     * while the other branches call getSupportFragmentManager() directly.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    public PhotoEditor photoEditor;
    private PhotoEditorView photoEditorView;
    public ImageView confirmButton;
    private EditText editText;
    /**
     * Written by onProgressChanged and onLayerReordered, each storing its int argument unchanged.
     */
    public int selectedIndex;
    public ImageView imageView;
    public View overlayView;
    /**
     * Assigned only in onTextSelected; every setter that touches textView or textFrame depends on
     * a text sticker having been selected first.
     */
    private StrokeTextView textView;
    private RoundFrameLayout textFrame;
    private LockableViewPager viewPager;
    private TabLayout tabLayout;
    private int tapCount = 0;
    /**
     * Selection bookkeeping: onTextSelected, onViewSelected and updateText reset the other
     * counters only when their own flag is 0, while onStrokeAdded and background taps zero both
     * flags and increment editCount.
     */
    private int stickerSelectedFlag = 0, textSelectedFlag = 0;
    /**
     * Gates onClick: background taps act only while this is 0, and a text or image selection sets
     * it back to 0.
     */
    private int editCount = 0;
    /**
     * Raised to 1 by onStrokeAdded or a background tap and never lowered in this class.
     */
    public int hasEdited = 0;
    /**
     * Only shadowColor gets the initializer. strokeColor starts at 0 until setStrokeColor runs, so
     * an early setShadowAlpha builds "#" + alphaHex + "000000".
     */
    private int strokeColor,shadowColor =  Color.parseColor("#000000");
    /**
     * Two hex digits used as the alpha byte of the frame border; setShadowAlpha replaces them and
     * setStrokeColor prefixes them onto the chosen color.
     */
    private String alphaHex = "66";

    /**
     * Alpha from 0 to 255, reapplied by setTextColor so that a newly picked color keeps the chosen
     * transparency.
     */
    private int textAlpha = 255;
    /**
     * Created on the main thread, so the delayed default-font task also runs on it.
     */
    private final Handler defaultFontHandler = new Handler();
    /**
     * Each shadow setter changes one of these values and then redraws the whole layer from all
     * three stored values together with shadowColor.
     */
    private int shadowOffset = 0,shadowRadius = 0;
    /**
     * Holds the last code 1 to 4 recorded by setTextStyle; setFontFromAsset reapplies it to a
     * newly loaded typeface.
     */
    private int typefaceStyle;

    /**
     * Static, so it is shared by all instances; each onCreate resets it to 0.
     */
    public static int currentMode = 0;

    /**
     * Must run after setContentView and before the PhotoEditor is built, because the builder
     * receives the photoEditorView found here.
     */
    private void initViews() {
        editText = findViewById(R.id.etEditText);
        confirmButton = findViewById(R.id.adjustConfirmButton);
        photoEditorView = findViewById(R.id.surface_photo_editor);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setSwipeLocked(true);

        tabLayout = findViewById(R.id.tab_layout);

        // Taps on the editor surface reach onClick, which treats them as background taps.
        photoEditorView.setOnClickListener(this);



        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every style change was already pushed to EditorActivity.instance when it was
                // made, so only the result code is returned here.
                setResult(RESULT_OK);
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Leading and trailing spaces are dropped before the text reaches either editor;
                // for example "  Hi " becomes "Hi".
                updateText(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);



        initViews();

        AppConfig.adState = false;
        currentMode = 0;
        photoEditor = new PhotoEditor.PhotoEditorBuilder(this, photoEditorView)
                .setPinchTextScalable(true)
                .setDefaultTextTypeface(Typeface.createFromAsset(getAssets(), "font/san_regular.ttf"))
                .build();

        photoEditor.setOnPhotoEditorListener(this);

        // setupViewPager must come before setupTabIcons. The tabs exist only after
        // setupWithViewPager runs, and getTabAt on a missing tab returns null, which
        // requireNonNull turns into a NullPointerException.
        setupViewPager();
        setupTabIcons();

        findViewById(R.id.clearText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the EditText; its watcher then empties the sticker text in both editors.
                editText.setText("");
            }
        });

        // Runs once on the main thread 500 ms after onCreate, after photoEditor has been built
        // above, unless the screen is destroyed first.
        defaultFontHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyDefaultFont();
            }
        }, 500);


    }


    /**
     * Loads the same font asset again and inserts the fontfamily_label string in black into both
     * the local editor and EditorActivity.instance's editor, so the two start with the same text
     * sticker.
     */
    private void applyDefaultFont(){
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/san_regular.ttf");
        photoEditor.insertText(typeface, getString(R.string.fontfamily_label),getResources().getColor(R.color.black));
        EditorActivity.instance.photoEditor.insertText(typeface, getString(R.string.fontfamily_label),getResources().getColor(R.color.black));
    }



    /**
     * Turns a dp line height into an extra-spacing value. getFontMetricsInt(null) returns the
     * font's natural line spacing in px, and subtracting it makes the final line height equal
     * spacingPx. Example: 20 dp at densityDpi 320 is 40 px; with a natural spacing of 30 px the
     * extra is 10, so lines sit 40 px apart.
     */
    private void applyLineSpacing( TextView textView,int spacingDp) {
        int spacingPx = dpToPx(spacingDp);
        textView.setLineSpacing(spacingPx - textView.getPaint().getFontMetricsInt(null), 1.0f);
    }

    /**
     * Replaces each tab's default view with custom_tab, showing a label and an icon above it.
     * Indexes 0 to 3 must match the order in which setupViewPager added the fragments.
     */
    private void setupTabIcons() {


        TextView fontText = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        fontText.setText("Font");
        fontText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.font_icon, 0, 0);
        TabLayout.Tab Font_Tab = tabLayout.getTabAt(0);
        Objects.requireNonNull(Font_Tab).setCustomView(fontText);


        TextView formatText = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        formatText.setText("Format");
        formatText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shape_icon, 0, 0);
        TabLayout.Tab Format_Tab = tabLayout.getTabAt(1);
        Objects.requireNonNull(Format_Tab).setCustomView(formatText);


        TextView colorText = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        colorText.setText("Color");
        colorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.color_icon, 0, 0);
        TabLayout.Tab Color_Tab = tabLayout.getTabAt(2);
        Objects.requireNonNull(Color_Tab).setCustomView(colorText);



        TextView shadowText = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        shadowText.setText("Shadow");
        shadowText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shadow_icon, 0, 0);
        TabLayout.Tab Shadow_Tab = tabLayout.getTabAt(3);
        Objects.requireNonNull(Shadow_Tab).setCustomView(shadowText);

    }


    /**
     * Fragment order here fixes the tab indexes used by setupTabIcons: 0 Font, 1 Format, 2 Color,
     * 3 Shadow. Each fragment gets this activity as its listener, so its controls call the setters
     * below.
     */
    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        FontFragment fontFragment = new FontFragment();
        fontFragment.setListener(this);
        adapter.addFragment(fontFragment, "Font");

        FormatFragment formatFragment = new FormatFragment();
        adapter.addFragment(formatFragment, "Format");
        formatFragment.setListener(this);

        ColorFragment colorFragment = new ColorFragment();
        adapter.addFragment(colorFragment, "Color");
        colorFragment.setListener(this);

        ShadowFragment shadowFragment = new ShadowFragment();
        adapter.addFragment(shadowFragment, "Shadow");
        shadowFragment.setListener(this);

        viewPager.setAdapter(adapter);
        // The limit of 5 is above the four pages, so every fragment stays attached and keeps its
        // control state across tab switches.
        viewPager.setOffscreenPageLimit(5);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onProgressChanged(int progress) {
        selectedIndex = progress;
    }

    /**
     * Called when a text sticker is selected; the StrokeTextView and its RoundFrameLayout become
     * the targets of every text setter.
     */
    @Override
    public void onTextSelected(StrokeTextView textView, RoundFrameLayout frameLayout) {
        this.textView = textView;

        this.textFrame = frameLayout;

        // The counters reset only on the first selection after textSelectedFlag returns to 0, which
        // happens when a stroke is added or the background is tapped.
        if (textSelectedFlag == 0) {

            editCount = 0;
            textSelectedFlag++;
            stickerSelectedFlag = 0;
            tapCount = 0;
        }
    }


    /**
     * Treats a new stroke as an edit: it marks the screen as edited, clears both selection flags
     * and increments editCount. After that the next surface tap is ignored until a selection
     * resets editCount.
     */
    @Override
    public void onStrokeAdded(ViewLayer viewLayer, int layerCount) {

        if (hasEdited == 0) hasEdited = 1;

        textSelectedFlag = 0;
        editCount++;
        tapCount = 0;
        stickerSelectedFlag = 0;
    }

    @Override
    public void onLayerTapped(ViewLayer viewLayer) {

    }

    @Override
    public void onLayerReordered(ViewLayer viewLayer, int oldPosition) {
        selectedIndex = oldPosition;

    }

    @Override
    public void onLayerDeselected(ViewLayer viewLayer) {

    }

    /**
     * Called for an image sticker. It stores the view and its card and, on the first such
     * selection, clears textSelectedFlag so the next text selection resets the counters again.
     */
    @Override
    public void onViewSelected(ImageView view, View card) {
        this.imageView = view;
        this.overlayView = card;

        if (stickerSelectedFlag == 0) {

            stickerSelectedFlag++;
            editCount = 0;
            textSelectedFlag = 0;
            tapCount = 0;
        }
    }

    /**
     * The value is in sp, the default unit of TextView.setTextSize, and the same value goes to the
     * main editor.
     */
    @Override
    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);

        EditorActivity.instance.setTextSize(textSize);

    }

    /**
     * Called from the EditText watcher. It sends the text to the main editor first and then to the
     * local sticker, and records a text selection in the same way onTextSelected does.
     */
    public void updateText(String newText) {

        EditorActivity.instance.setTextContent(newText);
        textView.setText(newText);

        if (textSelectedFlag == 0) {

            editCount = 0;
            textSelectedFlag++;
            stickerSelectedFlag = 0;
            tapCount = 0;
        }
    }

    /**
     * The paint's shader is cleared so the solid color can show. The stored textAlpha is then
     * reapplied; for example, red with textAlpha 128 ends up as semi-transparent red instead of
     * opaque red.
     */
    @Override
    public void setTextColor(int textColor) {
        EditorActivity.instance.setTextColor(textColor);

        textView.getPaint().setShader(null);
        textView.setTextColor(textColor);
        textView.setTextColor(textView.getTextColors().withAlpha(textAlpha));
    }

    @Override
    public void setTextAlpha(int alpha) {
        EditorActivity.instance.setTextAlpha(alpha);

        this.textAlpha = alpha;
        textView.setTextColor(textView.getTextColors().withAlpha(alpha));
    }

    /**
     * A freshly loaded typeface carries no style, so the last style recorded by setTextStyle is
     * reapplied. A code of 4 or the initial 0 gives NORMAL.
     */
    @Override
    public void setFontFromAsset(String fontName) {
        AssetManager assetManager = getAssets();

        EditorActivity.instance.setFontFromAsset(fontName);
        Typeface typeface = Typeface.createFromAsset(assetManager, "font/" + fontName);

        if (typefaceStyle == 1) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        } else if (typefaceStyle == 2) {
            textView.setTypeface(typeface, Typeface.BOLD);
        } else if (typefaceStyle == 3) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        } else {
            textView.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Codes 1 to 3 map to left, center and right; any other code leaves the local gravity
     * unchanged but is still forwarded.
     */
    @Override
    public void setTextGravity(int textGravity) {
        if (textGravity == 1)
            textView.setGravity(Gravity.LEFT);
        else if (textGravity == 2)
            textView.setGravity(Gravity.CENTER);
        else if (textGravity == 3)
            textView.setGravity(Gravity.RIGHT);


        EditorActivity.instance.setTextGravity(textGravity);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        EditorActivity.instance.setLetterSpacing(letterSpacing);

        textView.setLetterSpacing(letterSpacing);
    }

    @Override
    public void setLineSpacing(int lineSpacing) {
        EditorActivity.instance.setLineSpacing(lineSpacing);

        applyLineSpacing(textView, lineSpacing);

    }

    @Override
    public void setFrameRadius(int radius) {
        EditorActivity.instance.setFrameRadius(radius);

        textFrame.getDelegate().setCornerRadius(radius);

    }

    @Override
    public void setStrokeColor(int color) {
        EditorActivity.instance.setStrokeColor(color);

        this.strokeColor = color;
        // Format the selected color's integer value as a 6-character hex string (excluding alpha)
        String colorHex = String.format("%06X", (0xFFFFFF & color));
        // Example: color 0xFFFF0000 gives "FF0000", and with alphaHex 66 the border becomes
        // #66FF0000, because parseColor reads eight digits as alpha followed by RGB.
        textFrame.getDelegate().setBorderColor(Color.parseColor("#" + alphaHex + colorHex));
    }

    /**
     * Codes 1 to 4 change the typeface style and are remembered for setFontFromAsset. Codes 5 and
     * 6 only toggle all caps and leave typefaceStyle unchanged, and any other code is only
     * forwarded.
     */
    @Override
    public void setTextStyle(int style) {

        EditorActivity.instance.setTextStyle(style);
        switch (style) {
            case 1: // Bold Italic Text
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                this.typefaceStyle = style;
                break;
            case 2: // Bold Text
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                this.typefaceStyle = style;
                break;
            case 3: // Italic Text
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                this.typefaceStyle = style;
                break;
            case 4: // Reset to Normal Text
                // Typeface.create derives a NORMAL variant of the current family, so an earlier
                // bold or italic typeface is replaced instead of kept.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                this.typefaceStyle = style;
                break;
            case 5: // All Caps
                textView.setAllCaps(true);
                break;
            case 6: // Reset All Caps
                textView.setAllCaps(false);
                break;
        }
    }

    /**
     * The offset is used for both dx and dy, so the shadow shifts diagonally; offset 5 with radius
     * 3 draws a shadow blurred by 3 and moved 5 px right and down. While shadowRadius is still 0,
     * setShadowLayer removes the shadow instead.
     */
    @Override
    public void setTextShadow(int offsetProgress) {
        EditorActivity.instance.setTextShadow(offsetProgress);

        this.shadowOffset = offsetProgress;
        textView.setStrokeWidth(0);
        textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    @Override
    public void setPaddingAll(int paddingValue) {
        EditorActivity.instance.setPaddingAll(paddingValue);

        textFrame.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
    }

    @Override
    public void setShadowColor(int color) {
        EditorActivity.instance.setShadowColor(color);

        this.shadowColor = color;
        textView.setStrokeWidth(0);
        // Same redraw as setTextShadow, using the stored offset and radius with the new color.
        textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    @Override
    public void setShadowRadius(int radius) {
        EditorActivity.instance.setShadowRadius(radius);

        this.shadowRadius = radius;
        textView.setStrokeWidth(0);
        // Same redraw as setTextShadow, using the stored offset and color with the new radius.
        textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    }

    @Override
    public void setShadowAlpha(String alphaValue) {
        EditorActivity.instance.setShadowAlpha(alphaValue);

        // Reads strokeColor, which only setStrokeColor writes, so the alpha is applied to the last
        // stroke color.
        String colorHex = String.format("%06X", (0xFFFFFF & strokeColor));
        this.alphaHex = alphaValue;
        // Example: alphaValue "FF" with strokeColor 0xFF00FF00 gives #FF00FF00, an opaque green
        // border.
        textFrame.getDelegate().setBorderColor(Color.parseColor("#" + alphaHex + colorHex));
    }

    /**
     * Scales by densityDpi / 160; for example, 10 dp at densityDpi 480 is 30 px. The cast
     * truncates, so 1 dp at densityDpi 240 (1.5) gives 1.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        return (int) (dp * (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Handles the fragment stack first. With a QUOTES fragment present it pops back to the EDIT
     * entry and leaves EDIT in place; with only EDIT present it empties the whole stack; otherwise
     * the default back action runs.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag("QUOTES") != null)
            getSupportFragmentManager().popBackStack("EDIT", 0);
        else if (getSupportFragmentManager().findFragmentByTag("EDIT") != null)
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else
            super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed
        // default-font insert.
        defaultFontHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Background taps act only while editCount is 0. The first tap clears the selection and counts
     * as an edit, and later taps do nothing until a selection resets editCount.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.surface_photo_editor) {

            if (editCount == 0) {
                photoEditor.clearSelection();
                if (hasEdited == 0) hasEdited = 1;
                textSelectedFlag = 0;
                editCount++;
                stickerSelectedFlag = 0;
                tapCount = 0;
            }
        }

    }
}
