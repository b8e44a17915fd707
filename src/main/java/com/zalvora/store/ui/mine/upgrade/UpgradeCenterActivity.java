/*
 * Shows the signed-in member's growth screen in three parts: a profile header with a level badge
 * and progress toward the next grade, a strip of grade rights, and the mission list drawn by
 * TaskAdapter. onCreate binds the views and builds the adapter in init. It then starts three
 * independent asynchronous GET requests, each carrying the login key, and each callback fills its
 * own part of the screen. loadData also stores rule_id and is_detail, which the tip and progress
 * taps read later. When the adapter reports a completed mission, its callback calls getTaskList
 * again to refresh the list.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.common.ScreenUtil;
import com.base.baiyang.widget.TypefaceApplication;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeCenterActivity extends BaseActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.role)
    TextView role;
    @BindView(R.id.avator)
    SimpleDraweeView avator;
    @BindView(R.id.upgradeProgress)
    ProgressBar upgradeProgress;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.progressText2)
    TextView progressText2;
    @BindView(R.id.rightsLayout)
    LinearLayout rightsLayout;
    @BindView(R.id.dataView)
    RecyclerView dataView;
    @BindView(R.id.icon_level)
    ImageView icon_level;
    /**
     * Created once in init and kept for the activity's life; getTaskList only swaps its data.
     */
    TaskAdapter taskAdapter;
    /**
     * Set from rule_id by loadData. A tip tap before that response arrives passes null to
     * showSpecial.
     */
    String special_id;
    /**
     * Also set by loadData. While it is false, including before the first response, tapping the
     * progress area does nothing.
     */
    boolean is_detail=false;
    @OnClick(R.id.back)
    public void backClicked() {
        onBackPressed();
    }

    @OnClick(R.id.tip)
    public void tipClicked() {
        ShopHelper.showSpecial(this,special_id);
    }
    @OnClick(R.id.progressTextLayout)
    public void progressTextLayoutClicked(){
        if(is_detail){
            startActivity(new Intent(this,ScoreActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_center);
        // Binding must run before init, which configures dataView.
        ButterKnife.bind(this);
        // init must come before getTaskList, because that request's callback writes into
        // taskAdapter.
        init();
        fullScreen(this);
        // The three requests are independent and each callback touches separate views, so their
        // completion order does not matter.
        loadData();
        loadRights();
        getTaskList();
    }

    public void loadData() {
        // Any exception while parsing, including a missing member_info object, is caught and
        // printed, and the header keeps whatever it showed before.
        RemoteDataHandler.asyncDataStringGet("https://shop.example/mapi/member/mtMemberCenterInfo?key=" + MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(responseData.getJson());
                        JSONObject memberInfo = object.optJSONObject("member_info");
                        name.setText(memberInfo.optString("member_name"));
                        avator.setImageURI(memberInfo.optString("member_avatar"));
                        String member_level=memberInfo.optString("member_level");
                        // An empty level hides the badge. "VP" selects one icon, and every other
                        // non-empty level selects the other.
                        if(ShopHelper.isEmpty(member_level)){
                            icon_level.setVisibility(View.GONE);
                        }else{
                            icon_level.setVisibility(View.VISIBLE);
                            if(member_level.equals("VP")){
                                icon_level.setImageResource(R.mipmap.icon_vp);
                            }else{
                                icon_level.setImageResource(R.mipmap.icon_vip);
                            }
                        }
                       if(ShopHelper.isEmpty(memberInfo.optString("label_name"))){
                           role.setVisibility(View.GONE);
                       }else{
                           role.setVisibility(View.VISIBLE);
                           role.setText(memberInfo.optString("label_name"));
                       }
                        // The bar's maximum is next_grade and its position is member_growth_value.
                        upgradeProgress.setMax(memberInfo.optInt("next_grade"));
                        upgradeProgress.setProgress(memberInfo.optInt("member_growth_value"));
                       int lackValue=memberInfo.optInt("lack_value");
                       // A lack_value of zero or less shows only the growth value and hides the
                       // second line. Otherwise, for example, growth 120, next 300 and lack 180
                       // show "120/300" and a second line containing 180.
                       if(lackValue<=0){
                           String progressValue=""+memberInfo.optInt("member_growth_value");
                           progressText.setText(transText(progressValue,"成长值 "+progressValue+" >"));
                           progressText2.setVisibility(View.GONE);
                       }else{
                           String progressValue=memberInfo.optInt("member_growth_value")+"/"+memberInfo.optInt("next_grade");
                           progressText2.setVisibility(View.VISIBLE);
                           progressText.setText(transText(progressValue,"成长值 "+progressValue+" >"));
                           progressText2.setText(transText(""+lackValue,"还差"+lackValue+"成长值升级"));
                       }
                       // Saved for the click handlers above.
                       special_id=object.optString("rule_id");
                       is_detail=object.optBoolean("is_detail");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(getApplicationContext(), responseData.getJson());
                }
            }
        });
    }
    /**
     * Applies the typeface only to the first occurrence of progressValue. Every caller builds
     * allText so that it contains progressValue, so indexOf never returns -1. For example,
     * "120/300" in the growth label starts at index 4, after the three-character word and its
     * space.
     */
    private SpannableString transText(String progressValue,String allText){
        SpannableString spannableString=new SpannableString(allText);
        int start=allText.indexOf(progressValue);
        spannableString.setSpan(new TypefaceSpan(TypefaceApplication.getInstance(UpgradeCenterActivity.this).get(1)),start,start+progressValue.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Rebuilds the rights strip from the response. Non-200 responses are ignored here and show no
     * error message.
     */
    private void loadRights() {
        RemoteDataHandler.asyncDataStringGet("https://shop.example/mapi/member/mtMemberRight?key=" + MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    try {

                        // Cleared before parsing, so the strip only ever holds the grades from the
                        // latest response.
                        rightsLayout.removeAllViews();
                        JSONObject object = new JSONObject(responseData.getJson());
                        JSONArray array = object.optJSONArray("list");
                        if (array != null) {
                            int total = array.length();
                            for (int x = 0; x < total; x++) {
                                final JSONObject grade = array.optJSONObject(x);
                                View view = View.inflate(context, R.layout.view_upgrade_rights, null);
                                SimpleDraweeView background = view.findViewById(R.id.background);
                                TextView icon = view.findViewById(R.id.icon);
                                // The first grade gets the current marker, and every later grade
                                // gets the locked marker.
                                if (x > 0) {
                                    icon.setBackgroundResource(R.mipmap.icon_locked);
                                } else {
                                    icon.setBackgroundResource(R.mipmap.icon_current);
                                }
                                background.setImageURI(grade.optString("grade_image"));
                                background.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // A single grade fills the width: screen width minus 10dp, with
                                // 5dp margins on each side adding back exactly 10dp. For example,
                                // at 3 px per dp on a 1080px screen the card is 1050px wide with
                                // 15px margins. With several grades, each card is 315dp wide.
                                if(total==1){
                                    int screenWidth = ScreenUtil.getScreenWidth(context);
                                    int itemHeight = ShopHelper.dp2px(130);
                                    int ItemWidth = screenWidth -ShopHelper.dp2px(10);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ItemWidth, itemHeight);
                                    int margin = ShopHelper.dp2px(5);
                                    lp.setMargins(margin, margin, margin, margin);
                                    rightsLayout.addView(view, lp);
                                }else{
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ShopHelper.dp2px(315), LinearLayout.LayoutParams.MATCH_PARENT);
                                    rightsLayout.addView(view, params);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter's data with the response's list. This is also the refresh path the
     * adapter callback triggers after a mission is completed. A non-200 response shows the API
     * error instead.
     */
    private void getTaskList(){
        RemoteDataHandler.asyncDataStringGet("https://shop.example/mapi/mission/getMtMissionList?key=" + MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                try {
                    if(responseData.getCode()==200){
                        JSONObject response=new JSONObject(responseData.getJson());
                        JSONArray array=response.optJSONArray("list");
                        taskAdapter.setNewData(ShopHelper.jsonArray2List(array));
                        taskAdapter.notifyDataSetChanged();
                    }else{
                        ShopHelper.showApiError(context,responseData.getJson());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    public void init() {
        // The layout manager refuses vertical scrolling and nested scrolling is turned off below,
        // so the list never scrolls on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UpgradeCenterActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataView.setLayoutManager(linearLayoutManager);
        taskAdapter = new TaskAdapter(new ArrayList<JSONObject>());
        dataView.setAdapter(taskAdapter);
        // The adapter shows this view while the list is empty, which includes the time before the
        // first response arrives.
        taskAdapter.setEmptyView(ShopHelper.emptyListView(this,"暂无任务"));
        // Reloads only the task list after a completion; the header and rights strip are not
        // refreshed.
        taskAdapter.setCallback(new TaskAdapter.Callback() {
            @Override
            public void done() {
              getTaskList();
            }
        });
        dataView.setNestedScrollingEnabled(false);
    }
}
