package com.zalvora.store.common;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.adapter.BrandViewAdapter;
import com.zalvora.store.adapter.HomeViewHome3Adapter;
import com.zalvora.store.home.GoodsAdapterFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds the sections of the category pages from the server's blocks. Each block is an object with
 * an optional "title" and an "item" array; an image item has image, image_title, type and data (a tap
 * goes to ShopHelper.globalClick), a goods item the goods fields, a brand item brand_id, brand_name and
 * brand_pic. A block without items gives null.
 */
public class ViewGeneralHelper {

    /** adv_list: the images of the items as a banner. */
    public static View generalBannerUi(final Context context, JSONObject data) {
        final List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        List<String> images = new ArrayList<>();
        for (JSONObject item : items) {
            images.add(item.optString("image"));
        }
        Banner banner = new Banner(context);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ShopHelper.loadImage(context, imageView, (String) path);
            }
        }).setImages(images).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                click(context, items.get(position));
            }
        }).isAutoPlay(true).start();
        banner.setMinimumHeight(ShopHelper.dp2px(150));
        return banner;
    }

    /** home1: one full-width image (the block itself is the item). */
    public static View generalHome1(final Context context, final JSONObject data) {
        if (ShopHelper.isEmpty(data.optString("image"))) {
            return images(context, data, 1);
        }
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setMinimumHeight(ShopHelper.dp2px(100));
        ShopHelper.loadImage(context, image, data.optString("image"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(context, data);
            }
        });
        return titled(context, data, image);
    }

    /** home2 to home9: the block's images in rows of two, three or four. */
    public static View generalHome2(Context context, JSONObject data) {
        return images(context, data, 2);
    }

    public static View generalHome3(Context context, JSONObject data) {
        return images(context, data, 3);
    }

    public static View generalHome4(Context context, JSONObject data) {
        return images(context, data, 4);
    }

    public static View generalHome5(Context context, JSONObject data) {
        return images(context, data, 2);
    }

    public static View generalHome6(Context context, JSONObject data) {
        return images(context, data, 3);
    }

    public static View generalHome7(Context context, JSONObject data) {
        return images(context, data, 4);
    }

    public static View generalHome8(Context context, JSONObject data) {
        return images(context, data, 2);
    }

    public static View generalHome9(Context context, JSONObject data) {
        return images(context, data, 3);
    }

    /** goods: the goods in the adapter of the block's view_type (GoodsAdapterFactory; two columns by default). */
    public static View generalGoods(Context context, JSONObject data) {
        List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        int viewType = data.optInt("view_type", -1);
        RecyclerView.LayoutManager manager;
        if (viewType == 0 || viewType == 3) {
            manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        } else if (viewType == 1) {
            manager = new LinearLayoutManager(context);
        } else {
            manager = new GridLayoutManager(context, viewType == 2 ? 3 : 2);
        }
        return list(context, data, manager, GoodsAdapterFactory.getInstance().createAdapter(viewType, items));
    }

    /** brand: the brands, three a row. */
    public static View generalBrand(Context context, JSONObject data) {
        List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        return list(context, data, new GridLayoutManager(context, 3), new BrandViewAdapter(items));
    }

    static List<JSONObject> items(JSONObject data) {
        return data == null ? new ArrayList<JSONObject>() : ShopHelper.jsonArray2List(data.optJSONArray("item"));
    }

    static void click(Context context, JSONObject item) {
        ShopHelper.globalClick(context, item.optString("type"), item.optString("data"), item.optString("image_title"));
    }

    static View images(Context context, JSONObject data, int columns) {
        List<JSONObject> items = items(data);
        if (items.isEmpty()) {
            return null;
        }
        return list(context, data, new GridLayoutManager(context, columns), new HomeViewHome3Adapter(items));
    }

    static View list(Context context, JSONObject data, RecyclerView.LayoutManager manager, BaseQuickAdapter adapter) {
        // a section shows all its items at their full height inside the page's scroll view
        RecyclerView recyclerView = new RecyclerView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        return titled(context, data, recyclerView);
    }

    /** The section under the block's title, if it has one, tagged with the block's anchor_id (the target of an anchor). */
    static View titled(Context context, JSONObject data, View content) {
        content.setTag(data.optString("anchor_id", null));
        if (ShopHelper.isEmpty(data.optString("title"))) {
            return content;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(data.optString("title"));
        title.setTextColor(context.getResources().getColor(R.color.cl_333333));
        title.setTextSize(15);
        title.setPadding(ShopHelper.dp2px(12), ShopHelper.dp2px(10), ShopHelper.dp2px(12), ShopHelper.dp2px(6));
        layout.addView(title);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setTag(content.getTag());
        return layout;
    }
}
