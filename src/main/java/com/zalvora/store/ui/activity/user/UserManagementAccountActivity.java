/*
 * Shows the signed-in user's profile and lets the user change each field. Nickname, gender and
 * baby status are edited in separate screens started for result. Birthday and avatar are changed
 * here and sent straight to the server. initData requests the profile, and onDataLoaded fills the
 * text views and keeps the returned UserInfo in userInfo, which the result handlers then patch in
 * place. An avatar change runs as a chain of results: camera or gallery returns under request code
 * 0, which starts a system crop under code 1, whose bitmap is squared, JPEG-encoded to Base64 and
 * uploaded.
 */
package com.zalvora.store.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.model.UserAvatar;
import com.zalvora.store.model.UserIndex;
import com.zalvora.store.model.UserInfo;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.FileUtils;
import com.zalvora.store.ui.view.TopBarView;
import com.zalvora.store.ui.view.pickerview.TimePickerView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.DateUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * APP帐号管理
 */
public class UserManagementAccountActivity extends AppBaseActivity {
    private static final int RESERVED_CODE = 5;

    private TopBarView topBar;

    /** 用户头像  */
    private SimpleDraweeView avatarView;
    /** 用户性别  */
    private TextView genderText;
    /** 用户昵称  */
    private TextView usernameText;
    /** 用户身份  */
    private TextView babyText;
    /** 用户生日  */
    private TextView birthdayText;

    /** 设置用户头像  */
    private LinearLayout userPictureLayout;
    /** 设置用户昵称  */
    private LinearLayout usernameLayout;
    /** 设置性别信息  */
    private LinearLayout genderLayout;
    /** 设置用户生日  */
    private LinearLayout birthdayLayout;
    /** 安全中心  */
    private LinearLayout safeLayout;
    /** 设置宝宝相关信息  */
    private LinearLayout babyInfoLayout;

    /** 登出  */
    private Button logoutButton;

    /**
     * Holds the last profile from the server. It is replaced whole on each USER_INFO reply and
     * then patched by onActivityResult and the update replies, so later edits see the new values.
     */
    UserInfo userInfo = new UserInfo();
    UserIndex userIndex;

    /**
     * Values for the field being edited. username, gender and identityId are read back from the
     * text views just before their editor opens, so they hold the shown label, not the server
     * code. birthday holds the last picked date so the UPDATE_USER reply can display it.
     */
    private String username;
    private String gender;
    private String birthday = null;
    private String identityId;

    /**
     * Binds every view from the user_management_account layout; initData uses topBar and the
     * layouts, so they must be bound first.
     */
    @Override
    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        avatarView = (SimpleDraweeView) findViewById(R.id.image);

        genderText = (TextView) findViewById(R.id.txt_user_gender);
        usernameText = (TextView) findViewById(R.id.txt_username);
        babyText = (TextView) findViewById(R.id.txt_baby);
        birthdayText = (TextView) findViewById(R.id.txt_birthday);

        userPictureLayout = (LinearLayout) findViewById(R.id.llayout_user_picture);
        usernameLayout = (LinearLayout) findViewById(R.id.llayout_username);
        genderLayout = (LinearLayout) findViewById(R.id.llayout_user_gender);
        birthdayLayout = (LinearLayout) findViewById(R.id.llayout_user_birthday);
        safeLayout = (LinearLayout) findViewById(R.id.llayout_user_safe);
        babyInfoLayout = (LinearLayout) findViewById(R.id.llayout_user_baby_information);

