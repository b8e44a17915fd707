/*
 * Static helpers shared by the screens: text, number, colour and identity-number rules; toasts and
 * alerts built from server replies; empty, header and tag views for lists; and actions that call
 * the shop's server or open screens. Server calls go through RemoteDataHandler and report back
 * through toasts, alerts and the broadcast action "22", which both login and addCart send. Most
 * screens open through start, which adds the new-task flag when the context is not an Activity.
 * login stores the key on the application it is given, and isLogin and finishMission read the key
 * back through MainApplication.getInstance().
 */
package com.zalvora.store.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.auth.AuthenticationActivity;
import com.zalvora.store.bargain.DoneCallback;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.track.Statistics;
import com.zalvora.store.ui.mine.AuthenLoginActivity;
import com.zalvora.store.ui.mine.LoginActivity;
import com.zalvora.store.ui.mine.upgrade.TaskAdapter;
import com.zalvora.store.utils.IOSDialog;
import com.zalvora.store.ui.home.BridgeWebViewActivity;
import com.zalvora.store.ui.home.CrossChannelActivity;
import com.zalvora.store.ui.home.CrossSpecialActivity;
import com.zalvora.store.ui.home.SpecialActivityOld;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.ui.type.GoodsListFragmentManager;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generation B's shared helpers: text and number rules, messages, images, the views lists share,
 * login, cart and favourite calls, sharing and chat.
 */
public class ShopHelper {

    /**
     * Base address of the shop API; the cart and favourite calls append act and op query
     * parameters that name the action, e.g. "?act=member_cart&op=cart_add".
     */
    private static final String API = "https://www.shop.example/app/v1.6/index.php";

    public static boolean isEmpty(String text) {
        // Blank means null, or nothing left after trim; unlike MoneyFormatter.isEmpty, the text
        // "null" is not empty here.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        // Goes through toString, so a Spannable or StringBuilder is judged by the same trim rule.
        return text == null || isEmpty(text.toString());
    }

    /** Whether a member is logged in. */
    public static boolean isLogin() {
        MainApplication app = MainApplication.getInstance();
        // False when getInstance returns null or the stored key is blank.
        return app != null && !isEmpty(app.getLoginKey());
    }

    public static boolean isLogin(Context context, String key) {
        // Besides a blank key, rejects the literal text "null".
        return !isEmpty(key) && !"null".equals(key);
    }

    public static String getSymbol() {
        return "¥";
    }

    public static String getPriceString(double price) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds half
        // up to "2.68"; toPlainString keeps very large or very small values out of exponent
        // notation.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        float density = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5, not 4. MainApplication.getInstance() must not be null here.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The colour of "#RRGGBB" (or "RRGGBB"), or null when it is no colour. */
    public static Integer parseColor(String color) {
        if (isEmpty(color)) {
            return null;
        }
        try {
            // Adds a missing leading '#', so "ff0000" parses like "#ff0000"; text that
            // Color.parseColor rejects gives null instead of an exception.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Compares two amounts by their decimal values. */
    public static int doubleCompare(double a, double b) {
        // Negative, zero or positive as a is below, equal to or above b; valueOf compares the
        // doubles' shortest decimal texts.
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b));
    }

