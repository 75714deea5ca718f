/*
 * Shows a three-column grid of sticker drawables grouped into five category tabs, and hands the
 * tapped one to the running EditorActivity. onCreate inflates the layout, loads a banner into the
 * ad container and then wires the views. setupViews opens on category 0 and binds each tab to a
 * category code (0, 1, 2, 4 or 5). loadStickers rebuilds the id list, highlights the matching tab
 * and installs a fresh adapter. That adapter's click callback looks the id up in the current list,
 * passes it to EditorActivity.instance and closes the screen.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.util.ArrayList;

import adapters.StickerAdapter;

import common.BaseActivity;

public class StickerActivity extends BaseActivity
{
    /**
     * Holds boxed Integer drawable ids.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();



    /**
     * Last id picked from the grid; it is written only in the click callback, just before it is
     * forwarded to the editor.
     */
    private int selectedStickerId;
    /**
     * Looked up once in setupViews and reused by every loadStickers call, which replaces its
     * layout manager and adapter each time.
     */
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        loadBannerAd(findViewById(R.id.ad_layout));
        // Must follow setContentView, because setupViews looks up views that exist only in
        // activity_sticker.
        setupViews();


    }



    private void setupViews() {



        recyclerView = findViewById(R.id.imgLV);
        // Category 0 is the starting state, so the first tab is highlighted and filled as soon as
        // the screen opens.
        loadStickers(0);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab codes are not consecutive: the five tabs map to 0, 1, 2, 4 and 5, and loadStickers
        // has a branch for exactly these values.
        findViewById(R.id.stickers_all).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                loadStickers(0);
            }
        });

        findViewById(R.id.stickers_abstract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers(1);
            }
        });
        findViewById(R.id.stickers_anmiated).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers(2);
            }
        });

        findViewById(R.id.stickers_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers(4);
            }
        });
        findViewById(R.id.stickers_prof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers(5);
            }
        });
    }

    /**
     * Replaces stickerIds with a new list for the given category and rebinds the grid. Every tab
     * is first cleared to transparent and then only the matching one is painted selectedTab, so at
     * most one tab stays highlighted. A code with no branch leaves every tab clear and the grid
     * empty. Each of the five branches adds 30 ids, so a category fills ten rows of three.
     */
    private void loadStickers(int category) {

        // The click callback reads this field when a tap happens, so after this assignment
        // positions resolve against the newly built category.
        stickerIds = new ArrayList<>();

        // Resetting all five tabs first keeps the previously chosen tab from staying coloured next
        // to the new one.
        findViewById(R.id.stickers_all).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.stickers_abstract).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.stickers_anmiated).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.stickers_fav).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.stickers_prof).setBackgroundColor(getResources().getColor(R.color.transparent));

        if (category == 0) {

            findViewById(R.id.stickers_all).setBackgroundColor(getResources().getColor(R.color.selectedTab));

            // The order of the adds is the grid order: the first three ids fill the top row from
            // left to right, the next three the second row, and so on.
            stickerIds.add(R.drawable.f45);
            stickerIds.add(R.drawable.f46);
            stickerIds.add(R.drawable.f107);
            stickerIds.add(R.drawable.f118);
            stickerIds.add(R.drawable.f129);
            stickerIds.add(R.drawable.f140);
            stickerIds.add(R.drawable.f151);
            stickerIds.add(R.drawable.f162);
            stickerIds.add(R.drawable.f173);
            stickerIds.add(R.drawable.f184);
            stickerIds.add(R.drawable.f47);
            stickerIds.add(R.drawable.f58);
            stickerIds.add(R.drawable.f69);
            stickerIds.add(R.drawable.f80);
            stickerIds.add(R.drawable.f91);
            stickerIds.add(R.drawable.f102);


            stickerIds.add(R.drawable.f103);
            stickerIds.add(R.drawable.f104);
            stickerIds.add(R.drawable.f105);
            stickerIds.add(R.drawable.f106);

            stickerIds.add(R.drawable.f108);
            stickerIds.add(R.drawable.f109);
            stickerIds.add(R.drawable.f110);
            stickerIds.add(R.drawable.f111);
            stickerIds.add(R.drawable.f112);
            stickerIds.add(R.drawable.f113);
            stickerIds.add(R.drawable.f114);
            stickerIds.add(R.drawable.f115);
            stickerIds.add(R.drawable.f116);
            stickerIds.add(R.drawable.f117);

        } else if (category == 1) {

            findViewById(R.id.stickers_abstract).setBackgroundColor(getResources().getColor(R.color.selectedTab));

            stickerIds.add(R.drawable.f119);
            stickerIds.add(R.drawable.f120);
            stickerIds.add(R.drawable.f121);
            stickerIds.add(R.drawable.f122);
            stickerIds.add(R.drawable.f123);
            stickerIds.add(R.drawable.f124);
            stickerIds.add(R.drawable.f125);
            stickerIds.add(R.drawable.f126);
            stickerIds.add(R.drawable.f127);
            stickerIds.add(R.drawable.f128);
            stickerIds.add(R.drawable.f130);
            stickerIds.add(R.drawable.f131);
            stickerIds.add(R.drawable.f132);
            stickerIds.add(R.drawable.f133);
            stickerIds.add(R.drawable.f134);
            stickerIds.add(R.drawable.f135);
            stickerIds.add(R.drawable.f136);
            stickerIds.add(R.drawable.f137);
            stickerIds.add(R.drawable.f138);
            stickerIds.add(R.drawable.f139);
            stickerIds.add(R.drawable.f141);
            stickerIds.add(R.drawable.f142);
            stickerIds.add(R.drawable.f143);
            stickerIds.add(R.drawable.f144);
            stickerIds.add(R.drawable.f145);
            stickerIds.add(R.drawable.f146);
            stickerIds.add(R.drawable.f147);
            stickerIds.add(R.drawable.f148);
            stickerIds.add(R.drawable.f149);
            stickerIds.add(R.drawable.f150);



        } else if (category == 2) {

            findViewById(R.id.stickers_anmiated).setBackgroundColor(getResources().getColor(R.color.selectedTab));

            stickerIds.add(R.drawable.f152);
            stickerIds.add(R.drawable.f153);
            stickerIds.add(R.drawable.f154);
            stickerIds.add(R.drawable.f155);
            stickerIds.add(R.drawable.f156);
            stickerIds.add(R.drawable.f157);
            stickerIds.add(R.drawable.f158);
            stickerIds.add(R.drawable.f159);
            stickerIds.add(R.drawable.f160);
            stickerIds.add(R.drawable.f161);
            stickerIds.add(R.drawable.f163);
            stickerIds.add(R.drawable.f164);
            stickerIds.add(R.drawable.f165);
            stickerIds.add(R.drawable.f166);
            stickerIds.add(R.drawable.f167);
            stickerIds.add(R.drawable.f168);
            stickerIds.add(R.drawable.f169);
            stickerIds.add(R.drawable.f170);
            stickerIds.add(R.drawable.f171);
            stickerIds.add(R.drawable.f172);
            stickerIds.add(R.drawable.f174);
            stickerIds.add(R.drawable.f175);
            stickerIds.add(R.drawable.f176);
            stickerIds.add(R.drawable.f177);
            stickerIds.add(R.drawable.f178);
            stickerIds.add(R.drawable.f179);
            stickerIds.add(R.drawable.f180);
            stickerIds.add(R.drawable.f181);
            stickerIds.add(R.drawable.f182);
            stickerIds.add(R.drawable.f183);



        } else if (category == 4) {

            findViewById(R.id.stickers_fav).setBackgroundColor(getResources().getColor(R.color.selectedTab));

            stickerIds.add(R.drawable.f185);
            stickerIds.add(R.drawable.f186);
            stickerIds.add(R.drawable.f187);
            stickerIds.add(R.drawable.f188);
            stickerIds.add(R.drawable.f189);
            stickerIds.add(R.drawable.f190);
            stickerIds.add(R.drawable.f191);
            stickerIds.add(R.drawable.f192);
            stickerIds.add(R.drawable.f193);
            stickerIds.add(R.drawable.f194);
            stickerIds.add(R.drawable.f48);
            stickerIds.add(R.drawable.f49);
            stickerIds.add(R.drawable.f50);
            stickerIds.add(R.drawable.f51);
            stickerIds.add(R.drawable.f52);
            stickerIds.add(R.drawable.f53);
            stickerIds.add(R.drawable.f54);
            stickerIds.add(R.drawable.f55);
            stickerIds.add(R.drawable.f56);
            stickerIds.add(R.drawable.f57);

            stickerIds.add(R.drawable.f59);
            stickerIds.add(R.drawable.f60);
            stickerIds.add(R.drawable.f61);
            stickerIds.add(R.drawable.f62);
            stickerIds.add(R.drawable.f63);
            stickerIds.add(R.drawable.f64);
            stickerIds.add(R.drawable.f65);
            stickerIds.add(R.drawable.f66);
            stickerIds.add(R.drawable.f67);
            stickerIds.add(R.drawable.f68);



        } else if (category == 5) {

            findViewById(R.id.stickers_prof).setBackgroundColor(getResources().getColor(R.color.selectedTab));

            stickerIds.add(R.drawable.f70);
            stickerIds.add(R.drawable.f71);
            stickerIds.add(R.drawable.f72);
            stickerIds.add(R.drawable.f73);
            stickerIds.add(R.drawable.f74);
            stickerIds.add(R.drawable.f75);
            stickerIds.add(R.drawable.f76);
            stickerIds.add(R.drawable.f77);
            stickerIds.add(R.drawable.f78);
            stickerIds.add(R.drawable.f79);
            stickerIds.add(R.drawable.f81);
            stickerIds.add(R.drawable.f82);
            stickerIds.add(R.drawable.f83);
            stickerIds.add(R.drawable.f84);
            stickerIds.add(R.drawable.f85);
            stickerIds.add(R.drawable.f86);
            stickerIds.add(R.drawable.f87);
            stickerIds.add(R.drawable.f88);
            stickerIds.add(R.drawable.f89);
            stickerIds.add(R.drawable.f90);
            stickerIds.add(R.drawable.f92);
            stickerIds.add(R.drawable.f93);
            stickerIds.add(R.drawable.f94);
            stickerIds.add(R.drawable.f95);
            stickerIds.add(R.drawable.f96);
            stickerIds.add(R.drawable.f97);
            stickerIds.add(R.drawable.f98);
            stickerIds.add(R.drawable.f99);
            stickerIds.add(R.drawable.f100);
            stickerIds.add(R.drawable.f101);





        }
        // A new three-column GridLayoutManager is set on every call; 30 ids give 10 rows.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The listener receives the adapter position and uses it as an index into stickerIds, so
        // the list and the adapter's data must stay in the same order.
        StickerAdapter adapter = new StickerAdapter(this, stickerIds, new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int position) {
                selectedStickerId = stickerIds.get(position);

                // Hand the chosen sticker to the open editor
                if (EditorActivity.instance != null) {
                    // With no editor instance the id is still stored but this screen stays open.
                    // Otherwise the overlay is set before finish closes the screen.
                    EditorActivity.instance.setOverlayResource(selectedStickerId);
                    finish();
                }
            }
        });
        this.recyclerView.setAdapter(adapter);
    }
}
