/*
 * Drives an account settings screen. onCreate binds the views, gets the Umeng share API and calls
 * loadData, whose one GET fills the pay-password, avatar, ID, nickname, mobile, address-auth and
 * WeChat rows and caches the values later sent when binding WeChat. Row clicks open other screens,
 * and onActivityResult reloads for request code 90, marks the pay password set for 1001 and
 * uploads a picked avatar for 101. The wechat view's enabled flag and the isBindMobile/mobile pair
 * are the shared state that decides what a click does, while onResume refreshes the
 * profile-completion label on its own.
 */
package com.zalvora.store.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.auth.AuthenticationActivity;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ProtocolActivity;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.entry.BYCustomManager;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.track.Statistics;
import com.zalvora.store.ui.mine.upgrade.PersonInfoActivity;
import com.zalvora.store.utils.IOSDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class SettingActivity extends BaseActivity {

    /**
     * Passed as both crop dimensions to PhotoPicker, so avatar crops are square, 300 by 300.
     */
    final int CROP = 300;

    @BindView(R.id.id)
    TextView ID;

    @BindView(R.id.nickname)
    TextView nickname;

    @BindView(R.id.wechat)
    TextView wechat;

    @BindView(R.id.avator)
    SimpleDraweeView mAvator;

    @BindView(R.id.info)
    TextView mInfo;

    public static final int STATUS_ADD = 102;

    @BindView(R.id.versionCode)
    TextView versionCode;

    @BindView(R.id.tvMobile)
    TextView tvMobile;//手机

    @BindView(R.id.tvPayPwd)
    TextView tvPayPwd;//支付密码

    /**
     * Written only by loadData's response: false until a non-empty "mobile" arrives, so until then
     * both the modify-password and the bind-mobile rows open BindMobileActivity.
     */
    private Boolean isBindMobile = false;
    /**
     * Bound number passed as the "mobile" extra to the modify-password and unbind screens; it
     * stays empty when no mobile is bound and keeps its old value if a later reload reports none.
     */
    private String mobile = "";

    @BindView(R.id.authenticationView)
    TextView authenticationSetting;

    @BindView(R.id.rlAuthentication)
    View authenticationView;

    @BindView(R.id.rlRegistrotocol)
    View rlRegistrotocol;

    @BindView(R.id.rlPrivacy)
    View rlPrivacy;

    /**
     * 功能:注销当前登录账号
     */
    @OnClick(R.id.btnLogout)
    public void btnLogout() {
        //消息提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("功能选择").setMessage("您确定注销当前帐号吗？");
        //添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored session: login key, member ID, avatar and user name become
                // empty strings and the level 0. This happens before the "loginout" broadcast goes
                // out.
                MainApplication app = MainApplication.getInstance();
                app.setLoginKey("");
                app.setUserlevel(0);
                app.setMemberID("");
                app.setMemberAvatar("");
                app.setUserName("");
                // Tells the statistics tracker there is no logged-in user, passing false and a
                // null user.
                Statistics.Instance.setUser(false, null);
                Intent intent = new Intent("loginout");
                sendBroadcast(intent);

                // finish only schedules the activity's teardown, so the BYCustomManager logout on
                // the next line still runs inside this callback.
                finish();
                BYCustomManager.getInstance().loginout();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @OnClick(R.id.avatorLayout)
    public void avatorLayoutClicked() {
        // Popup with two picker items and a cancel item. Each callback dismisses the popup itself
        // after starting its picker.
        final PickFloat pickFloat = new PickFloat(this);
        pickFloat.setCallback(new PickFloat.Callback() {
            @Override
            public void onItem1() {
                // First item opens the camera and crops the shot to CROP x CROP; the result comes
                // back through onActivityResult.
                PhotoPicker.builder()
                        .setOpenCamera(true)
                        .setCrop(true)
                        .setCropXY(CROP, CROP)
                        .start(SettingActivity.this);
                pickFloat.dismiss();
            }

            @Override
            public void onItem2() {
                // Second item picks exactly one image from the gallery with preview off, using the
                // same square crop.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)
                        .setCropXY(CROP, CROP)
                        .start(SettingActivity.this);
                pickFloat.dismiss();
            }

            @Override
            public void onCancel() {
                pickFloat.dismiss();
            }
        });
        // The callback is set first, then init, then the popup is shown.
        pickFloat.init();
        pickFloat.showPopupWindow();
    }

    @OnClick(R.id.rlModifyPassword)
    public void rlModifyPassword() {
        if (isBindMobile) {
            /**用户已绑定手机，进入修改密码页面**/
            Intent i = new Intent(this, ModifyPasswordStep1Activity.class);
            i.putExtra("mobile", mobile);
            startActivity(i);
        } else {
            /**用户尚未绑定手机，提示该用户绑定手机**/
            Intent i = new Intent(this, BindMobileActivity.class);
            // Request code 90 is shared with rlBindMobile, so returning from the bind screen by
            // either path reloads all rows in onActivityResult.
            startActivityForResult(i, 90);
        }
    }

    private void getSignInfo() {
        // The login key is appended unencoded to the query string.
        String url = "https://www.shop.example/mapi/member/info?key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    // Only a 200 response changes the label. Other codes leave it as it was, and
                    // parse errors are just printed.
                    if (data.getCode() == 200) {
                        JSONObject object = new JSONObject(data.getJson());
                        // optInt gives 0 when "sign" is missing, so a missing field shows 待完善 in
                        // orange #FF7200. Any nonzero value, e.g. 1, shows 已完善 in #333333.
                        if (object.optInt("sign") == 0) {
                            mInfo.setActivated(false);
                            mInfo.setTextColor(Color.parseColor("#FF7200"));
                            mInfo.setText("待完善");
                        } else {
                            mInfo.setActivated(true);
                            mInfo.setText("已完善");
                            mInfo.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This runs only from onCreate, after the nickname popup closes and after the mobile bind
     * screens return. It fills the fields that
     * the WeChat bind request sends.
     */
    private void loadData() {
        final String paypassUrl = "https://www.shop.example/app/v1.6/index.php?act=member_account&op=check_member_setting&key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(paypassUrl, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // Non-200 responses show the raw JSON through ShopHelper's API error display and
                // leave every row unchanged.
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(data.getJson());
                        // optBoolean yields false for a missing key, so an absent paypwd_state
                        // shows 未设置.
                        if (object.optBoolean("paypwd_state")) {
                            tvPayPwd.setActivated(true);
                            tvPayPwd.setText("已设置");
                        } else {
                            tvPayPwd.setActivated(false);
                            tvPayPwd.setText("未设置");
                        }

                        // With an empty avatar the default drawable is shown and headimg is not
                        // touched, keeping its previous value, which is null before any avatar has
                        // been loaded.
                        if (ShopHelper.isEmpty(object.optString("member_avatar"))) {
                            mAvator.setImageResource(R.drawable.nc_icon_member_login);
                        } else {
                            mAvator.setImageURI(object.optString("member_avatar"));
                            headimg = object.optString("member_avatar");
                        }

                        // An empty member_id clears the ID text and marks the row inactive.
                        if (ShopHelper.isEmpty(object.optString("member_id"))) {
                            ID.setText("");
                            ID.setActivated(false);
                        } else {
                            ID.setActivated(true);
                            ID.setText(object.optString("member_id"));
                        }

                        // nicknameString changes only for a non-empty nickname, so a nickname
                        // cleared on the server leaves the earlier cached value for the WeChat
                        // bind.
                        if (ShopHelper.isEmpty(object.optString("nickname"))) {
                            nickname.setText("请设置");
                            nickname.setActivated(false);
                        } else {
                            nickname.setText(object.optString("nickname"));
                            nicknameString = object.optString("nickname");
                            nickname.setActivated(true);
                        }

                        // This branch is the only place isBindMobile and mobile are set, and it
                        // decides which screen the mobile and password rows open next.
                        if (ShopHelper.isEmpty(object.optString("mobile"))) {
                            isBindMobile = false;
                            tvMobile.setText("请绑定");
                            tvMobile.setActivated(false);
                        } else {
                            isBindMobile = true;
                            mobile = object.optString("mobile");
                            tvMobile.setText(mobile);
                            tvMobile.setActivated(true);
                        }

                        // optBoolean treats a missing address_auth as false, so the row shows the
                        // not-authenticated string.
                        if (object.optBoolean("address_auth")) {
                            authenticationSetting.setText(R.string.alreadyAuthen);
                            authenticationSetting.setActivated(true);
                        } else {
                            authenticationSetting.setText(R.string.notAuthen);
                            authenticationSetting.setActivated(false);
                        }

                        // An empty weixin_unionid means not bound: the row is enabled with a gray
                        // arrow. A bound account disables it and shows a white arrow.
                        // wechatLayoutClicked reads this enabled flag to choose between binding
                        // and unbinding.
                        if (ShopHelper.isEmpty(object.optString("weixin_unionid"))) {
                            wechat.setText("请绑定");
                            wechat.setActivated(false);
                            wechat.setEnabled(true);
                            wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_gray, 0);
                        } else {
                            wechat.setText("已绑定");
                            wechat.setActivated(true);
                            wechat.setEnabled(false);
                            wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_white, 0);
                        }
                        // Caches the "phone" field, which is separate from "mobile", for the
                        // WeChat bind request; optString gives an empty string when it is missing.
                        phone = object.optString("phone");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(getApplicationContext(), data.getJson());
                }
            }
        });
    }

    @OnClick(R.id.nickLayout)
    public void nickLayout() {
        // Dismissing the nickname popup reloads every row, which refreshes the nickname and
        // nicknameString.
        SetNickFloat snf = new SetNickFloat(context);
        snf.init();
        snf.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loadData();
            }
        });
        // Outside touches neither dismiss the popup nor pass through.
        snf.setOutSideDismiss(false);
        snf.setOutSideTouchable(false);
        snf.showPopupWindow();
    }

    @OnClick(R.id.rlBindMobile)
    public void rlBindMobile() {
        if (isBindMobile) {
            // A bound mobile opens the unbind screen with the current number. Both branches use
            // request code 90, so any return reloads.
            Intent i = new Intent(this, UnbindMobileActivity.class);
            i.putExtra("mobile", mobile);
            startActivityForResult(i, 90);
        } else {
            Intent i = new Intent(this, BindMobileActivity.class);
            startActivityForResult(i, 90);
        }
    }

    @OnClick(R.id.rlAuthentication)
    public void rlAuthenticationClicked() {
        // Started without a result code, so the authentication row is only refreshed the next time
        // loadData runs.
        startActivity(new Intent(this, AuthenticationActivity.class));
    }

    /**
     * Assigned in onCreate, before any click can reach wechatLayoutClicked.
     */
    UMShareAPI mShareAPI;


    @OnClick(R.id.wechatLayout)
    public void wechatLayoutClicked() {
        // The click is bound to wechatLayout, not the wechat text view, so it arrives whatever
        // that view's enabled flag is. Enabled means not bound and starts WeChat OAuth, answered
        // in umAuthListener. Disabled means bound and asks to unbind.
        if (wechat.isEnabled()) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else {
            unbindWeChat();
        }
    }

    void unbindWeChat() {
        // Confirm sends the unbind request; the second listener makes the other button a no-op.
        IOSDialog dialog = IOSDialog.showDialog(this, "要解除微信绑定吗？", "解除绑定后，您将无法通过微信快捷登陆此账号，同时在微信端登录购物时，需要您重新绑定新的账号。", "解除绑定", "我再想想", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解绑微信
                String data = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=unbind_wx&key=" + MainApplication.getInstance().getLoginKey();
                // On 200 the row is reset to exactly the unbound state loadData sets for an empty
                // unionid, so the next click starts OAuth again without a reload.
                RemoteDataHandler.asyncDataStringGet(data, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            try {
                                ShopHelper.showMessage(getApplicationContext(), "解绑成功");
                                wechat.setText("请绑定");
                                wechat.setActivated(false);
                                wechat.setEnabled(true);
                                wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_gray, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(getApplicationContext(), data.getJson());
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.show();
    }


    /**
     * These three cached profile values are null until loadData fills them and are sent as they
     * stand in the bind parameters.
     */
    String phone;
    String headimg;
    String nicknameString;
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null result map or a platform other than WeChat is ignored. The loading indicator
            // shown here is dismissed when the bind response arrives.
            if (map != null) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    showLoading();
                    // openid and unionid come from the OAuth result map and are posted with the
                    // cached profile values and the login key.
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    final String url = "https://www.shop.example/app/v1.6/index.php?act=connect&op=app_bind_wx";
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("client", "app");
                    params.put("key", MainApplication.getInstance().getLoginKey());
                    params.put("openid", openid);
                    params.put("phone", phone);
                    params.put("unionid", unionid);
                    params.put("nickname", nicknameString);
                    params.put("headimgurl", headimg);
                    params.put("form", "bind");
                    RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            dismissLoading();
                            data.getJson();
                            // A 200 flips the row to the same bound state loadData shows for a
                            // non-empty unionid.
                            if (data.getCode() == 200) {
                                wechat.setText("已绑定");
                                wechat.setActivated(true);
                                wechat.setEnabled(false);
                                wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_white, 0);
                            } else if (data.getCode() == 21001) {
                                // 保留当前回调，供继续绑定时重新请求使用
                                final RemoteDataHandler.Callback callback = this;
                                // Code 21001 asks for confirmation. Confirming re-posts the same
                                // params map with proceed set to "1" through this same callback,
                                // so the retry's reply gets the same 200 and 21001 handling. The
                                // cancel listener is null.
                                IOSDialog dialog = IOSDialog.showDialog(SettingActivity.this, "该微信已绑定其他账号", "该微信已绑定其他账号，继续绑定将与原账号解绑，是否继续绑定？", "继续绑定", "我在想想", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // params is the captured map, so once set, proceed stays
                                        // "1" for any later re-post from this dialog.
                                        params.put("proceed", "1");
                                        RemoteDataHandler.asyncPostDataString(url, params, callback);
                                    }
                                }, null);
                                // Both buttons use the opaque ARGB color 0xff37a1f2.
                                dialog.setCancelColor(0xff37a1f2);
                                dialog.setOkColor(0xff37a1f2);
                                dialog.show();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An OAuth failure only shows a message; the row keeps its state.
            ShopHelper.showMessage(getApplicationContext(), "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelling authorization only shows a message; the row keeps its state.
            ShopHelper.showMessage(getApplicationContext(), "取消授权");
        }
    };

    @OnClick(R.id.rlRegistrotocol)
    public void registProtocolClicked() {
        Intent intent = new Intent(this, ProtocolActivity.class);
        // The two protocol rows differ only in the "type" extra: 2 here and 1 for rlPrivacy.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.rlPrivacy)
    public void privacyClicked() {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 功能:重置支付密码
     */
    @OnClick(R.id.rlPayPassword)
    public void rlPayPassword() {
        // Request code 1001: a RESULT_OK return marks the pay password as set in onActivityResult
        // without reloading.
        startActivityForResult(new Intent(this, PayPwdSmsFloat.class), 1001);
    }

    /**
     * 功能:打开帮助页面
     */
    @OnClick(R.id.rlFeedback)
    public void onFeedbackClicked() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_view);
        // Binding has to come before any use of the annotated views, such as the version label
        // below and the rows loadData fills.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        setCommonHeader("设置");
        fullScreen(this);
        // The version label is a fixed string, not read from the package.
        versionCode.setText("v5.9.1");
        // Umeng's share API for this activity, used to start WeChat OAuth.
        mShareAPI = UMShareAPI.get(this);
        // onResume follows onCreate, so the first display sends both this request and getSignInfo.
        loadData();
    }

    @OnClick(R.id.infoLayout)
    public void infoLayoutClicked() {
        startActivity(new Intent(this, PersonInfoActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, such as back from PersonInfoActivity, so the
        // completion label refreshes without a full reload.
        getSignInfo();
    }

    public void btnHelpClick(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    public void btnAboutClick(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    boolean photoPicker = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are separate ifs, not else-if, and each tests its own request code.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            tvPayPwd.setActivated(true);
            tvPayPwd.setText("已设置");
        }
        // Code 90 reloads whatever the result code is, so backing out of the bind or unbind screen
        // still refreshes the rows.
        if (requestCode == 90) {
            loadData();
        }
        String MEMBER_AVATAR = "member_avatar";
        // For request code 101 with RESULT_OK, the file path comes from the CAMEAR_PATH extra and
        // is uploaded as a multipart part named member_avatar. The login key goes both in the URL
        // and as a form field.
        if (resultCode == RESULT_OK && requestCode == 101) {
            photoPicker = true;
            String url = "https://www.shop.example/app/v1.6/index.php?act=member_account&op=updateMemberAvatar&key=" + MainApplication.getInstance().getLoginKey();
            final HashMap<String, String> map = new HashMap<>();
            map.put("key", MainApplication.getInstance().getLoginKey());
            final HashMap<String, File> fileMap = new HashMap<>();
            File file = new File(data.getStringExtra("CAMEAR_PATH"));
            fileMap.put(MEMBER_AVATAR, file);
            RemoteDataHandler.asyncMultipartPostString(url, map, fileMap, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        // On 200 the response body is used directly as the new avatar URI.
                        mAvator.setImageURI(data.getJson());
                    } else {
                        ShopHelper.showApiError(getApplicationContext(), data.getJson());
                    }
                }
            });
        }
    }
}