    /** The text with target coloured. */
    public static CharSequence transString(String text, String target, int color) {
        SpannableString string = new SpannableString(text);
        // Only the first occurrence of target is coloured; an empty target, or one not found,
        // leaves the text plain. text itself must not be null.
        int start = isEmpty(target) ? -1 : text.indexOf(target);
        if (start >= 0) {
            string.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /** Checks a mainland identity card number: 15 digits, or 17 digits and a check character. */
    public static boolean IDCardValidate(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a lower-case x check character pass both the pattern and the
        // comparison at the end.
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            // A 15-digit number holds a two-digit birth year at positions 6 to 11, so prefixing
            // "19" turns 800101 into 19800101 for the date check; this form has no check character
            // to verify.
            return validDate("19" + id.substring(6, 12));
        }
        // The 18-character form holds the full birth date at positions 6 to 13, which must be a
        // real date that is not in the future.
        if (!id.matches("\\d{17}[0-9X]") || !validDate(id.substring(6, 14))) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The weighted sum of the first 17 digits, taken mod 11, gives 0 to 10 and picks one of
        // the table's 11 characters; the number is valid only when that character equals the last
        // one.
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean validDate(String yyyymmdd) {
        // A new format is built on each call. With lenient parsing off, 19990230 fails to parse
        // instead of rolling over into March, so it is rejected.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // The date is read in the default time zone, and a birth date later than the current
            // time is rejected.
            return format.parse(yyyymmdd).getTime() <= System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** The objects of an array; an absent array gives an empty list. */
    public static List<JSONObject> jsonArray2List(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array skips the loop; entries that
        // are not objects are dropped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    /** The deepest category id of a goods record. */
    public static String optGCID(JSONObject goods) {
        // Checks the deepest level first. A missing key gives "" from optString, and "0" is
        // skipped too, so both fall through to the next level: gc_id_3 "0" with gc_id_2 "15"
        // returns "15". goods must not be null.
        for (String key : new String[]{"gc_id_3", "gc_id_2", "gc_id_1", "gc_id"}) {
            if (!isEmpty(goods.optString(key)) && !"0".equals(goods.optString(key))) {
                return goods.optString(key);
            }
        }
        return "";
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the error of a failed reply: its "error" field, or the text itself when it has none. */
    public static void showApiError(Context context, String json) {
        showMessage(context, errorOf(json));
    }

    private static String errorOf(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A reply may wrap its payload in "datas"; when present, the error is looked up there,
            // otherwise at the top level. {"datas":{"error":"sold out"}} gives "sold out".
            if (object.optJSONObject("datas") != null) {
                object = object.optJSONObject("datas");
            }
            if (!isEmpty(object.optString("error"))) {
                return object.optString("error");
            }
        } catch (Exception e) {
            // not JSON: shown as it is
        }
        // Reached when the text is not JSON or has no non-empty error: the whole reply text is
        // shown, and null or blank text gives an empty message.
        return isEmpty(json) ? "" : json;
    }

    /** An alert with the error of a failed reply. */
    public static void showDialog(Context context, String json, DialogInterface.OnClickListener listener) {
        // Only an OK button is set; with a null listener that button just closes the alert.
        new AlertDialog.Builder(context).setMessage(errorOf(json)).setPositiveButton(R.string.ok, listener).show();
    }

    public static void showDialog(Context context, String title, String message, String ok, String cancel, DialogInterface.OnClickListener listener) {
        // The cancel button has no listener, so it only closes the dialog; listener runs only for
        // the ok button.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, listener).setNegativeButton(cancel, null).show();
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // Loads through the application context rather than the view's screen; a failed load shows
        // the launcher icon.
        Glide.with(context.getApplicationContext()).load(url).error(R.drawable.ic_launcher).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view.getContext(), view, url);
    }

    /** Blank space under a list. */
    public static View emptyView(Activity activity) {
        View view = new View(activity);
        // 50dp of height, converted through dp2px.
        view.setMinimumHeight(dp2px(50));
        return view;
    }

    public static View emptyListView(Context context) {
        return emptyListView(context, context.getString(R.string.list_empty));
    }

    public static View emptyListView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 60dp above and below; emptyImageView and headerNoloadingView overwrite this padding on
        // the view they get back.
        view.setPadding(0, dp2px(60), 0, dp2px(60));
        view.setTextColor(Color.GRAY);
        return view;
    }

    public static View emptyImageView(Activity activity, String text) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, dp2px(40), 0, dp2px(20));
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.list_empty);
        layout.addView(image);
        layout.addView(emptyListView(activity, text), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Child 1 is the text view added just above; its padding becomes 12dp on top and none
        // below, replacing emptyListView's 60dp.
        layout.getChildAt(1).setPadding(0, dp2px(12), 0, 0);
        return layout;
    }