        logoutButton = (Button) findViewById(R.id.logout_btn);

    }

    @Override
    protected void initData() {
        super.initData();

        topBar.setTitle("账户管理");
        // The profile reply arrives in onDataLoaded under the USER_INFO tag; until then the text
        // views keep their layout defaults.
        ApiCalls.getUserInfo(createCallback(ApiPaths.USER_INFO, false));

        // The avatar row gets its own listener, which opens the photo chooser sheet instead of
        // going through onClick.
        userPictureLayout.setOnClickListener(new AvatarClickListener());
        usernameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        babyInfoLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Each editable row passes the value shown on screen to its editor and waits under request
     * code 1, 2 or 3. onActivityResult matches that same number against the result code the editor
     * sets.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.llayout_username:
                username = usernameText.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                IntentUtils.startActivityForResult(this, UserManagementUsernameActivity.class, bundle, 1);
                break;

            case R.id.llayout_user_gender:
                gender = genderText.getText().toString().trim();
                Bundle bundle2 = new Bundle();
                // Passes the displayed label, for example 女, not the numeric code; the gender
                // screen maps the label back to a code.
                bundle2.putString("gender", gender);
                IntentUtils.startActivityForResult(this, UserManagementUserGenderActivity.class, bundle2, 2);
                break;

            case R.id.llayout_user_birthday:
                showDatePicker();
                break;

            case R.id.llayout_user_baby_information:
                identityId = babyText.getText().toString().trim();
                Bundle bundle3 = new Bundle();
                // Also passes the displayed label, such as 宝宝, which the baby screen compares
                // against its own labels.
                bundle3.putString("baby", identityId);
                IntentUtils.startActivityForResult(this, UserManagementBabyActivity.class, bundle3, 3);
                break;

            case R.id.llayout_user_safe:
                Bundle bundle1 = new Bundle();
                // The phone number is read from the shared app context and cast to String; the
                // safety center is started without waiting for a result.
                bundle1.putString("phone",(String) appContext.get("phone"));
                IntentUtils.startActivity(UserManagementAccountActivity.this, UserSafeCenterActivity.class, bundle1);
                break;
            case R.id.logout_btn:
                new AlertView("退出当前账号","是否退出登录状态","取消",
                        new String[]{"确定"},null,this,
                        AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the single entry in the other-buttons array, 确定;
                                // the logout reply reaches onDataLoaded under the LOGOUT tag.
                                if (position == 0) {
                                    AccountApi.logout(UserManagementAccountActivity.this.createCallback(ApiPaths.LOGOUT, false, true));
                                }
                            }
                        }).show();
        }
    }

    /**
     * Offers dates from 100 years before to 100 years after the current year, starting at today.
     * Only a pick that is not after today is sent to the server; a future pick just shows a toast.
     */
    private void showDatePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        timePickerView.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formats the pick as yyyy-MM-dd, e.g. 1990-05-03, and keeps it in birthday before
                // the check so the UPDATE_USER reply can display it.
                String time = DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd");
                birthday = time;
                if (DateUtils.isNotAfterToday(time)) {
                    // Only the third argument carries the date; the others are null or empty
                    // strings.
                    ApiCalls.updateUserInfo(null, null, time, "", "", null, UserManagementAccountActivity.this.createCallback(ApiPaths.UPDATE_USER, false));
                } else {
                    ToastUtils.show("不能大于当前日期");
                }
            }
        });
        timePickerView.show();
    }

    /**
     * Editor screens reply with a result code equal to their request code: 1 for nickname, 2 for
     * gender, 3 for baby. Camera, gallery and crop reply with RESULT_OK (-1) under request code 0
     * or 1. Both codes must match, so a cancelled editor leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1 && requestCode == 1) {
            String name = data.getStringExtra("username");
            // data and the username extra must be non-null here; the name is trimmed again before
            // it is stored.
            name = name.trim();
            userInfo.setNick_name(name);
            usernameText.setText(userInfo.getNick_name());
        }
        else if (resultCode == 2 && requestCode == 2) {
            String genderResult = data.getStringExtra("gender");
            userInfo.setGender(genderResult);

            // Maps the code to its label: 1 shows 女, 2 shows 男, and any other value, including 3,
            // shows 保密.
            if (genderResult.equals("1")) {
                genderText.setText("女");
            }else if (genderResult.equals("2")) {
                genderText.setText("男");
            }else {
                genderText.setText("保密");
            }
        }
        else if (resultCode == 3 && requestCode == 3) {
            String babyResult = data.getStringExtra("baby");
            userInfo.setIdentity_id(babyResult);

            // Maps 3 to 宝宝 and 2 to 孕妈; anything else, such as 1, shows 备孕.
            if (babyResult.equals("3")) {
                babyText.setText("宝宝");
            }else if (babyResult.equals("2")) {
                babyText.setText("孕妈");
            }else {
                babyText.setText("备孕");
            }
        }

        else if (resultCode == -1) {
            switch (requestCode) {
                // Request code 0 is shared by the gallery pick and the camera capture.
                case 0:
                    Uri uri;
                    // A gallery pick returns the image URI in data. The camera writes to its
                    // EXTRA_OUTPUT file instead and may return no data, so the file name saved by
                    // openCamera is read back from the temp preferences.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                        Log.e("----?", "data");
                    } else {
                        Log.e("----?", "file");
                        SharedPreferences preferences = this.getSharedPreferences("temp", MODE_PRIVATE);
                        String tempName = preferences.getString("tempName", "");
                        uri = ShopHelper.getUriFromFile(this, new File(Environment.getExternalStorageDirectory(), tempName));
                    }
                    // Asks for a 300 by 300 crop, whose result comes back under request code 1.
                    cropImage(uri, 300, 300, 1);
                    break;
                // Tries the crop output as a file path first, then falls back to the inline bitmap
                // from the return-data extra.
                case 1:
                    Bitmap bitmap = null;
                    uri = data.getData();
                    if (uri != null) {
                        bitmap = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (bitmap == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.get ("data") != null) {
                            bitmap = (Bitmap) extras.get ("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        }
                    }
                    // If neither source yields an image, nothing is uploaded.
                    if (bitmap == null) {
                        break;
                    }
                    bitmap = UserManagementAccountActivity.cropToSquare(bitmap);
                    String base64 = encodeBitmapToBase64(bitmap);
                    // The upload also uses the UPDATE_USER tag, so onDataLoaded tells it apart
                    // from a birthday update by the reply being a UserAvatar.
                    ApiCalls.uploadAvatar(base64, UserManagementAccountActivity.this.createCallback(ApiPaths.UPDATE_USER, false));
                    break;
                default:
                    break;
                }
            }
    }

    /**
     * Takes a centered square whose side is the smaller of width and height, each first capped at
     * 300. For an 800 by 600 source, both caps give 300, so size is 300 and the square starts at
     * (250, 150). For 200 by 120, size is 120 and the square starts at (40, 0).
     */
    public static Bitmap cropToSquare(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // 宽高各自最多取 300
        int cropWidth = width > 300 ? 300 : width;
        int cropHeight = height > 300 ? 300 : height;
        int size = Math.min(cropWidth, cropHeight);
        Bitmap bitmap = Bitmap.createBitmap(src,
                (width - size) / 2,
                (height - size) / 2,
                size,size,null,false);
        return bitmap;
    }

    /**
     * Compresses at JPEG quality 40 and returns Base64 with DEFAULT flags, which wrap the output
     * with line breaks.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_management_account;
    }

    /**
     * Dispatches by the API path tag that each createCallback call was given.
     */
    @Override
    protected void onDataLoaded(Object object, String tag) {
        if (ApiPaths.USER_INFO.equals(tag)) {
            this.userInfo = (UserInfo) object;
            // gender and identityId are compared with equals directly below, so the profile must
            // carry both.
            gender = userInfo.getGender();
            identityId = userInfo.getIdentity_id();

            usernameText.setText(userInfo.getNick_name());

            if (gender.equals("1")) {
                genderText.setText("女");
            }else if (gender.equals("2")) {
                genderText.setText("男");
            }else {
                genderText.setText("保密");
            }

            birthdayText.setText(DateUtils.formatDate(userInfo.getBirthday(), "yyyy-MM-dd"));

            if (identityId.equals("3")) {
                babyText.setText("宝宝");
            }else if (identityId.equals("2")) {
                babyText.setText("孕妈");
            }else {
                babyText.setText("备孕");
            }

            // Loads the portrait URL into the avatar view with no placeholder drawable.
            appContext.imageLoader.display(userInfo.getPortrait(), avatarView, (Drawable) null);
        }

        else if (ApiPaths.UPDATE_USER.equals(tag)) {
            // A UserAvatar reply comes from the avatar upload and updates the stored portrait. Any
            // other UPDATE_USER reply is treated as the birthday update and shows the date kept in
            // birthday.
            if (object instanceof UserAvatar) {
                UserAvatar userAvatar = (UserAvatar) object;
                userInfo.setPortrait(userAvatar.getPortrait());
                Logger.debug(userInfo.getPortrait(), new Object[0]);
                appContext.imageLoader.display(userInfo.getPortrait(), avatarView, (Drawable) null);
            } else {
            userInfo.setBirthday(birthday);
            birthdayText.setText(DateUtils.formatSeconds(userInfo.getBirthday(), "yyyy-MM-dd"));
            }
        }
        else if (ApiPaths.LOGOUT.equals(tag)) {
            // Clears the session, posts a Refresh_Cart event on the event bus, then closes this
            // screen.
            appContext.logout();
            eventBus.post(new CartEvent("Refresh_Cart"));
            finish();
        }
    }

    /**
     * Action sheet with two choices. Position 0 takes a photo, first asking for the camera
     * permission if it is not granted. Position 1 opens the gallery picker under request code 0.
     */
    private void showAvatarChooser(Context context) {
        new AlertView("更换头像", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    if (ContextCompat.checkSelfPermission(UserManagementAccountActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // When permission is requested instead, the camera opens later from
                        // onRequestPermissionsResult, and only if it is granted.
                        ActivityCompat.requestPermissions(UserManagementAccountActivity.this, new String[]{Manifest.permission.CAMERA}, UserManagementAccountActivity.this.permissionRequestCode);
                    } else {
                        UserManagementAccountActivity.this.openCamera();
                    }
                } else if (position == 1) {
                    Intent intent_PICK = new Intent(Intent.ACTION_PICK);
                    // The gallery result shares request code 0 with the camera; onActivityResult
                    // tells them apart by whether data carries a URI.
                    intent_PICK.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    UserManagementAccountActivity.this.startActivityForResult(intent_PICK, 0);
                }
            }
        }).show();
    }

    class AvatarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showAvatarChooser(UserManagementAccountActivity.this);
        }
    }

    /**
     * Request code for the camera permission request, checked again in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera only for this request code and only when the first result is a grant; a
        // denial does nothing.
        if (requestCode == this.permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UserManagementAccountActivity.this.openCamera();
        }
    }

    int cameraRequestCode;

    /**
     * Deletes the previous capture named in the temp preferences. It then saves a new name, the
     * current time in milliseconds plus .jpg, and asks the camera to write the photo to that file
     * on external storage.
     */
    private void openCamera() {
        cameraRequestCode = 0;
        Intent intentCAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SharedPreferences sharedPreferences = this.getSharedPreferences("temp", MODE_PRIVATE);
        String deletePath = sharedPreferences.getString("tempName", "");
        FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath(), deletePath);
        String tempName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("tempName", tempName);
        // commit writes synchronously, so the name is stored before the camera starts and
        // onActivityResult can read it back.
        edit.commit();
        Uri uri = ShopHelper.getUriFromFile(this, new File(Environment.getExternalStorageDirectory(), tempName));
        Logger.info("" + uri, new Object[0]);
        intentCAMERA.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentCAMERA, cameraRequestCode);
    }

    /**
     * Starts the system crop action on uri with a 1:1 aspect and the given output size. It asks
     * for both an inline bitmap (return-data) and a file, headimg.jpg, in an app folder on
     * external storage, creating the folder first if it is missing. The result arrives under
     * requestCode.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        String filePath =
                Environment.getExternalStorageDirectory()
                        + File.separator + "zalvora"
                        + File.separator;
        File outFile = new File(filePath + "headimg.jpg");
        File paths = new File(filePath);
        if (!paths.exists()) {
            paths.mkdirs();
        }
        Uri outputUri = Uri.fromFile(outFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the source uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, requestCode);
    }
}
