/*
 * Gives every screen that extends it a shared base. onCreate points context and activity at this
 * screen and casts the application to MainApplication, whose login key is sent with each image
 * upload. Waiting states come in two forms, a progress dialog and a floating loading popup; each
 * is built on first use, reused after that, and closed in onDestroy. The header and empty-view
 * helpers look views up by fixed ids, so they work only after a content view holding those ids is
 * set.
 */
package com.zalvora.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.CustomProgressDialog;
import com.zalvora.store.custom.dialog.LoadingFloat;
import com.zalvora.store.http.RemoteDataHandler;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of generation B's screens: the session, the common header, the waiting dialogs, the empty
 * list view, image upload and the text spans the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected MainApplication application;
    protected Gson gson = new Gson();
    /**
     * Built with no looper argument, so it binds to the thread that creates the activity, the main
     * thread, and work posted to it runs on the UI thread.
     */
    protected Handler handler = new Handler();

    private CustomProgressDialog progressDialog;
    private LoadingFloat loadingFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The cast needs the manifest's application class to be MainApplication; any other class
        // throws ClassCastException here.
        application = (MainApplication) getApplicationContext();
    }

    /** Lets the content draw under a transparent status bar. */
    public void fullScreen(Activity activity) {
        fullScreen(activity, Color.TRANSPARENT);
    }

    public void fullScreen(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets the content reach under the status bar, and LAYOUT_STABLE
            // keeps the reported insets fixed so the layout does not jump when bars change.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /** The common header: its title, and its back button closing the screen. */
    public void setCommonHeader(String title) {
        // The layout must hold tvCommonTitle or this line throws; btnBack is optional and checked
        // below.
        getTvCommonTitle().setText(title);
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public TextView getTvCommonTitle() {
        return (TextView) findViewById(R.id.tvCommonTitle);
    }

    /**
     * The context argument is used only when the dialog is first built; later calls reuse that
     * dialog and only replace its message.
     */
    public void showDialog(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(message);
        // Showing a dialog on a finishing activity can fail with a window token error, so in that
        // case the message is set but the dialog stays hidden.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dissMissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingFloat == null) {
            loadingFloat = new LoadingFloat(this);
        }
        // The isShowing check turns repeated calls into no-ops, so overlapping loads share one
        // popup and a single dismissLoading closes it.
        if (!isFinishing() && !loadingFloat.isShowing()) {
            loadingFloat.showPopupWindow();
        }
    }

    public void dismissLoading() {
        if (loadingFloat != null && loadingFloat.isShowing()) {
            loadingFloat.dismiss();
        }
    }

    /** Uploads an image file; the reply names the stored file (file_name, file_url). */
    public void uploadImg(String path, RemoteDataHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The form sends the session's login key under the field key, and the image under the
        // field file.
        params.put("key", application.getLoginKey());
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(path));
        RemoteDataHandler.asyncMultipartPostString("https://www.shop.example/app/v1.6/index.php?act=member_index&op=upload_image", params, files, callback);
    }

    public CharSequence getBoldSpan(String text, String bold) {
        return span(text, bold, new StyleSpan(Typeface.BOLD));
    }

    public CharSequence getSizeSpan(String text, String part, int sizeDp) {
        return span(text, part, new AbsoluteSizeSpan(sizeDp, true));
    }

    public CharSequence getColorSpan(String text, String part, int color) {
        return span(text, part, new ForegroundColorSpan(color));
    }

    private CharSequence span(String text, String part, Object what) {
        SpannableString string = new SpannableString(text);
        // Only the first match is styled: span("Total 100", "100", what) finds start 6 and covers
        // 6 to 9. A null or empty part, or a part not found, returns the text unstyled.
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            string.setSpan(what, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /** Layout params of a section: width and height in dp (0: full width, own height), margins from data. */
    public LinearLayout.LayoutParams generalParams(float width, float height, JSONObject data) {
        // optInt returns 0 for a missing or non-numeric key, so a section without margins is read
        // as 0 dp.
        return generalParams(width, height, ShopHelper.dp2px(data.optInt("margin_top")), ShopHelper.dp2px(data.optInt("margin_bottom")));
    }

    public LinearLayout.LayoutParams generalParams(float width, float height, int marginTop, int marginBottom) {
        // A size of 0 or less picks the fallback: generalParams(0, 120, 8, 0) gives full width and
        // 120 dp height. This overload passes its margins to setMargins unchanged, so they are
        // pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width > 0 ? ShopHelper.dp2px(width) : LinearLayout.LayoutParams.MATCH_PARENT,
                height > 0 ? ShopHelper.dp2px(height) : LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, marginBottom);
        return params;
    }

    /** The list's empty view (ids listEmpty, listEmptyImage, listEmptyTitle, listEmptySubTitle). */
    public void setListEmpty(int drawable, String title, String subTitle) {
        ((ImageView) findViewById(R.id.listEmptyImage)).setImageResource(drawable);
        ((TextView) findViewById(R.id.listEmptyTitle)).setText(title);
        TextView sub = (TextView) findViewById(R.id.listEmptySubTitle);
        sub.setText(subTitle);
        // An empty subtitle hides its line instead of leaving a blank row under the title.
        sub.setVisibility(ShopHelper.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void showListEmpty() {
        findViewById(R.id.listEmpty).setVisibility(View.VISIBLE);
    }

    public void hideListEmpty() {
        findViewById(R.id.listEmpty).setVisibility(View.GONE);
    }

    /** Puts a drawable at the right of a text. */
    public void setCorner(TextView view, int drawable) {
        // Passing null for the other sides also clears any left, top or bottom drawable the text
        // had.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, drawable), null);
    }

    @Override
    protected void onDestroy() {
        // Both are closed before super.onDestroy so neither the dialog nor the popup outlives the
        // window it is attached to.
        dissMissDialog();
        dismissLoading();
        super.onDestroy();
    }
}
