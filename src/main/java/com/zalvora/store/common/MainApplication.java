/*
 * Application singleton that sets up shared services at start-up: it tracks activities through
 * lifecycle callbacks, initialises the image loader, and registers the Weex modules. The member's
 * session lives in a private SharedPreferences file, so it survives restarts. The authentication
 * object and the search hints, by contrast, are held in memory only. loadingUserInfo refreshes the
 * stored member details from the server, but only while the same login key is still current.
 */
package com.zalvora.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalvora.store.AppContext;
import com.zalvora.store.common.zalvora.AppManager;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.weex.AuthModule;
import com.zalvora.store.weex.CommonModule;
import com.zalvora.store.weex.GoodsModule;
import com.zalvora.store.weex.HomePageModule;
import com.taobao.weex.WXSDKEngine;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Generation B's application: the member's session (kept across restarts), the search hints, the
 * current activity, and the Weex modules.
 */
public class MainApplication extends AppContext {

    private static MainApplication instance;
    public static Context _context;

    private SharedPreferences session;
    private Authentication authentication;
    private String searchHotName = "";
    private String searchHotValue = "";
    private ArrayList<String> searchKeyList = new ArrayList<>();
    private Activity currentActivity;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The static handles are set before anything else, so code run later in start-up can reach
        // the application.
        instance = this;
        _context = this;
        // The session file is opened before super.onCreate, so any session read made during the
        // base start-up finds it ready.
        session = getSharedPreferences("member", MODE_PRIVATE);
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                AppManager.addActivity(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                AppManager.removeActivity(activity);
                // The current activity is cleared only if it is the one being destroyed, so
                // destroying a background screen keeps the foreground reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // A failure while registering Weex modules is printed and skipped, so app start-up
        // continues.
        try {
            WXSDKEngine.registerModule("auth", AuthModule.class);
            WXSDKEngine.registerModule("goods", GoodsModule.class);
            WXSDKEngine.registerModule("common", CommonModule.class);
            WXSDKEngine.registerModule("homePage", HomePageModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure yields 0 rather than throwing.
            return 0;
        }
    }

    private String read(String name) {
        // A missing key reads as an empty string, never as null.
        return session.getString(name, "");
    }

    private void write(String name, String value) {
        // Null is stored as an empty string. apply writes in the background, but the in-memory
        // value is visible to reads at once.
        session.edit().putString(name, value == null ? "" : value).apply();
    }

    public String getLoginKey() {
        return read("key");
    }

    public void setLoginKey(String loginKey) {
        write("key", loginKey);
    }

    public String getMemberID() {
        return read("member_id");
    }

    public void setMemberID(String memberID) {
        write("member_id", memberID);
    }

    public String getUserName() {
        return read("username");
    }

    public void setUserName(String userName) {
        write("username", userName);
    }

    public void setMemberAvatar(String avatar) {
        write("avatar", avatar);
    }

    public int getUserlevel() {
        return session.getInt("level", 0);
    }

    public void setUserlevel(int level) {
        session.edit().putInt("level", level).apply();
    }

    public String getMobile() {
        return read("mobile");
    }

    /** The mobile number with its middle four digits hidden. */
    public String getEncryptMobile() {
        String mobile = getMobile();
        // Only numbers of 11 or more characters are masked, keeping the first 3 and everything
        // from index 7 on. For example, "12345678901" becomes "123****8901". Shorter numbers are
        // returned as they are.
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public String getAreaId() {
        return read("area_id");
    }

    public String getInviteCode() {
        return read("invite_code");
    }

    public boolean isHasAccount() {
        return session.getBoolean("has_account", false);
    }

    public void setHasAccount(boolean hasAccount) {
        session.edit().putBoolean("has_account", hasAccount).apply();
    }

    public boolean isIsCheckLogin() {
        // Being logged in means only that a non-empty login key is stored.
        return !ShopHelper.isEmpty(getLoginKey());
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        // The authentication object is kept in memory only, so it is lost when the process
        // restarts.
        this.authentication = authentication;
    }


    public void setSearchHotName(String searchHotName) {
        this.searchHotName = searchHotName;
    }


    /** The keyword of the hot term the search hint shows. */
    public String getSearchHotValue() {
        return searchHotValue;
    }

    public void setSearchHotValue(String searchHotValue) {
        this.searchHotValue = searchHotValue;
    }


    public void setSearchKeyList(ArrayList<String> searchKeyList) {
        this.searchKeyList = searchKeyList;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Loads the member's details for the session of key. */
    public void loadingUserInfo(final String key, String userId) {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_index&op=index&key=" + key, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Responses other than 200 are dropped. So is a response whose key no longer
                // matches the stored one, which happens after a logout or an account switch while
                // the request was in flight.
                if (data.getCode() != 200 || !key.equals(getLoginKey())) {
                    return;
                }
                try {
                    // If member_info is missing or the JSON is invalid, this throws before any
                    // write, so the earlier values stay. The opt reads after it do not throw, and
                    // they store "", 0 or false for absent keys.
                    JSONObject info = new JSONObject(data.getJson()).getJSONObject("member_info");
                    setUserName(info.optString("user_name"));
                    setMemberAvatar(info.optString("avatar"));
                    setUserlevel(info.optInt("level"));
                    write("mobile", info.optString("mobile"));
                    setHasAccount(info.optBoolean("has_account"));
                    write("area_id", info.optString("area_id"));
                    write("invite_code", info.optString("invite_code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
