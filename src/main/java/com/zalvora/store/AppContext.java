/*
 * Holds app-wide session state (login flag, token, cart quantity, location, region list, user id
 * and phone) and starts third-party services once per process. The login flag and token are cached
 * in fields and mirrored in the inherited key-value store; their getters fall back to the stored
 * values. onCreate runs in a fixed order: chat SDK, API environment, network headers, location
 * client, image pipeline, activity lifecycle tracking, analytics, and the video SDK, which starts
 * only in the main process. Location is fetched once each time the first activity starts, and the
 * receiver stops the client after every result.
 */
package com.zalvora.store;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import cn.xiaoneng.uiapi.Ntalker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvora.store.analytics.AnalyticsInitializer;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.model.Location;
import com.zalvora.store.model.UserRegionList;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;
import com.bridevex.app.baseblock.BaseApplication;
import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.FileUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.bridevex.app.baseblock.image.ImagePipelineConfigFactory;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.NetworkConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class AppContext extends BaseApplication {

    public ImageLoader imageLoader;
    public Drawable defaultUserIcon;

    /**
     * Returns the cached flag; while it is false, each call re-reads the persisted "loginStatus"
     * key, defaulting to false. Once true it stays true in memory until setLoggedIn(false).
     */
    public boolean isLoggedIn() {
        if (!loggedIn) {
            loggedIn = getOrDefault("loginStatus", false);
        }
        return loggedIn;
    }

    private boolean loggedIn = false;

    /**
     * An empty value means "not loaded yet", so getToken reloads it from the store.
     */
    private String token = "";

    /**
     * Only a true flag is persisted; false removes the key, so a later isLoggedIn fallback yields
     * the default false rather than a stale true.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (loggedIn) {
            put("loginStatus", loggedIn);
        } else {
            remove("loginStatus");
        }
    }

    /**
     * Clears only the login flag and the cart count; the token, user id and phone are left as they
     * are. The cart count becomes an empty string, not "0".
     */
    public void logout() {
        setLoggedIn(false);
        cartQty = "";
    }

    public int cartCountDefault = 9;
    /**
     * String form of the cart count, written by AppMain when a CART_QTY event arrives.
     */
    public String cartQty = "0";

    /**
     * Casts the context that onCreate stored in the inherited field, so it is usable only after
     * onCreate has run.
     */
    public static synchronized AppContext getInstance() {
        return (AppContext) appContext;
    }

    /**
     * Number of activities that are started but not yet stopped; the move from 0 to 1 is what
     * starts a location request.
     */
    public int activityStartCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getInstance and the analytics init below both depend on it.
        appContext = this.getApplicationContext();

        if (!debugMode) {
        }
        // In debug mode, any stored environment value other than 2 switches the chat setting ids
        // to the test ids before the SDK starts. When nothing is stored, the default 2 keeps the
        // normal ids; for example, a stored 1 selects the test ids.
        if (debugMode && 2 != getOrDefault("CHANG_ENVIRONMENT", 2)) {
            appIdPrimary = "YOUR_NTALKER_TEST_SETTING_ID";
            appIdSecondary = "YOUR_NTALKER_TEST_SETTING_ID";
            chatSettingId = "YOUR_NTALKER_TEST_SETTING_ID";
        }
        //上下文，渠道名称，渠道密匙
        Ntalker.getInstance().initSDK(getApplicationContext(), channelId, sdkKey);
        //debug模式 true false
        Ntalker.getInstance().enableDebug(debugMode);

        //要选择的环境
        ApiPaths.setEnvironment(getOrDefault("CHANG_ENVIRONMENT", 3));

        // Both values feed outgoing request headers; the user agent also embeds the version, the
        // OS release and the channel name.
        NetworkConfig.versionName = getString(R.string.version_name);
        NetworkConfig.userAgent = getUserAgent();

        //初始化定位
        initLocation();

        initEnvironment();
        //初始化Fresco图片加载框架
        initImagePipeline();
        // Counts started activities so the app can tell when it comes back to the foreground from
        // a state with no visible activity.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Starts the client only on the first start after all activities have stopped.
                // Because the receiver stops the client after one result, each return to the
                // foreground yields one fix.
                if (activityStartCount == 0) {
                    locationClient.start();
                }
                activityStartCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment in onActivityStarted to keep the count balanced.
                activityStartCount--;
                if (activityStartCount == 0) {
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        /* 初始化三方平台统计分析 */
        try {
            // An encoding failure is only printed, so startup goes on without analytics.
            new AnalyticsInitializer().init(appContext, getResources().getString(R.string.UMENG_APPKEY));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        //初始化乐视SDK
        String currentProcName = getProcessName(this, android.os.Process.myPid());
        // Application.onCreate runs in every process of the app; the video SDK is set up only
        // where the process name equals the package name. A null process name never matches, so
        // the setup is skipped.
        if (getApplicationInfo().packageName.equals(currentProcName)) {
            LeCloudPlayerConfig.getInstance().setPrintSdcardLog(true).setIsApp().setUseLiveToVod(true);
            LeCloudProxy.init(getApplicationContext());
        }

    }

    public static int CHANG_ENVIRONMENT = 0;
    public static int debugEnabled = 0;

    private void initEnvironment() {
    }

    /**
     * The first two default images share bg_default, and the third uses the user icon that is also
     * kept in defaultUserIcon.
     */
    private void initImagePipeline() {
        imageLoader = ImageLoader.getInstance(this);
        Drawable drawable = getResources().getDrawable(R.mipmap.bg_default);
        defaultUserIcon = getResources().getDrawable(R.drawable.setting_user_icon);
        imageLoader.setDefaultImages(drawable, drawable, defaultUserIcon);
        // The disk cache under the "zalvora" external directory is used only when that directory
        // already exists; every other case gets the default pipeline config.
        if (FileUtils.hasExternalStorage()) {
            File cacheDir = FileUtils.getExternalDir("zalvora");
            if (cacheDir.exists()) {
                //配置磁盘缓存
                ImagePipelineConfig cacheConfig = ImagePipelineConfigFactory.createDiskCacheConfig(this, cacheDir, "zalvora", "fresco");
                imageLoader.init(cacheConfig);
            } else {
                ImagePipelineConfig cacheConfig = ImagePipelineConfigFactory.createDefaultConfig(this);
                imageLoader.init(cacheConfig);
            }
        } else {
            ImagePipelineConfig cacheConfig = ImagePipelineConfigFactory.createDefaultConfig(this);
            imageLoader.init(cacheConfig);
        }
    }

    /**
     * Shuts down the image pipeline and finishes every tracked activity, then kills the process;
     * System.exit is the last step. Any exception along the way is ignored.
     */
    public void exitApp() {
        try {
            Fresco.shutDown();
            ActivityCollector.finishAll();
            ActivityCollector.clear();
            int i = android.os.Process.myPid();
            android.os.Process.killProcess(i);
            System.exit(0);
        } catch (Exception e) {

        }
    }

    /**
     * Each call with an empty cached token reloads the persisted "token" key.
     */
    public String getToken() {
        if (StringUtils.isEmpty(token)) {
            token = (String) get("token");
        }
        return token;
    }

    /**
     * A null or empty token removes the persisted key; any other value is stored. The field keeps
     * the value exactly as passed.
     */
    public void setToken(String token) {
        this.token = token;
        if (!StringUtils.isEmpty(token)) {
            put("token", token);
        } else {
            remove("token");
        }
    }

    private boolean locationPending = false;

    public boolean isLocationPending() {
        return locationPending;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }

    private com.zalvora.store.model.Location location;

    /**
     * Never returns null; before the first fix it returns a new empty Location on each call, so
     * changes made to that object are not kept.
     */
    public Location getLocation() {
        if (null == location) {
            return new Location();
        } else {
            return location;
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Stays null until initLocation runs in onCreate. The lifecycle callback dereferences it,
     * which works only because onCreate finishes before any activity starts.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationReceiver = new LocationReceiver();

    /**
     * Registers the listener but does not start the client; starting is left to the lifecycle
     * callback.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationReceiver);
        configureLocationOption();
    }

    /**
     * Address info is requested because the receiver copies province, city and district from each
     * result.
     */
    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * Inner, non-static class, so it can call setLocation and reach locationClient on the
     * enclosing application.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                // Only GPS, network and offline results count as success and replace the stored
                // location. Every other type is only logged and leaves the previous location in
                // place.
                Location location = new Location();
                location.setProvince(bdLocation.getProvince());
                location.setCity(bdLocation.getCity());
                location.setDistrict(bdLocation.getDistrict());
                setLocation(location);
                Logger.debug("location : " + location, new Object[0]);
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                Logger.debug("describe : " + "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因", new Object[0]);
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                Logger.debug("describe : " + "网络不同导致定位失败，请检查网络是否通畅", new Object[0]);
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                Logger.debug("describe : " + "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机", new Object[0]);
            } else {
                Logger.debug("error code : " + bdLocation.getLocType(), new Object[0]);
            }
            // Runs after every result, success or failure, which limits each start to a single
            // callback.
            locationClient.stop();
        }
    }

    private com.zalvora.store.model.UserRegionList userRegionList;

    /**
     * Null until AppMain's USER_REGION request succeeds and stores it.
     */
    public com.zalvora.store.model.UserRegionList getUserRegionList() {
        return userRegionList;
    }

    public void setUserRegionList(UserRegionList userRegionList) {
        this.userRegionList = userRegionList;
    }

    public String getUserAgent() {
        // Format: "ZalvoRaStore/<version> (Android; <release>; Scale/2.00)<channel>;". There is no
        // space before the channel, and a null channel appends the text "null".
        return "ZalvoRaStore/" + getResources().getString(R.string.version_name) + " (Android; " + Build.VERSION.RELEASE + "; Scale/2.00)" + getChannelName() + ";";
    }

    /**
     * Reads the channel string from the manifest meta-data. It returns null when the package
     * manager, the application info, the meta-data or the key is missing, and also when the lookup
     * throws NameNotFoundException.
     */
    public String getChannelName() {
        String channelName = null;
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e.toString(), new Object[0]);
        }

        return channelName;
    }

    /**
     * Kept in memory only. AppMain reads the id and the phone as the third-party login name and
     * password.
     */
    private String userId;
    private String userPhone;


    public String getUserID() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Static chat settings; chatSettingId is passed to the chat start in AppMain, and onCreate may
     * replace these ids with test ids in debug mode.
     */
    public static String appIdPrimary = "YOUR_NTALKER_SETTING_ID_1";
    public static String appIdSecondary = "YOUR_NTALKER_SETTING_ID_2";
    public static String chatSettingId = "YOUR_NTALKER_SETTING_ID_3";

    /**
     * Passed to the chat SDK's initSDK in onCreate.
     */
    public static String channelId = "YOUR_NTALKER_SITE_ID";
    public static String sdkKey = "YOUR_NTALKER_SDK_KEY";

    /**
     * Scans the running processes for the given pid. It returns null when the list is null or no
     * entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
