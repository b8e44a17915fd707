/*
 * Builds a goods query from the launching intent and shows its results in either a list fragment
 * or a grid fragment. onCreate assembles the filter string once from the keyword, gc_id and b_id
 * extras. The sort dialog and the layout toggle only change sortIndex or grid and then call
 * showGoods. showGoods rebuilds the URL from filter plus the chosen SORTS row and swaps a new
 * fragment carrying that URL into goodsContent.
 */
package com.zalvora.store.ui.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.louisgeek.dropdownviewlib.DropDownView;

import java.net.URLEncoder;

/**
 * Goods found by keyword (extras keyword, gc_name), category (gc_id, gc_name) or brand (b_id), as a
 * list or a grid, in the order picked under btnSort.
 */
public class GoodsListFragmentManager extends BaseActivity {
    @BindView(R.id.btnSort)
    DropDownView btnSort;

    /** The sorts offered: their server key (sort) and order (1 ascending, 2 descending). */
    private static final String[][] SORTS = {{"", ""}, {"1", ""}, {"3", "1"}, {"3", "2"}};
    /**
     * Index into both SORTS and the goodsSorts names array, since the dialog's which is stored
     * directly; the two arrays must list the sorts in the same order, and goodsSorts must not have
     * more entries than SORTS.
     */
    private int sortIndex;
    /**
     * True shows the grid fragment; btnModel flips it and mirrors it in its own selected state.
     */
    private boolean grid;
    private String keyword;
    /**
     * Query-string suffix in which each part starts with &. It is built once in onCreate and
     * reused by every showGoods call; for example, keyword "red shoe" with gc_id 5 gives
     * "&keyword=red+shoe&gc_id=5".
     */
    private String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_manager);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("keyword");
        try {
            if (!ShopHelper.isEmpty(keyword)) {
                // Only the keyword is URL-encoded; gc_id and b_id are appended as given.
                filter += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // If encoding fails, the keyword part is left out of filter and the rest of the query
            // still applies.
            e.printStackTrace();
        }
        if (!ShopHelper.isEmpty(getIntent().getStringExtra("gc_id"))) {
            filter += "&gc_id=" + getIntent().getStringExtra("gc_id");
        }
        if (!ShopHelper.isEmpty(getIntent().getStringExtra("b_id"))) {
            filter += "&b_id=" + getIntent().getStringExtra("b_id");
        }
        String title = getIntent().getStringExtra("gc_name");
        ((TextView) findViewById(R.id.title)).setText(ShopHelper.isEmpty(title) ? getString(R.string.goods_list) : title);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String[] names = getResources().getStringArray(R.array.goodsSorts);
        // The first name pairs with SORTS[0], the default sortIndex of 0, so the label and the
        // first query agree.
        btnSort.setText(names[0]);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GoodsListFragmentManager.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sortIndex = which;
                        btnSort.setText(names[which]);
                        showGoods();
                    }
                }).show();
            }
        });
        final ImageView btnModel = findViewById(R.id.btnModel);
        btnModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = !grid;
                btnModel.setSelected(grid);
                showGoods();
            }
        });
        // First load, with sortIndex 0 and the list layout.
        showGoods();
    }

    /** Shows the first page again in the list or grid fragment. */
    private void showGoods() {
        // With sortIndex 2 the URL ends in "&sort=3&order=1"; with 0 it ends in "&sort=&order=".
        String url = "https://www.shop.example/app/v1.6/index.php?act=goods&op=goods_list" + filter
                + "&sort=" + SORTS[sortIndex][0] + "&order=" + SORTS[sortIndex][1];
        if (grid) {
            GoodsGridFragment fragment = new GoodsGridFragment();
            fragment.url = url;
            fragment.keyword = keyword;
            // fromSearch is true whenever a keyword extra was passed at all, since this tests for
            // null rather than using ShopHelper.isEmpty.
            fragment.fromSearch = keyword != null;
            // replace removes the previous list or grid fragment, so only one result view occupies
            // goodsContent.
            getSupportFragmentManager().beginTransaction().replace(R.id.goodsContent, fragment).commit();
        } else {
            GoodsListFragment fragment = new GoodsListFragment();
            fragment.url = url;
            fragment.keyword = keyword;
            fragment.fromSearch = keyword != null;
            getSupportFragmentManager().beginTransaction().replace(R.id.goodsContent, fragment).commit();
        }
    }
}