    public static View emptyGiftListView(Activity activity) {
        return emptyImageView(activity, activity.getString(R.string.gift_list_empty));
    }

    public static View emptyAccountView(Activity activity, View.OnClickListener listener) {
        // The cast holds because emptyImageView builds a LinearLayout; the button becomes its
        // third child, under the image and the text.
        LinearLayout layout = (LinearLayout) emptyImageView(activity, activity.getString(R.string.account_list_empty));
        Button add = new Button(activity);
        add.setText(R.string.account_add);
        add.setOnClickListener(listener);
        layout.addView(add);
        return layout;
    }

    /** A line of text above a list while it loads. */
    public static View headerView(Context context, String text) {
        // The same centred grey text as an empty list, with its 60dp padding above and below.
        return emptyListView(context, text);
    }

    /** A line of text under a list that has no more. */
    public static View headerNoloadingView(Context context, String text) {
        TextView view = (TextView) emptyListView(context, text);
        // Replaces the 60dp padding with 12dp above and below.
        view.setPadding(0, dp2px(12), 0, dp2px(12));
        return view;
    }

    public static View bargainHeaderView(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.bargain_header);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    public static View createOwnShopTags(Context context, String text) {
        return tag(context, text, R.color.app_red);
    }

    public static View createGoodsTags(Context context, String text) {
        return tag(context, text, R.color.style_text_color);
    }

