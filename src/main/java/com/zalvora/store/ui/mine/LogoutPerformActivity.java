/*
 * Runs the last step of account cancellation. The user re-enters the bound mobile number, requests
 * an SMS code, types it in and commits. Commit calls checksms, which has the server verify the
 * code; only on success does it call logout, which posts the destroy request. When that succeeds a
 * LogoutFloat popup is shown, and the activity finishes once the popup is dismissed. The countdown
 * runnable and the field time are shared between getsms and the inherited handler, and onDestroy
 * stops the runnable.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.CommonUtils;
import com.zalvora.store.utils.TimeUtil;
import com.zalvora.store.widght.ClearWriteEditText;

import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

//用户注销 最终确定
public class LogoutPerformActivity extends BaseActivity {

    /**
     * Shows the number returned by getEncryptMobile, set once in onCreate.
     */
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.phone)
    ClearWriteEditText phone;
    @BindView(R.id.code)
    ClearWriteEditText code;
    @BindView(R.id.countDown)
    TextView countDown;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.commit)
    TextView commit;

    /**
     * Reached through the binding's debounced listener, so a quick double tap does not send two
     * SMS requests.
     */
    @OnClick(R.id.countDown)
    public void countDown() {
        getsms();
    }

    // Counts down once per second until the code may be requested again
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements, so from 60 the label reads
            // 60s down to 1s over sixty ticks. The tick that finds 0 re-enables the button instead
            // of reposting.
            if (time > 0) {
                countDown.setText(time + "s后可重发");
                time--;
                handler.postDelayed(this, 1000);
            } else {
                countDown.setEnabled(true);
                countDown.setText("获取验证码");
            }
        }
    };
    /**
     * Seconds left before another code may be requested; reset to 60 on each successful send and
     * read by the runnable.
     */
    int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout_perform);
        ButterKnife.bind(this);
        fullScreen(this);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checksms();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This local shadows the phone field and is used only for the tip text.
        String phone = MainApplication.getInstance().getEncryptMobile();
        tip.setText("您当前使用的手机号是" + phone);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown tick so it cannot update countDown after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getsms() {
        String phoneText = phone.getText().toString();
        // Two local checks run before any request: the format check, then exact string equality
        // with the stored mobile, so any character difference is rejected.
        if (!CommonUtils.isMobile(phoneText)) {
            ShopHelper.showMessage(LogoutPerformActivity.this, "请输入正确的手机号码");
            return;
        }
        String m = MainApplication.getInstance().getMobile();
        if (!phoneText.equals(m)) {
            ShopHelper.showMessage(LogoutPerformActivity.this, "您输入的手机号与绑定手机号不一致");
            return;
        }
        String url = "https://www.store.example/app/v1.6/index.php" + "?act=connect&op=get_sms_captcha&phone=" + phoneText;
        // checksms later sends the same type value 8 along with the phone field's current text.
        url += "&type=" + 8;
        url += "&key=" + MainApplication.getInstance().getLoginKey();
        url += "&client=" + "app";
        url += "&platform_sign=" + "baiyangyimei";
        url += "&skip_check_member=" + 1;
        url += "&skip_captcha=" + 1;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only code 200 starts the countdown; any other response leaves the button enabled
                // and shows no message.
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(context, "验证码已发送");
                    // The button is disabled before the runnable is posted, so taps during the
                    // countdown are ignored. Posting runs the first tick at once, which shows 60s.
                    countDown.setEnabled(false);
                    time = 60;
                    handler.post(runnable);
                }
            }
        });
    }

    private void checksms() {
        String codeText = code.getText().toString();
        // An empty code stops here without a request. The phone sent below is whatever the field
        // holds at commit time.
        if (ShopHelper.isEmpty(codeText)) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        String url = "https://www.store.example/app/v1.6/index.php" + "?act=connect&op=check_sms_captcha&key=" + MainApplication.getInstance().getLoginKey();
        url += "&phone=" + phone.getText().toString();
        url += "&type=" + 8;
        url += "&captcha=" + codeText;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // Account destruction is requested only after the server accepts the code.
                    logout();
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });

    }

    private void logout() {
        HashMap<String, String> map = new HashMap<>();
        // The login key in the POST body is the only parameter sent with the destroy request.
        map.put("key", MainApplication.getInstance().getLoginKey());
        String url = "https://www.store.example/app/v1.6/index.php" + "?act=member_index&op=accountDestroy";
        RemoteDataHandler.asyncPostDataString(url, map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // The popup receives the member ID and the current time formatted by
                    // TimeUtil.getDate. finish is deferred to the dismiss listener, so the
                    // activity stays behind the popup until the popup closes.
                    LogoutFloat logoutFloat = new LogoutFloat(context);
                    String date = TimeUtil.getDate(System.currentTimeMillis());
                    logoutFloat.init(MainApplication.getInstance().getMemberID(), date);
                    logoutFloat.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            finish();
                        }
                    });
                    logoutFloat.showPopupWindow();
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });
    }
}
