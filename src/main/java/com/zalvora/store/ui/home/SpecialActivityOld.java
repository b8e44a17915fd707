/*
 * Shows one promotional special page and rebuilds it from server JSON. The special id comes from
 * the query of a VIEW intent's URI, or otherwise from an intent extra. loadUIData runs once from
 * onCreate and again on each pull-down; it sets the title and background from the "info" object,
 * fills mContent with one section view per recognised key in "list", and records page statistics.
 * The parsed SpecialInfo is kept in a field and reused later by the share button, while the more
 * button opens the floating navigation popup created in onCreate.
 */
package com.zalvora.store.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SpecialViewGeneralHelper;
import com.zalvora.store.home.AnchorAdapter;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.pulltorefresh.library.PullToRefreshBase;
import com.zalvora.store.pulltorefresh.library.PullToRefreshScrollView;
import com.zalvora.store.special.NavagationFloat;
import com.zalvora.store.special.SpecialInfo;
import com.zalvora.store.track.Statistics;
import com.base.baiyang.widget.TypefaceTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivityOld extends BaseActivity {
    @BindView(R.id.btnBack)
    ImageButton mBack;
    @BindView(R.id.title)
    TypefaceTextView mTitle;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.share)
    ImageView mShare;

    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;

    @BindView(R.id.content)
    LinearLayout mContent;


    /**
     * Stays null until a 200 response containing an "info" key has been parsed; onMShareClicked
     * does nothing while it is null.
     */
    SpecialInfo mSpecialInfo;

    /**
     * Set once in onCreate and sent, URL-encoded, on every load, so a refresh always fetches the
     * same special.
     */
    private String special_id;

    NavagationFloat mNavagationFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // Binding must happen before any of the annotated view fields is touched, because they
        // stay null until this call fills them in.
        ButterKnife.bind(this);
        fullScreen(this);
        Uri uri = getIntent().getData();
        // The URI is only dereferenced for ACTION_VIEW; other launches read the id from the
        // "special_id" extra instead.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            special_id = uri.getQueryParameter("special_id");
        } else {
            special_id = getIntent().getStringExtra("special_id");
        }
        // Points the shared exception handler at this activity.
        MyExceptionHandler.getInstance().setContext(this);

        String title=getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to a fixed default; a non-empty special_title
        // from the response replaces it after loading.
        mTitle.setText(ShopHelper.isEmpty(title)?"专题":title);


        // Only pulling from the start is enabled, which is why the pull-up callback below has no
        // body.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadUIData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // The popup is sized to wrap its content and initialised here, before onMMoreClicked can
        // show it.
        mNavagationFloat = new NavagationFloat(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNavagationFloat.init();


        // The first load follows the same path as a pull-down refresh.
        loadUIData();

    }
    /**
     * Fetches the special and re-renders it. The loading dialog shown here is dismissed in both
     * branches of the callback. A non-200 response only shows a toast, ends the refresh and leaves the current views
     * in place.
     */
    public void loadUIData() {
        showDialog(this, "数据加载");
        // The id is URI-encoded so that characters such as '&' or spaces inside it cannot split or
        // corrupt the query string.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example" + "/app/v1.6/index.php?act=index&op=special" + "&special_id=" + Uri.encode(special_id), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // The dialog and refresh indicator are finished before parsing starts, so a
                    // JSONException caught below leaves no spinner on screen.
                    dissMissDialog();
                    // The refresh indicator is completed here and in the non-200 branch.
                    pullToRefreshScrollView.onRefreshComplete();
                    try {
                        JSONObject jsonObject = new JSONObject(data.getJson());
                        // This raw object is used only for the statistics calls at the end; the
                        // page itself reads "info" through the Gson-parsed SpecialInfo.
                        JSONObject infoJsonObject=jsonObject.optJSONObject("info");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");

                        // A response without "info" keeps the previous title, colours and
                        // mSpecialInfo.
                        if (jsonObject.has("info")) {
                            mSpecialInfo = (SpecialInfo) gson.fromJson(jsonObject.optString("info"), SpecialInfo.class);
                            // The app background colour is the fallback. A special_color such as
                            // "ff5500" is given a '#' prefix and parsed; if parsing throws, the
                            // fallback stays.
                            int color = ContextCompat.getColor(SpecialActivityOld.this, R.color.app_bg_color);
                            if (mSpecialInfo != null && !ShopHelper.isEmpty(mSpecialInfo.special_color)) {
                                try {
                                    color = Color.parseColor("#" + mSpecialInfo.special_color);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (mSpecialInfo != null && !ShopHelper.isEmpty(mSpecialInfo.special_title)) {
                                mTitle.setText(mSpecialInfo.special_title);

                            }
                            // The same colour is applied to the content and to the scroll view, so
                            // the area below short content matches it.
                            mContent.setBackgroundColor(color);
                            pullToRefreshScrollView.setBackgroundColor(color);
                        }


                        // When "list" is missing, the old sections stay on screen. When it is
                        // present, even as an empty array, every existing view is removed first,
                        // so an empty list leaves a blank page.
                        if (jsonArray != null) {
                            int count = jsonArray.length();

                            mContent.removeAllViews();
                            for (int i = 0; i < count; i++) {
                                JSONObject tempJsonObject = jsonArray.optJSONObject(i);
                                // Entries that are not JSON objects give no names, so generalCount
                                // is 0 and they add nothing.
                                JSONArray names = tempJsonObject == null ? null : tempJsonObject.names();
                                int generalCount = names == null ? 0 : names.length();

                                // Each key inside a list entry names one section type and its
                                // value holds that section's data; a single entry can add several
                                // views.
                                for (int j = 0; j < generalCount; j++) {
                                    String tag = names.optString(j);
                                    JSONObject contentObject = tempJsonObject.optJSONObject(tag);
                                    // Each section builder may return null, and null views are
                                    // skipped. Keys that match none of the branches below are
                                    // ignored.
                                    if (tag.equals("adv_list")) {
                                        View view = SpecialViewGeneralHelper.generalBannerUi(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));

                                        }
                                    } else if (tag.equals("navigation")) {
                                        View view = SpecialViewGeneralHelper.generalIcon(SpecialActivityOld.this, contentObject);

                                        if (view != null) {
                                            // Navigation is the only section whose layout params
                                            // ignore contentObject; it passes a 12dp value
                                            // converted to pixels, and 0.
                                            int padding=ShopHelper.dp2px(12.0f);
                                            mContent.addView(view, generalParams(0f, 0f, padding, 0));
                                        }
                                    } else if (tag.equals("home5")) {
                                        View view = SpecialViewGeneralHelper.generalHome5(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("home1")) {
                                        View view = SpecialViewGeneralHelper.generalHome1(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("home3")) {
                                        View view = SpecialViewGeneralHelper.generalHome3(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("home2")) {
                                        View view = SpecialViewGeneralHelper.generalHome2(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("home4")) {
                                        View view = SpecialViewGeneralHelper.generalHome4(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));

                                        }
                                    } else if (tag.equals("goods")) {
                                        View view = SpecialViewGeneralHelper.generalGoods(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));

                                        }
                                    } else if (tag.equals("new_goods")) {
                                        // "new_goods" sections use the same builder as "goods".
                                        View view = SpecialViewGeneralHelper.generalGoods(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));

                                        }
                                    } else if (tag.equals("brand")) {
                                        View view = SpecialViewGeneralHelper.generalBrand(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));

                                        }
                                    } else if (tag.equals("home6")) {
                                        View view = SpecialViewGeneralHelper.generalHome6(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("home8")) {
                                        View view = SpecialViewGeneralHelper.generalHome8(SpecialActivityOld.this, contentObject);
                                        if (view != null) {
                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    } else if (tag.equals("anchor")) {
                                       // Tapping an anchor item looks for a view inside mContent
                                       // whose tag equals the anchor id and scrolls to that view's
                                       // top. If no view carries the tag, nothing scrolls.
                                       View view = SpecialViewGeneralHelper.generalAnchor(SpecialActivityOld.this, contentObject, new AnchorAdapter.AnchorListener() {
                                            @Override
                                            public void goAnchorById(String anchorId) {
                                                View anchorView = mContent.findViewWithTag(anchorId);
                                                if (anchorView != null) {
                                                    pullToRefreshScrollView.smmothScrollTo(0, anchorView.getTop());
                                                }
                                            }
                                        });
                                        if (view != null) {

                                            mContent.addView(view, generalParams(0f, 0f, contentObject));
                                        }
                                    }
                                }
                            }
                        }
                        // optString yields an empty string for missing fields, so statistics are
                        // still sent when special_id or special_title is absent.
                        if (infoJsonObject != null) {
                            Statistics.Instance.page(SpecialActivityOld.this, "promoID_pvar", infoJsonObject.optString("special_id"));
                            Statistics.Instance.page(SpecialActivityOld.this, "promoName_pvar", infoJsonObject.optString("special_title"));
                            Statistics.Instance.evar("promoID_evar", infoJsonObject.optString("special_id"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } else {
                    // A non-200 response keeps the current views, title and mSpecialInfo, so an
                    // earlier page stays visible after a failed refresh.
                    dissMissDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                    Toast.makeText(SpecialActivityOld.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @OnClick(R.id.btnBack)
    public void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.more)
    public void onMMoreClicked() {
        // The popup is anchored to the more button.
        mNavagationFloat.showPopupWindow(mMore);
    }

    @OnClick(R.id.share)
    public void onMShareClicked() {
        // Sharing is only possible after a load has produced mSpecialInfo; until then a tap does
        // nothing.
        if (mSpecialInfo != null) {

            ShopHelper.share(this, mSpecialInfo.special_desc, mSpecialInfo.special_title, mSpecialInfo.special_url, null, mSpecialInfo.special_image);
        }

    }
}