    /**
     * color is a colour resource id resolved through the context's resources; the 4dp right margin
     * spaces tags laid out in a row of a LinearLayout.
     */
    private static View tag(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(10);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp2px(3), 0, dp2px(3), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(color));
        background.setCornerRadius(dp2px(2));
        view.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp2px(4);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Keeps the login of a reply (key, username, userid), loads the member's details, and moves
     * the guest cart into the member's cart.
     */
    public static void login(Activity activity, MainApplication application, String json) {
        try {
            // The key, username and userid are stored on application before loadingUserInfo and
            // the cart merge run, and both are given the application or these values.
            JSONObject login = new JSONObject(json);
            String key = login.optString("key");
            application.setLoginKey(key);
            application.setUserName(login.optString("username"));
            application.setMemberID(login.optString("userid"));
            application.loadingUserInfo(key, login.optString("userid"));
            Statistics.Instance.setUser(true, login.optString("userid"));
            // With no guest cart, "22" is broadcast at once; otherwise it is broadcast only after
            // the batch add replies.
            if (isEmpty(Global.cartlist)) {
                application.sendBroadcast(new Intent("22"));
                return;
            }
            addCartBatch(activity, application, Global.cartlist, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // The guest cart globals are cleared only on code 200; on any other code they
                    // are kept, but "22" is broadcast either way.
                    if (data.getCode() == 200) {
                        Global.cartlist = "";
                        Global.cartnum = 0;
                        Global.cartListBeanArrayList.clear();
                    }
                    application.sendBroadcast(new Intent("22"));
                }
            });
        } catch (Exception e) {
            // Any exception, including a reply that is not JSON, shows the reply's error text;
            // values stored before the failing step stay set.
            showApiError(activity, json);
        }
    }

    /** Opens the password login. */
    public static void goLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /** Opens the login hub (phone, password or WeChat login). */
    public static void openAuthen(Context context) {
        start(context, new Intent(context, AuthenLoginActivity.class));
    }

    /** Goods that need the buyer's real name: asks to authenticate, then opens the authentication. */
    public static void showAuthDialog(final Context context) {
        IOSDialog.showDialog(context, "实名认证", "购买该商品需要先完成实名认证", "去认证", context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(context, new Intent(context, AuthenticationActivity.class));
            }
        }, null).show();
    }

    /** Reports a growth task done (a quiet report shows nothing); the callback runs when it counted. */
    public static void finishMission(Context context, int type, int value, String configId, TaskAdapter.Callback callback) {
        // Passing no callback makes the report quiet, so neither a toast nor an error is shown;
        // receive is off.
        finishMission(context, type, value, configId, callback, callback == null, false);
    }

    /** receive: takes the reward of a task whose steps are all done. */
    public static void finishMission(final Context context, int type, int value, String configId, final TaskAdapter.Callback callback, final boolean quiet, boolean receive) {
        String key = MainApplication.getInstance().getLoginKey();
        // Without a usable login key, nothing is sent and callback never runs.
        if (!isLogin(context, key)) {
            return;
        }
        // Every value travels as a query parameter, and receive is sent as 1 or 0.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/mission/finishMission?key=" + key + "&mission_type=" + type
                + "&yimei_value=" + value + "&config_id=" + configId + "&receive=" + (receive ? 1 : 0), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On code 200 a non-quiet call shows the reply text, and callback runs even when
                // quiet; on failure only a non-quiet call shows the error, and callback does not
                // run.
                if (data.getCode() == 200) {
                    if (!quiet) {
                        showMessage(context, data.getJson());
                    }
                    if (callback != null) {
                        callback.done();
                    }
                } else if (!quiet) {
                    showApiError(context, data.getJson());
                }
            }
        });
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void addCart(final Context context, MainApplication application, String goodsId, int quantity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("quantity", String.valueOf(quantity));
        // Final copies for the callback, which tracks the add only after the server accepts it.
        final String goods = goodsId;
        final String num = String.valueOf(quantity);
        RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_cart&op=cart_add", params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    showMessage(context, context.getString(R.string.cart_added));
                    // The same "22" broadcast that login sends after merging the cart.
                    context.sendBroadcast(new Intent("22"));
                    addCartTrack(goods, num);
                } else {
                    showApiError(context, data.getJson());
                }
            }
        });
    }

    /** Adds several goods at once; cart is "goodsId,quantity|goodsId,quantity|...". */
    public static void addCartBatch(Context context, MainApplication application, String cart, RemoteDataHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cartlist", cart);
        // The reply goes straight to callback and nothing is shown here; the caller decides what
        // to show, as login does.
        RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_cart&op=cart_batchadd", params, application, callback);
    }

    public static void addCartTrack(String goodsId, String num) {
        // Records an addToCart tracking event with the goods id and quantity.
        Statistics.Instance.track("addToCart", Statistics.Instance.params().add("prodID_var", goodsId).add("quantity_var", num));
    }

    /** Adds the goods (ids joined by commas) to the member's favourites. */
    public static void collectGoodsBatch(Activity activity, String goodsIds, RemoteDataHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsIds);
        // Posts through the login variant with the application instance; the outcome is left
        // entirely to callback.
        RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_favorites&op=favorites_add_batch", params, MainApplication.getInstance(), callback);
    }

    /** Starts a bargain for a goods of a bargain activity; done gets the reply's payload. */
    public static void makeBargain(String id, String bargainActId, String key, final DoneCallback done) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("bargain_act_id", bargainActId);
        params.put("key", key);
        // key travels in the post body together with id and bargain_act_id.
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/Bargain/makeBargain", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        // done gets the whole reply parsed as JSON; when the reply fails to parse,
                        // the exception is only printed and done is not called.
                        done.done(new JSONObject(data.getJson()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Errors are shown with the application context, as no screen is passed in.
                    showApiError(MainApplication.getInstance(), data.getJson());
                }
            }
        });
    }

    /** Opens the customer chat about a goods (order holds id, name, sku_price, goods_image). */
    public static void newshowIm(Context context, String storeId, String title, JSONObject order, int type) {
        // Passes the title, AppContext's chat setting id, the store id and the order on to
        // XiaoNengUtil.
        XiaoNengUtil.getInstance().initXiaoNeng(title, AppContext.chatSettingId, storeId, order);
    }

    public static void share(Activity activity, String text, String title, String url, SHARE_MEDIA media, String image) {
        share(activity, text, title, url, media, image, null);
    }

    /** Shares a link on one platform, or on the one the share board picks when media is null. */
    public static void share(final Activity activity, final String text, final String title, final String url, SHARE_MEDIA media, final String image, final UMShareListener listener) {
        // The listener, possibly null, is set before either branch, so it receives the result of
        // the direct share.
        ShareAction action = new ShareAction(activity).withText(text).withTitle(title).withTargetUrl(url).setCallback(listener);
        if (!isEmpty(image)) {
            // An image is attached only when one is given.
            action.withMedia(new UMImage(activity, image));
        }
        if (media == null) {
            // Without a platform, the board offers the four listed platforms; a tap calls share
            // again with the picked one, which takes the direct branch, so this builder only shows
            // the board.
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform platform, SHARE_MEDIA picked) {
                    share(activity, text, title, url, picked, image, listener);
                }
            }).open();
        } else {
            // setPlatform followed by share sends straight to the given platform without showing
            // the board.
            action.setPlatform(media).share();
        }
    }

    /** Opens a goods' detail. */
    public static void showGoods(Context context, String goodsId) {
        start(context, new Intent(context, GoodsDetailsActivity.class).putExtra("goods_id", goodsId));
    }

    /** Opens the goods list of a brand. */
    public static void showBrand(Context context, String brandId) {
        start(context, new Intent(context, GoodsListFragmentManager.class).putExtra("b_id", brandId));
    }

    public static void showSpecial(Context context, String specialId) {
        start(context, new Intent(context, SpecialActivityOld.class).putExtra("special_id", specialId));
    }

    /** Opens a web page in the app's web screen. */
    public static void showWeb(Context context, String url) {
        start(context, new Intent(context, WebActivity.class).putExtra("url", url));
    }

    /** Opens a link: a web address in the web screen, the app's own links (shopapp://, storeapp://) on the screen that takes them. */
    public static void showUrl(Context context, String url) {
        if (isEmpty(url)) {
            return;
        }
        // startsWith("http") admits both http and https links.
        if (url.startsWith("http")) {
            showWeb(context, url);
            return;
        }
        // Any other link goes out as a VIEW intent limited to this app's package, so only the
        // app's own screens can take it; when none resolves, the link is ignored silently.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            start(context, intent);
        }
    }

    public static void globalClick(Context context, String type, String data) {
        globalClick(context, type, data, null);
    }

    /** Opens what a home or special item points at: its type names the screen, data the goods, keyword, id or link. */
    public static void globalClick(Context context, String type, String data, String title) {
        // Types are matched exactly; an unknown or null type opens nothing.
        if ("goods".equals(type)) {
            showGoods(context, data);
        } else if ("keyword".equals(type)) {
            // A keyword search also passes the keyword as gc_name, the list's title.
            start(context, new Intent(context, GoodsListFragmentManager.class).putExtra("keyword", data).putExtra("gc_name", data));
        } else if ("goods_class".equals(type)) {
            start(context, new Intent(context, GoodsListFragmentManager.class).putExtra("gc_id", data).putExtra("gc_name", title));
        } else if ("brand".equals(type)) {
            showBrand(context, data);
        } else if ("special".equals(type)) {
            showSpecial(context, data);
        } else if ("url".equals(type)) {
            showUrl(context, data);
        } else if ("lottery".equals(type)) {
            start(context, new Intent(context, BridgeWebViewActivity.class).putExtra("data", data).putExtra("title", title));
        } else if ("cross_channel".equals(type)) {
            start(context, new Intent(context, CrossSpecialActivity.class));
        } else if ("cmsspecial".equals(type)) {
            start(context, new Intent(context, CrossChannelActivity.class).putExtra("id", data));
        } else if ("coupon".equals(type)) {
            showUrl(context, "shopapp://gather?voucher_id=" + data);
        }
    }

    public static void clipboard(Activity activity, String text) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text"; the copied toast follows.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        showMessage(activity, activity.getString(R.string.copied));
    }

    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets it
        // open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
