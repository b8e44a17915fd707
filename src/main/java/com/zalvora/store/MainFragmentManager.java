/*
 * Runs the app's main screen: a four-page view pager driven by a tab bar, with a cart count badge
 * on the third tab and a login gate on the last tab. onCreate binds the views and requests a
 * hotlist id. Only when that request returns does initViews build the pager, so the second page
 * receives the id as its special_id argument. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, lets other code switch tabs, refresh the badge, start a WeChat
 * authorization or show and hide loading. Once the tabs exist, a version check may offer an APK
 * download, and the back key needs two presses within two seconds to finish.
 */
package com.zalvora.store;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.bridevex.app.baseblock.common.StringUtils;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.HttpHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.cart.CartFragment;
import com.zalvora.store.ui.home.WeexHomePageFragment;
import com.zalvora.store.ui.mine.MineFragment;
import com.zalvora.store.ui.mine.MobileBindFloat;
import com.zalvora.store.widght.BYBadgeView;
import com.base.baiyang.widget.UpdateView;
import com.base.baiyang.widget.bean.Version;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * invokeDefaultOnBackPressed goes straight to the activity's default back handling, so callers of
 * it bypass the two-press check that onKeyDown applies.
 */
public class MainFragmentManager extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Filled by the generated binding during ButterKnife.bind in onCreate; pages and tabs are only
     * attached to these views later, in initViews.
     */
    @BindView(R.id.content)
    NoScrollViewPager mContent;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    private MainApplication myApplication;
    private FragmentManager fragmentManager;
    public static final String REFRESH_MSG = "com.zalvora.store.refresh_msg";
    /**
     * Static, so the flag is shared by every instance of this activity; exit() sets it on the
     * first back press and mHandler clears it two seconds later.
     */
    private static boolean isExit = false;

    /**
     * Any message it receives clears isExit, which is how the delayed message from exit() closes
     * the two-press window; the same handler also runs the DownCallback progress loop.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
    UMShareAPI mShareAPI;
    /**
     * Stays empty if the hotlist response cannot be parsed, in which case page 1 is created with
     * an empty special_id.
     */
    String hotlist_id = "";

    /**
     * Requests the hotlist id with the login key appended, stores it in hotlist_id, and only then
     * builds the whole UI via initViews.
     */
    private void getHotGoods(){
        String url = "https://api.store.example/app/v1.6/index.php?act=hotlist&op=index";
        url = url + "&key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet( url , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getJson());
                    hotlist_id = jsonObject.optString("hotlist_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try so the tabs are built even when the response is missing or
                // cannot be parsed; any parse exception is only printed.
                initViews();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view.
        this.setContentView(R.layout.main_view);
        ButterKnife.bind(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        MyExceptionHandler.getInstance().setContext(this);
        fragmentManager = this.getSupportFragmentManager();
        myApplication = (MainApplication) getApplicationContext();
        // On recreation from saved state, a null name with POP_BACK_STACK_INCLUSIVE pops every
        // entry on the fragment back stack.
        if(savedInstanceState != null){
            fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fullScreen(this);
        mShareAPI = UMShareAPI.get( this );
        // The pager and tabs do not exist yet at this point; they are created asynchronously when
        // the hotlist request returns.
        getHotGoods();
        //注册广播接收者
        registerBoradcastReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    Runnable downloadRunnable = new Runnable(){
        @Override
        public void run() {
        }
    };

    long downloadId = -1;
    DownloadManager downloadManager;

    /**
     * Starts WeChat OAuth through UMShareAPI; the result comes back through onActivityResult,
     * which forwards it to mShareAPI so this listener fires.
     */
    private void callWX(){
        mShareAPI.doOauthVerify( MainFragmentManager.this , SHARE_MEDIA.WEIXIN , new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Ignores a result with no data or from any platform other than WeChat; only the
                // three token fields are passed on.
                if(map==null ) return ;
                if(share_media != SHARE_MEDIA.WEIXIN ) return ;
                String access_token = map.get("access_token");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                loginWx(access_token, openid , unionid );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText( getApplicationContext() , "授权失败" , Toast.LENGTH_SHORT ).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText( getApplicationContext() , "取消授权" , Toast.LENGTH_SHORT ).show();
            }
        });
    }

    /**
     * Kept as a field so the async callback in loginWx can dismiss the dialog that loginWx opened.
     */
    MyDialog dialog;
    /**
     * Posts openid and unionid (access_token is received but not sent), showing a blocking dialog
     * until the reply arrives.
     */
    private void loginWx(String access_token,final String openid ,final String unionid){
        HashMap<String ,String> params = new HashMap<>();
        params.put( "client","Android" );
        params.put( "openid" , openid );
        params.put( "unionid" ,unionid);
        String url = "https://api.store.example/app/v1.6/index.php?act=connect&op=wxLoginByUnionid";
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        RemoteDataHandler.asyncPostDataString( url , params , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                dialog.dismiss();
                // Code 200 logs the user in with the returned JSON; code 21003 opens
                // MobileBindFloat with the two ids under request code 1999; any other code shows
                // the server's JSON in a dialog.
                if( data.getCode() == 200 ){
                    ShopHelper.login(MainFragmentManager.this , myApplication , json);
                } else if (data.getCode() == 21003) {
                    Intent intent = new Intent( MainFragmentManager.this , MobileBindFloat.class);
                    intent.putExtra("openid" , openid );
                    intent.putExtra("unionid" , unionid);
                    startActivityForResult( intent , 1999);
                } else {
                    ShopHelper.showDialog(MainFragmentManager.this , json , null );
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver( mBroadcastReceiver );
        mHandler.removeCallbacks(downloadRunnable);
    }

    /**
     * Subscribes mBroadcastReceiver to eight custom action strings, each handled in onReceive.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("3");//添加接收广播的类型
        myIntentFilter.addAction("9");
        myIntentFilter.addAction("7");
        myIntentFilter.addAction("1");
        myIntentFilter.addAction("22");//购物车数量更新
        myIntentFilter.addAction("loginWX");
        myIntentFilter.addAction("loading");
        myIntentFilter.addAction("unloading");
        //注册广播接收者
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps are not delivered to it.
            registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Maps actions to tabs, "9" to 0, "7" to 1, "3" to 2 and "1" to 3; selecting a tab fires the
     * tab listener set in initViews, which moves the pager.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("3")) {
                mTabLayout.getTabAt(2).select();
            } else if (action.equals("9")) {
                mTabLayout.getTabAt(0).select();
            } else if (action.equals("7")) {
                mTabLayout.getTabAt(1).select();
            }else if (action.equals("7")) {
                mTabLayout.getTabAt(1).select();
            }else if (action.equals("1")) {
                mTabLayout.getTabAt(3).select();
            }else if (action.equals("22")) {
                // Without a login key the badge uses the local Global.cartnum; with one it asks
                // the server through setCartNumShow.
                if(StringUtils.isEmpty(myApplication.getLoginKey())) {
                    if (Global.cartnum == 0) {
                        mBadgeView.hide();
                    } else {
                        mBadgeView.show();
                        // Counts above 99 are capped in the text: 150 shows "99+", while 5 shows
                        // "5"; a count of 0 hides the badge.
                        if(Integer.valueOf(Global.cartnum).intValue() > 99){
                            mBadgeView.setText("99+");
                        } else {
                            mBadgeView.setText(""+Global.cartnum);
                        }
                    }
                } else {
                    setCartNumShow();
                }
            } else if(action.equals("loginWX")){
                callWX();
            } else if(action.equals("loading")) {
                showLoading();
            } else if(action.equals("unloading")) {
                dismissLoading();
            }
        }
    };

    /**
     * 处理分享或者授权后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required so UMShareAPI can deliver the WeChat authorization result to the listener
        // registered in callWX.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created in initViews on the third tab; it stays null until initViews has run.
     */
    BYBadgeView mBadgeView;

    /**
     * Builds the four-page adapter, links tabs and pager in both directions, inflates a custom
     * view for each tab, sets the initial badge and then starts the version check.
     */
    private void initViews() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are created lazily by the adapter; page 1 reads hotlist_id when it is
                // created, which is after getHotGoods has stored it.
                switch (position){
                    case 0:
                        return new WeexHomePageFragment();
                    case 1:
                        WeexSpecialFragment homepageFragment = new WeexSpecialFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("special_id" , hotlist_id );
                        homepageFragment.setArguments( bundle );
                        return homepageFragment;
                    case 2:
                        return new CartFragment();
                    case 3:
                        return new MineFragment();
                }
                // Reached only for positions outside 0 to 3, which a count of 4 never produces.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getStringArray(R.array.homeTabText)[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        // Tab taps move the pager with a smooth scroll, and the page-change listener added below
        // moves the tab on swipes, so the two stay in sync.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mContent.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Creates one tab per page, titled by getPageTitle; this must happen before the loop below
        // reads getTabCount.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mContent.setAdapter(adapter);
        // A limit of 4 covers all three non-visible pages, so no page is destroyed when switching
        // tabs.
        mContent.setOffscreenPageLimit(4);
        final int tabCount = mTabLayout.getTabCount();
        String[] title = getResources().getStringArray(R.array.homeTabText);
        // Indexed by the same i as the title array, so the icon order must match both the page
        // order and the homeTabText entries.
        int[] icons = {R.drawable.tab_home_image,R.drawable.tab_home_hot,R.drawable.tab_cart_image, R.drawable.tab_mine_image};
        //遍历TabLayout的tabItem并添加oucView
        for (int i = 0; i < tabCount; i++) {
            final TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            View itemView = View.inflate(this, R.layout.home_tab_item_view, null);

            TextView textView = (TextView) itemView.findViewById(R.id.main);
            //绑定文字
            textView.setText(title[i]);

            textView.setCompoundDrawablesWithIntrinsicBounds(0,icons[i], 0, 0);
            textView.setCompoundDrawablePadding(ShopHelper.dp2px(5));
            TextView textView1 = (TextView) itemView.findViewById(R.id.badge);

            // With 4 pages, len - 2 is tab 2 (cart), which gets the badge, and len - 1 is tab 3,
            // which gets the login gate.
            final int len = adapter.getCount();
            if(i == len - 2) {
                mBadgeView = new BYBadgeView( this , textView1);
                mBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(this , R.color.style_text_color));
                mBadgeView.setOnShowListener(new BYBadgeView.OnShowListener() {
                    @Override
                    public void onShow(boolean badge) {
                    }
                });
                mBadgeView.setBadgePosition( 2 );
                mBadgeView.setBadgeMargin( ShopHelper.dp2px(0) , ShopHelper.dp2px( 0 ) );
                mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            // Tapping the last tab without a login key opens the authentication screen instead of
            // switching; with a key it moves the pager to the last page.
            if( i == len - 1 ) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())){
                            ShopHelper.openAuthen(MainFragmentManager.this.getApplicationContext());
                        } else {
                            mContent.setCurrentItem(len -1, true);
                        }
                    }
                });
            }
            //绑定视图
            tabAt.setCustomView(itemView);
        }
        // The login key is treated as absent when it is the literal text "null" or empty; then the
        // badge uses the local Global.cartnum instead of the server count.
        if( !myApplication.getLoginKey().equals("null") && !myApplication.getLoginKey().equals("") ){
            setCartNumShow();
        } else {
            if(Global.cartnum==0){
                mBadgeView.hide();
            }else{
                mBadgeView.show();
                if(Integer.valueOf( Global.cartnum ).intValue() > 99){
                    mBadgeView.setText( "99+" );
                } else {
                    mBadgeView.setText( ""+Global.cartnum );
                }
            }
        }
        // Runs once per initViews call, after the tabs are built.
        versionUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "data" extra is a tab index; the default of -1 or any index at or above the tab
        // count is ignored, so 2 selects the cart tab and 4 does nothing.
        int data = intent.getIntExtra("data", -1);
        if( data >= 0 && mTabLayout.getTabCount()>data ) {
            mTabLayout.getTabAt(data).select();
        }
    }

    /**
     * Fetches total_count from the server and shows it on the badge: 0 or a missing field hides
     * it, 120 shows "99+", 8 shows "8"; a non-200 code or bad JSON also hides it.
     */
    public void setCartNumShow(){
        HashMap<String , String> params = new HashMap<>();
        params.put("key" , myApplication.getLoginKey());
        RemoteDataHandler.asyncPostDataString( "https://api.store.example/app/v1.6/index.php?act=member_cart&op=cart_count", params , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if( data.getCode() == 200 ) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.optInt( "goods_count" );
                        jsonObject.optInt( "drug_count" );
                        int total_count = jsonObject.optInt( "total_count" );
                        if (total_count == 0) {
                            mBadgeView.hide();
                        } else {
                            mBadgeView.show();
                            if (total_count > 99) {
                                mBadgeView.setText("99+");
                            } else {
                                mBadgeView.setText(String.valueOf(total_count));
                            }
                        }
                    } catch (JSONException e) {
                        mBadgeView.hide();
                    }
                } else{
                    mBadgeView.hide();
                }
            }
        });
    }

    /**
     * Fetches version info; a parsed Version whose version code is greater than 143 opens an
     * UpdateView whose confirm action downloads and installs the APK.
     */
    public void versionUpdate() {
        RemoteDataHandler.asyncDataStringGet( "https://api.store.example/app/v1.6/index.php?act=index&op=apk_version" , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if( data.getCode() == 200 ) {
                    String json = data.getJson();
                    try {
                        final Version version = gson.fromJson(json, Version.class);
                        if(version!=null && version.getVersion_code()> 143) {
                            final UpdateView updateView = new UpdateView( MainFragmentManager.this );
                            updateView.setVersion(version);
                            updateView.setDoneListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ShopHelper.isEmpty(version.getUrl())) {
                                        // The APK goes into a storeapp folder under the app's
                                        // external files directory, named after the version
                                        // string, so version "2.1" gives "2.1.apk".
                                        String pathDir = context.getExternalFilesDir(null) + "/storeapp/";
                                        File downloadDir = new File(pathDir);
                                        if (!downloadDir.exists()) {
                                            downloadDir.mkdirs();
                                        }
                                        final File downloadN = new File(downloadDir, version.getVersion() + ".apk");
                                        final DownCallback downCallback = new DownCallback(updateView);
                                        RemoteDataHandler.download( version.getUrl() , downloadN , new HttpHelper.Call(){

                                            @Override
                                            public void progress(long cur, long total) {
                                                // Percentage computed in float and truncated: 512 of
                                                // 2048 bytes gives 25.
                                                downCallback.setDownloadProgress((int) (((float)  (cur * 100)) / total));
                                                // The first progress event starts DownCallback on
                                                // mHandler; from then on it reposts itself every 100
                                                // ms, so the view is refreshed through the handler
                                                // rather than from each download callback.
                                                if(!downCallback.isDownloadStart() ) {
                                                    downCallback.setDownloadStart( true );
                                                    mHandler.post(downCallback);
                                                }
                                            }

                                            @Override
                                            public void finish() {
                                                Log.i("transform" , "finish");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateView.setProgress(100);
                                                    }
                                                });
                                                // Clearing the flag and removing pending callbacks
                                                // stops the 100 ms loop before the installer is
                                                // launched with a URI from
                                                // ShopHelper.getUriFromFile.
                                                downCallback.setDownloadStart( false );
                                                mHandler.removeCallbacks(downCallback);
                                                ShopHelper.installApk(context , ShopHelper.getUriFromFile(context , downloadN ));
                                            }

                                            @Override
                                            public void error(String message) {
                                                Log.i("transform" , message);
                                                // On failure the loop is stopped the same way and
                                                // the bar is reset to 0 on the UI thread.
                                                downCallback.setDownloadStart( false );
                                                mHandler.removeCallbacks(downCallback);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateView.setProgress(0);
                                                    }
                                                });
                                            }
                                        } );
                                    }
                                }
                            });
                            updateView.init();
                            updateView.showPopupWindow();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * get the bytes and status of a download.
     *
     * @param downloadId
     */
    private int[] getBytesAndStatus(long downloadId) {
        if(downloadManager == null){
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(
                        DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Shared between the download callbacks, which write downloadProgress and downloadStart, and
     * mHandler, which runs this and pushes the progress to the UpdateView.
     */
    class DownCallback implements Runnable {

        boolean downloadStart = false;
        int downloadProgress;
        UpdateView updateView;

        public DownCallback(UpdateView updateView){
            this.updateView = updateView;
        }
        public boolean isDownloadStart()
        {
            return downloadStart;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public void setDownloadStart(boolean downloadStart)
        {
            this.downloadStart = downloadStart;
        }
        @Override
        public void run()
        {
            // While downloadStart is true each run shows the latest percentage and schedules the
            // next run; once it is false the next run sets 100 and does not repost, ending the
            // loop.
            if (downloadStart)
            {
                // 设置进度条
                updateView.setProgress(downloadProgress);

                // 每隔100ms执行一次
                mHandler.postDelayed(this, 100);
            }
            else
            {
                updateView.setProgress(100);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is not called, so exit() alone decides whether the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets isExit, shows a toast and schedules a reset in 2000 ms; presses at 0 s
     * and 1.5 s finish the activity, while presses at 0 s and 2.5 s just show the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

}
