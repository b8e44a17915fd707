/*
 * Form for applying to become a promoter. onClick checks the name first and then the phone number,
 * shows a tip dialog for the first failure, and only calls ApiCalls.applyPromoter when both pass.
 * A success reaches onDataLoaded, which shows a toast and switches to PopularizeActivity; failures
 * with the same tag go to handleResult, which maps known codes to error toasts. The image helpers
 * form their own chain: selectImage starts the camera or gallery with request code 0, and
 * onActivityResult sends the picked image to the system cropper with request code 1 and then reads
 * back the cropped bitmap.
 */
package com.zalvora.store.ui.activity.user.cps;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.FileUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ApplyActivity extends AppBaseActivity {
    private EditText idCardPhoneEdit;
    private EditText idCardNameEdit;
    private String phoneNumber, realName;
    /**
     * Holds the most recently shown tip dialog, which its confirm button dismisses.
     */
    private Dialog tipDialog = null;

    @Override
    protected void initViews() {
        idCardNameEdit = (EditText) findViewById(R.id.edt_idcard_name);
        idCardPhoneEdit = (EditText) findViewById(R.id.edt_idcard_phone);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.apply;
    }

    @Override
    protected void initData() {
        topBarView.setTitle("申请成为推广员");
    }

    @Override
    protected void onDataLoaded(Object result, String tag) {
        if (ApiPaths.APPLY_PROMOTER.equals(tag)) {
            ToastUtils.show("提交成功");
            IntentUtils.switchTo(ApplyActivity.this, PopularizeActivity.class);
        }
    }

    @Override
    protected void handleResult(Result result, boolean showErrorMsg, String tag) {
        if (ApiPaths.APPLY_PROMOTER.equals(tag)) {
            // The code is parsed as an int, so a non-numeric code throws NumberFormatException;
            // codes not listed here show no message.
            switch (Integer.parseInt(result.code)) {
                case 34202:
                    ToastUtils.showError("");
                    break;
                case 34205:
                    ToastUtils.showError("上传文件的路径不存在");
                    break;
                case 34204:
                    ToastUtils.showError("图片上传失败，请检查上传图片的格式和大小");
                    break;
                case 34203:
                    ToastUtils.showError("");
                    break;
                case 206:
                    ToastUtils.showError("手机格式错误");
                    break;
                case 202:
                    ToastUtils.showError("");
                    break;
                case 34206:
                    ToastUtils.showError("您申请成为推广员的渠道来源不存在");
                    break;
                case 31067:
                    ToastUtils.showError("亲，您已申请过该渠道推广员，不能重复申请");
                    break;
                case 500:
                    ToastUtils.showError("");
                    break;
                case 203:
                    ToastUtils.showError("");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both fields are read on each press, so the request always carries what is in the
                // inputs at submit time.
                phoneNumber = idCardPhoneEdit.getText().toString();
                realName = idCardNameEdit.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    showTipDialog("请输入您的姓名!");
                } else if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobile(phoneNumber)) {
                    showTipDialog("请输入正确的手机号码!");
                } else {
                    ApiCalls.applyPromoter(phoneNumber, realName, createCallback(ApiPaths.APPLY_PROMOTER, false));
                }
                break;
        }
    }

    private void showTipDialog(String tip) {
        // A new dialog is built for every tip; the field then points at the latest one.
        tipDialog = new Dialog(this, R.style.MyDialogStyle);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.apply_dialog, null);
        TextView tipTv = (TextView) view.findViewById(R.id.txt_title);
        TextView confirmTv = (TextView) view.findViewById(R.id.txt_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipTv.setText(tip);
        tipDialog.setContentView(view);
        // Touching outside does not close the dialog, so the confirm button is the dismiss path
        // shown here.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }


    private void selectImage() {
        AlertView actionSheet = new AlertView("", null, "", null, new String[]{"", "从相册中选择"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 opens the camera, and position 1 opens the gallery picker; both use
                // request code 0 so onActivityResult treats them alike.
                if (position == 0) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    SharedPreferences share = getSharedPreferences("temp", MODE_PRIVATE);
                    // remove the previously captured temp file
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath(), share.getString("tempName", ""));
                    String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    SharedPreferences.Editor editor = share.edit();
                    editor.putString("tempName", filename);
                    // commit writes synchronously, so the name is saved before the camera starts
                    // and onActivityResult can rebuild the path if the camera returns no data.
                    editor.commit();
                    Uri uri = ShopHelper.getUriFromFile(ApplyActivity.this, new File(Environment.getExternalStorageDirectory(), filename));
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(getImageByCamera, 0);
                } else if (position == 1) {
                    Intent getImage = new Intent(Intent.ACTION_PICK);
                    getImage.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(getImage, 0);
                }
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Uri uri;
                    // A gallery pick returns its URI in data; a camera capture written to
                    // EXTRA_OUTPUT may return null data, so the path is rebuilt from the stored
                    // file name.
                    if (data != null) {
                        uri = data.getData();
                    } else {
                        SharedPreferences share = getSharedPreferences("temp", MODE_PRIVATE);
                        String path = share.getString("tempName", "");
                        uri = ShopHelper.getUriFromFile(this, new File(Environment.getExternalStorageDirectory(), path));
                    }
                    // Request code 1 routes the cropper's result to the next case.
                    cropImage(uri, 300, 300, 1);
                    break;
                case 1:
                    // The cropped image is first read from the URI's file path; if that decodes to
                    // nothing, the bitmap returned in the "data" extra is used instead.
                    uri = data.getData();
                    Bitmap bitmap = null;
                    if (uri != null) {
                        bitmap = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (bitmap == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.get("data") != null) {
                            bitmap = (Bitmap) extras.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    stream);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 调用系统裁剪功能
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks a system crop activity for a square (aspect 1:1) JPEG of outputX by outputY pixels.
        // With return-data set to true, the result comes back as a bitmap in the "data" extra. The
        // read-URI flag lets the cropper open the given URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap) {
        // The side is the smallest of width, height and 300, centred on the bitmap: 800x500 gives
        // 300 at offset (250, 100), and 200x150 gives 150 at offset (25, 0).
        int squareValue = 300;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > squareValue) {
            width = squareValue;
        }
        if (height <= squareValue) {
            squareValue = height;
        }
        //裁剪
        int size = Math.min(width, squareValue);
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2,
                size, size, null, false);

        return cropBitmap;
    }

    /**
     * 图片转换为base64字符
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
