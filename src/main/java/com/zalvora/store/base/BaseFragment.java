/*
 * Base fragment that gives subclasses the context, the application and a Gson from onAttach, plus
 * a progress dialog and a loading popup, each created on first use. It registers with EventBus in
 * onCreate and unregisters in onDestroy, which also closes both waiting views. generalParams turns
 * dp sizes and the margins of a JSON section into LinearLayout params.
 */
package com.zalvora.store.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.CustomProgressDialog;
import com.zalvora.store.custom.dialog.LoadingFloat;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.json.JSONObject;

/**
 * Base of generation B's fragments: the session, the waiting dialogs, section layout params, and
 * EventBus delivery to the fragment's @Subscribe methods while it exists.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before the fragment is attached, as is application.
     */
    protected Context context;
    protected MainApplication application;
    protected Gson gson = new Gson();
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    protected Handler mHander = new Handler();

    private CustomProgressDialog progressDialog;
    private LoadingFloat loadingFloat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        application = (MainApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a fragment without @Subscribe methods receives no events
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes both waiting views so that neither is left showing after the fragment is gone.
        dissMissDialog();
        dismissLoading();
        super.onDestroy();
    }

    public void showDialog(Activity activity, String message) {
        // Created once, with the activity passed on the first call; later calls reuse it and only
        // change the message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(activity);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dissMissDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingFloat == null) {
            // Built from getActivity() on first use, so the fragment must be attached at that
            // point.
            loadingFloat = new LoadingFloat(getActivity());
        }
        // A second call while the popup is visible does not show it again.
        if (!loadingFloat.isShowing()) {
            loadingFloat.showPopupWindow();
        }
    }

    public void dismissLoading() {
        if (loadingFloat != null && loadingFloat.isShowing()) {
            loadingFloat.dismiss();
        }
    }

    /** Layout params of a section: width and height in dp (0: full width, own height), margins from data. */
    public LinearLayout.LayoutParams generalParams(int width, int height, JSONObject data) {
        // Example: width 0 and height 120 give a MATCH_PARENT width and a height of 120 dp in
        // pixels; any value of 0 or below falls back to MATCH_PARENT width or WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width > 0 ? ShopHelper.dp2px(width) : LinearLayout.LayoutParams.MATCH_PARENT,
                height > 0 ? ShopHelper.dp2px(height) : LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the top and bottom margins come from data, and optInt gives 0 for a missing key;
        // data itself must not be null.
        params.setMargins(0, ShopHelper.dp2px(data.optInt("margin_top")), 0, ShopHelper.dp2px(data.optInt("margin_bottom")));
        return params;
    }
}
