/*
 * Shows one team member's profile page: a relationship chain, a paged and searchable list of that
 * member's fans, and a commission summary for a chosen period. onCreate reads the member id,
 * relation and order count from the launching Intent in init. It then issues three async GETs:
 * loadData fills the header and chain, loadMemberData fills the fans list and level tabs, and
 * loadCommissionData fills the totals. The fields page, hasmore, key and member_level steer every
 * loadMemberData request, and type steers loadCommissionData. Tapping a fan opens another instance
 * of this activity for that fan.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.CustomDivider;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.GoodsBrowseActivity;
import com.zalvora.store.ui.type.UserMarkFloat;
import com.zalvora.store.common.zalvora.InputWindowUtils;
import com.base.baiyang.widget.TypefaceTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity {
    @BindView(R.id.funsView)RecyclerView mFunsView;
    /**
     * Holds one JSONObject per fan row; the first page replaces its data and later pages are
     * appended.
     */
    MineFunsAdapter mAdapter;
    @BindView(R.id.avator)SimpleDraweeView avator;
    @BindView(R.id.role)TypefaceTextView role;
    /**
     * Container for the relationship chain rows built in loadData. It is separate from
     * relationLayout, which holds the level tabs.
     */
    @BindView(R.id.ralationLayout)LinearLayout ralationLayout;
    @BindView(R.id.memberName)TypefaceTextView memberName;
    @BindView(R.id.name)TypefaceTextView name;
    @BindView(R.id.memberNameLable)TypefaceTextView memberNameLable;
    @BindView(R.id.memberBind)TypefaceTextView memberBind;
    @BindView(R.id.memberBindLable)TypefaceTextView memberBindLable;
    @BindView(R.id.memberMobile)TypefaceTextView memberMobile;
    @BindView(R.id.memberMobileLable)TypefaceTextView memberMobileLable;
    @BindView(R.id.memberLayout) View memberLayout;
    @BindView(R.id.zujiLayout) View zujiLayout;
    @BindView(R.id.zujiDivider) View zujiDivider;
    @BindView(R.id.dailiCount)TextView dailiCount;
    @BindView(R.id.daili)TextView daili;
    /**
     * Holds the level tabs built from "fans_level_data". They are built only while this layout has
     * no children, so they are created once per screen.
     */
    @BindView(R.id.tabLayout)LinearLayout relationLayout;
    /**
     * Mirrors the server's "hasmore" flag from the last fans response; the load-more listener
     * advances the page only while it is true.
     */
    boolean hasmore=false;
    String memberId;
    /**
     * Relation extra from the Intent. Only the exact value "directly" shows the member detail rows
     * and loads the fans list at startup.
     */
    String direct;
    /**
     * Search keyword; it is URL-encoded and added to the fans request only when it is non-empty.
     */
    String key;
    /**
     * 1-based page number. Resetting it to 1 makes the next response replace the list instead of
     * appending to it.
     */
    int page=1;
    /**
     * The tab that is currently highlighted; tab clicks compare against it to ignore repeat taps.
     */
    TextView currentSelectView;
    @BindView(R.id.searchLayout)View searchLayout;
    @BindView(R.id.searchCancel)TextView searchCancel;
    @BindView(R.id.searchInput)EditText searchInput;
    /**
     * Level filter taken from the clicked tab. It stays unset until a tab is clicked, so the first
     * request carries no level filter.
     */
    String member_level;
    String orderAddCount;
    @BindView(R.id.avisbleOrder)TypefaceTextView avisbleOrder;
    @BindView(R.id.avisibleOrderAccount)TypefaceTextView avisibleOrderAccount;
    @BindView(R.id.totalEaring)TypefaceTextView totalEaring;
    @BindView(R.id.badgeView)TextView badgeView;
    @BindView(R.id.userMarkLayout)View userMarkLayout;
    @BindView(R.id.userMark)TextView userMark;
    /**
     * Latest remark text, seeded by loadData and updated when the remark popup reports a new
     * value.
     */
    String userMarkString;
    UserMarkFloat userMarkFloat;
    @BindView(R.id.allOrder)TextView allOrder;
    /**
     * True while the search button is in its cancel state, which decides which branch
     * onSearchCancel takes.
     */
    boolean search=false;
    /**
     * Commission period sent to the server. The default matches init selecting type1.
     */
    String type="sevenDays";

    @OnClick(R.id.searchCancel)
    public void onSearchCancel(){
        // The same button both runs and clears a search. In the first state it searches the typed
        // text from page 1, switches its label and hides the keyboard. In the second state it
        // clears the keyword and the input, reloads the unfiltered list and restores its label.
        if(search==false){
            search=true;
            searchCancel.setText("取消");
            search=true;
            page=1;
            key=searchInput.getText().toString();
            loadMemberData();
            InputWindowUtils.hideInputWindow(this,searchInput);
        }else{
            search=false;
            page=1;
            key="";
            searchInput.setText("");
            loadMemberData();
            searchCancel.setText("搜索");
        }
        return;
    }
    @OnClick(R.id.allOrder)
    public void onAllOrderClicked(){
        // Opens the order list for this member, passing the member id under "data".
        Intent intent = new Intent(this, FunsOrderActivity.class);
        intent.putExtra("data",memberId);
        startActivity(intent);
    }
    @OnClick(R.id.userMark)
    public void onUserMarkClicked(){
        // The popup is created lazily on the first click and reused afterwards. Its Done callback
        // receives memberId and the remark as they are at that first click. The callback writes
        // the new remark back to the label and to userMarkString.
        if(userMarkFloat==null){
            userMarkFloat = new UserMarkFloat(this);
            userMarkFloat.setDone(new UserMarkFloat.Done(memberId,userMarkString) {
                @Override
                protected void done(String userMarkString) {
                    userMark.setText(userMarkString);
                    userMark.setActivated(true);
                    MyTeamActivity.this.userMarkString=userMarkString;
                }
            });
            userMarkFloat.init();
            userMarkFloat.setOutSideDismiss(false);
            userMarkFloat.getPopupWindow().setFocusable(true);
        }
        userMarkFloat.setSoftInputMode(3);
        userMarkFloat.showPopupWindow();
    };
    @OnClick(R.id.zuji)
    public void onZujiClicked(){
        // Opens the goods-browse screen for this member, keyed by "fans_id".
        Intent intent = new Intent(this, GoodsBrowseActivity.class);
        intent.putExtra("fans_id",memberId);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Binding must come first, because initAdapter and init use the bound views. init must run
        // before loadData and loadCommissionData, because it sets memberId and direct, which both
        // requests put into their URLs.
        ButterKnife.bind(this);
        initAdapter();
        init();
        loadData();
        loadCommissionData();
        MyTeamActivity.this.fullScreen(this);
    }
    private void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunsView.setLayoutManager(layoutManager);
        CustomDivider customDivider = new CustomDivider(0,0,0,1);
        mFunsView.addItemDecoration(customDivider);
        // The adapter starts empty; rows arrive only through the loadMemberData callback.
        mAdapter = new MineFunsAdapter(this,new ArrayList<JSONObject>());
        mFunsView.setAdapter(mAdapter);
        // Load-more starts disabled and is switched on only when a response reports hasmore.
        mAdapter.setEnableLoadMore(hasmore);
        // All three footer states (loading, failed, ended) point at the same text view inside
        // view_loadmore.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_loadmore;
            }
            @Override
            protected int getLoadingViewId() {
                return R.id.text;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.text;
            }
            @Override
            protected int getLoadEndViewId() {
                return R.id.text;
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: if page 1 returns hasmore=true, scrolling to the end requests page 2,
                // and its rows are appended. If hasmore is false, the request is ignored.
                if(hasmore==true){
                    page++;
                    loadMemberData();
                }
            }
        },mFunsView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the fan's own team page, always as "n_directly", passing the fan's
                // order_add_count so the new page can show it as a badge.
                JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                Intent intent = new Intent(context,MyTeamActivity.class);
                intent.putExtra("data",jsonObject.optString("member_id"));
                intent.putExtra("order_count",jsonObject.optString("order_add_count"));
                intent.putExtra("relation","n_directly");
                context.startActivity(intent);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                final MyTeamActivity activity = MyTeamActivity.this;
                // Accepts either the keyboard's search action or a hardware Enter key-down, and
                // returns true to consume the event. Unlike the search button, this path leaves
                // the search flag and the button label unchanged. It clears hasmore so load-more
                // stays idle until the fresh page-1 response arrives.
                if(actionId==EditorInfo.IME_ACTION_SEARCH ||( event!=null&&event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                    activity.key=searchInput.getText().toString();
                    activity.page=1;
                    activity.hasmore=false;
                    activity.loadMemberData();
                    InputWindowUtils.hideInputWindow(activity,searchInput);
                    return true;

                }
                return false;
            }
        });
    }
    void init(){
        // Any of these extras may be absent, in which case the field is null.
        memberId=getIntent().getStringExtra("data");
        direct=getIntent().getStringExtra("relation");
        orderAddCount=getIntent().getStringExtra("order_count");
        // Only "directly" shows the detail, footprint and remark rows and requests the fans list
        // here. For any other relation, no fans request is made at startup; only the search
        // actions issue one.
        if("directly".equals(direct)){
            setCommonHeader("直属代理");
            memberLayout.setVisibility(View.VISIBLE);
            loadMemberData();
            zujiLayout.setVisibility(View.VISIBLE);
            zujiDivider.setVisibility(View.VISIBLE);
            userMarkLayout.setVisibility(View.VISIBLE);
        }else{
            setCommonHeader("非直属代理");
            memberLayout.setVisibility(View.GONE);
            zujiLayout.setVisibility(View.GONE);
            zujiDivider.setVisibility(View.GONE);
            userMarkLayout.setVisibility(View.GONE);
        }
        // The badge appears only for a non-empty count other than "0". For example, "3" shows a
        // badge reading 3, while "0" or an empty value hides it.
        if(!ShopHelper.isEmpty(orderAddCount)&&!orderAddCount.equals("0")){
            badgeView.setText(orderAddCount);
            badgeView.setVisibility(View.VISIBLE);
        }else{
            badgeView.setVisibility(View.GONE);
        }
        // Marks the first period tab so the UI agrees with the default type.
        type1.setSelected(true);
    }

    void loadData(){
        // Requests the relationship links for memberId, using the relation value passed in by the
        // caller.
        String relationMemberUrl = "https://www.store-api.example/app/v1.6/index.php?act=member_index&op=memberRelationshipLinks&key="+MainApplication.getInstance().getLoginKey();
        relationMemberUrl+="&member_id="+memberId;
        relationMemberUrl+="&relations="+direct;
        RemoteDataHandler.asyncDataStringGet(relationMemberUrl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                try {
                    JSONObject myTeamObject = new JSONObject(responseData.getJson());
                    JSONObject memberInfo = myTeamObject.optJSONObject("member_info");
                    // Display name falls back from nickname to member_name, then to blank. The
                    // same text fills both the header and the detail row, and loadMemberData later
                    // reads it back from the header.
                    if(!ShopHelper.isEmpty(memberInfo.optString("member_nickname"))){
                        name.setText(memberInfo.optString("member_nickname"));
                        memberName.setText(memberInfo.optString("member_nickname"));
                    }else if(!ShopHelper.isEmpty(memberInfo.optString("member_name"))){
                        name.setText(memberInfo.optString("member_name"));
                        memberName.setText(memberInfo.optString("member_name"));
                    }else{
                        name.setText("");
                        memberName.setText("");
                    }
                    userMarkString=memberInfo.optString("remark_name");
                    // With no remark, the label shows a prompt in the inactive state; otherwise it
                    // shows the remark in the activated state.
                    if(ShopHelper.isEmpty(userMarkString)){
                        userMark.setText("点击设置");
                        userMark.setActivated(false);
                    }else{
                        userMark.setText(userMarkString);
                        userMark.setActivated(true);
                    }

                    // Level 1 maps to "VIP" and level 2 to "VP". Any other value falls to the
                    // third label, including a missing field, which optInt reads as 0.
                    String relation2 = memberInfo.optInt("member_level")==1?"VIP":memberInfo.optInt("member_level")==2?"VP":"普通会员";
                    role.setText("团队角色："+relation2);
                    // A direct member at level 0 hides the detail rows that init showed earlier.
                    if("directly".equals(direct)&&memberInfo.optInt("member_level")==0){
                        memberLayout.setVisibility(View.GONE);
                    }
                    if(!ShopHelper.isEmpty(memberInfo.optString("member_avatar"))){
                        avator.setImageURI(memberInfo.optString("member_avatar"));
                    }else{
                        avator.setImageResource(R.drawable.nc_icon_member);
                    }
                    memberBind.setText(memberInfo.optString("invite_time"));
                    memberMobile.setText(memberInfo.optString("member_mobile"));
                    JSONArray myTeamArray = myTeamObject.optJSONArray("relations");
                    if(myTeamArray!=null&&myTeamArray.length()>0){
                        // The chain is rebuilt only when the array is non-empty, and is cleared
                        // first so repeated loads do not stack rows.
                        ralationLayout.removeAllViews();
                        for(int i=0,len=myTeamArray.length();i<len;i++){
                            View childView = View.inflate(MyTeamActivity.this,R.layout.relation_item,null);
                            JSONObject jsonObject = myTeamArray.optJSONObject(i);
                            SimpleDraweeView childIcon = (SimpleDraweeView) childView.findViewById(R.id.role1avator);
                            if(!ShopHelper.isEmpty(jsonObject.optString("member_avatar"))){
                                childIcon.setImageURI(jsonObject.optString("member_avatar"));
                            }else{
                                childIcon.setImageResource(R.drawable.nc_icon_member_login);
                            }
                            TextView childName = (TextView) childView.findViewById(R.id.role1name);
                            // Name priority is true name, then nickname, then member_name.
                            String name = ShopHelper.isEmpty(jsonObject.optString("member_truename"))?(ShopHelper.isEmpty(jsonObject.optString("member_nickname"))?jsonObject.optString("member_name"):jsonObject.optString("member_nickname")):jsonObject.optString("member_truename");
                            childName.setText(name);
                            TextView childRole = (TextView) childView.findViewById(R.id.role1);
                            String relation = jsonObject.optInt("member_level")==1?"VIP":jsonObject.optInt("member_level")==2?"VP":"普通会员";
                            childRole.setText("团队角色："+relation);
                            TextView childLevel = (TextView) childView.findViewById(R.id.ccccc);
                            // The first entry gets the red badge with fixed text. The others get a
                            // gray badge showing their index, so the third entry shows "2".
                            if(i==0){
                                childLevel.setBackgroundResource(R.drawable.shape_red_corner_100);
                                childLevel.setText("我");
                                childLevel.setTextColor(ContextCompat.getColor(MyTeamActivity.this,R.color.app_white));
                            }else{
                                childLevel.setBackgroundResource(R.drawable.shape_gray_corner_100);
                                childLevel.setTextColor(ContextCompat.getColor(MyTeamActivity.this,R.color.cl_333333));
                                childLevel.setText(""+i);
                            }
                            ralationLayout.addView(childView);
                            // A 1px divider follows every row, including the last one.
                            View line = new View(MyTeamActivity.this);
                            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            line.setBackgroundColor(ContextCompat.getColor(MyTeamActivity.this,R.color.cl_dedede));
                            ralationLayout.addView(line,lineparams);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    void loadMemberData(){
        // Builds the fans request from the member id, page and a fixed channel_id=1. The level and
        // keyword parts are added only when they are set.
        String memberUrl = "https://www.store-api.example/app/v1.6/index.php?act=member_index&op=getMemberShipFansList&key="+MainApplication.getInstance().getLoginKey();
        memberUrl+="&member_id="+memberId;
        memberUrl+="&key="+MainApplication.getInstance().getLoginKey();
        memberUrl+="&curpage="+page;
        memberUrl+="&channel_id=1";
        if(!ShopHelper.isEmpty(member_level)){
            memberUrl+="&member_level="+member_level;
        }
        if(!ShopHelper.isEmpty(key)){
            memberUrl+="&keyword="+Uri.encode(key);
        }
        RemoteDataHandler.asyncDataStringGet(memberUrl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // The loader is finished before parsing, so the footer stops even if the body
                // cannot be parsed.
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
                try {
                    JSONObject memberObject = new JSONObject(responseData.getJson());
                    hasmore = memberObject.optBoolean("hasmore");
                    mAdapter.setEnableLoadMore(hasmore);
                    // The label is built from the header name at the time this response arrives.
                    // If loadData has not returned yet, that name is still empty.
                    String nameStr = name.getText().toString();
                    String daiStr = nameStr+" 直属总代理总人数";
                    dailiCount.setText(memberObject.optString("invite_count"));

                    // The search row is hidden when invite_count is 0, which also covers a missing
                    // or non-numeric count because optInt returns 0.
                    if(memberObject.optInt("invite_count")==0){
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                    daili.setText(getBoldSpan(daiStr,nameStr));

                    JSONArray tabArray = memberObject.optJSONArray("fans_level_data");
                    int childCount = relationLayout.getChildCount();
                    // Tabs are built only while the tab layout is empty, so later responses do not
                    // refresh their counts. For n entries, the loop adds n tabs and n-1 dividers;
                    // for example, 3 levels give 5 children.
                    if(tabArray!=null&&tabArray.length()>0&&childCount==0){
                        relationLayout.setVisibility(View.VISIBLE);
                        for(int i=0,len=tabArray.length();i<len;i++){
                            final JSONObject jsonObject = tabArray.optJSONObject(i);
                            final TypefaceTextView textView = new TypefaceTextView(getBaseContext());
                            // Zero width with weight 1 splits the row evenly among the tabs.
                            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            lparam.weight=1;
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(jsonObject.optString("member_levels")+" ("+jsonObject.optString("count")+")");
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                            textView.setBackgroundResource(R.drawable.tab_selector_border);
                            relationLayout.addView(textView,lparam);
                            if(i<len-1){
                                View line = new View(MyTeamActivity.this.getBaseContext());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ShopHelper.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                                params.topMargin = ShopHelper.dp2px(10);
                                params.bottomMargin = ShopHelper.dp2px(10);
                                line.setBackgroundResource(R.color.cl_dedede);
                                relationLayout.addView(line,params);
                            }
                            // The first tab starts active, which matches the unfiltered first
                            // request.
                            if(i==0){
                                currentSelectView=textView;
                                textView.setActivated(true);
                                textView.setTextColor(ContextCompat.getColor(MyTeamActivity.this.getBaseContext(),R.color.baiyanghong));
                            }else{
                                textView.setActivated(false);
                                textView.setTextColor(ContextCompat.getColor(MyTeamActivity.this.getBaseContext(),R.color.cl_333333));
                            }
                            final TextView finalTextView = textView;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap on the active tab does nothing. Any other tab moves
                                    // the highlight to itself, resets paging, takes its
                                    // "member_level" as the filter and reloads from page 1.
                                    if(finalTextView !=currentSelectView){
                                        currentSelectView.setTextColor(ContextCompat.getColor(MyTeamActivity.this.getBaseContext(),R.color.cl_333333));
                                        currentSelectView.setActivated(false);
                                        page=1;
                                        hasmore=false;
                                        finalTextView.setTextColor(ContextCompat.getColor(MyTeamActivity.this.getBaseContext(),R.color.baiyanghong));
                                        finalTextView.setActivated(true);
                                        currentSelectView=finalTextView;
                                        member_level=jsonObject.optString("member_level");
                                        loadMemberData();
                                    }
                                }
                            });
                        }
                    }else if(tabArray==null||tabArray.length()==0){
                        relationLayout.setVisibility(View.GONE);
                        relationLayout.removeAllViews();
                    }
                    JSONArray funsArray = memberObject.optJSONArray("fans_list");
                    // Page 1 replaces the rows, and later pages append, using ShopHelper to
                    // convert the JSON array into a list.
                    if(page==1){
                        mAdapter.setNewData(ShopHelper.jsonArray2List(funsArray));
                    }else{
                        mAdapter.addData(ShopHelper.jsonArray2List(funsArray));
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * These four period tabs are bound by ButterKnife together with the other views, and their
     * click handlers appear below.
     */
    @BindView(R.id.type1)
    TypefaceTextView type1;
    @BindView(R.id.type2)
    TypefaceTextView type2;
    @BindView(R.id.type3)
    TypefaceTextView type3;
    @BindView(R.id.type4)
    TypefaceTextView type4;
    void loadCommissionData(){
        // Requests commission totals for this member over the current type. An empty type still
        // sends the parameter with no value.
        String commissionData = "https://www.store-api.example/mapi/Settlement/getFansCommission?key="+MainApplication.getInstance().getLoginKey();
        commissionData+="&fans_member_id="+memberId;
        commissionData+="&type="+type;
        RemoteDataHandler.asyncDataStringGet(commissionData, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData.getJson());
                    avisbleOrder.setText(jsonObject.optString("order_count"));
                    // Both amounts are prefixed with the currency symbol from ShopHelper; the
                    // order count is shown as returned.
                    avisibleOrderAccount.setText(ShopHelper.getSymbol()+jsonObject.optString("order_total_amount"));
                    totalEaring.setText(ShopHelper.getSymbol()+jsonObject.optString("total_commission"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each period handler selects only its own tab, sets type and reloads the totals. The tabs in
     * order map to sevenDays, thisMonth, lastMonth and an empty type.
     */
    @OnClick(R.id.type1)
    public void onType1Clicked(){
        type1.setSelected(true);
        type2.setSelected(false);
        type3.setSelected(false);
        type4.setSelected(false);
        type="sevenDays";
        loadCommissionData();
    }
    @OnClick(R.id.type2)
    public void onType2Clicked(){
        type1.setSelected(false);
        type2.setSelected(true);
        type3.setSelected(false);
        type4.setSelected(false);
        type="thisMonth";
        loadCommissionData();
    }
    @OnClick(R.id.type3)
    public void onType3Clicked(){
        type1.setSelected(false);
        type2.setSelected(false);
        type3.setSelected(true);
        type4.setSelected(false);
        type="lastMonth";
        loadCommissionData();
    }
    /**
     * The last tab sends an empty type, which loadCommissionData adds to the request as "&type=".
     */
    @OnClick(R.id.type4)
    public void onType4Clicked(){
        type1.setSelected(false);
        type2.setSelected(false);
        type3.setSelected(false);
        type4.setSelected(true);
        type="";
        loadCommissionData();
    }
}
