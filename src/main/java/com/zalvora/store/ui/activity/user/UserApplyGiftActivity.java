/*
 * Collects a name, a birth date and one photo, then submits them as a gift application. Clicks on
 * the top-bar button, the date text and the camera icon all go through onClick, which starts
 * submission, the date picker, or an action sheet that chooses between camera and gallery. Camera
 * and gallery results come back through onRequestPermissionsResult and onActivityResult, are
 * stored in selectedPaths, and are shown as a thumbnail placed at the front of pictureLayout. When
 * the thumbnail is tapped, a preview screen opens; if it returns result code 2, the thumbnail is
 * removed and the list is cleared. submitApply checks the form, compresses and encodes each image,
 * and sends the request; onDataLoaded closes the screen when the request succeeds.
 */
package com.zalvora.store.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.order.ShowImgView;
import com.zalvora.store.ui.view.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.common.DateUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * 赠送资格申请界面
 */
public class UserApplyGiftActivity extends AppBaseActivity {

    private ImageView takePictureView;  //拍照图标
    private EditText editUsername;  //用户名
    private TextView dateText, pictureHintText;  //出生日期、拍照提示语
    private LinearLayout pictureLayout; //图片布局
    /**
     * birthTimestamp holds the chosen date in whole seconds, as a string, and is sent with the
     * application. birthDateText is the yyyy-MM-dd text shown in dateText.
     */
    private String birthDateText, birthTimestamp; // 出生日期、出生时间戳
    /**
     * Local file paths of the chosen images. Gallery results replace the contents, while camera
     * results are appended; the thumbnail shows only the first entry.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Temporary file that the camera writes into; it is read back when the capture result carries
     * no file URI.
     */
    private File cameraFile;

    /**
     * The permission request codes (storage and camera) and the activity result codes (pick,
     * preview, capture) must stay distinct within each group, or results would be routed to the
     * wrong handler.
     */
    private int storagePermissionCode = 101;
    private int pickImageCode = 100;
    private int previewImageCode = 102;
    int cameraPermissionCode = 1;
    int captureImageCode = 0;

    @Override
    protected void initViews() {
        takePictureView = (ImageView) findViewById(R.id.taking_picture);
        editUsername = (EditText) findViewById(R.id.edit_username);
        dateText = (TextView) findViewById(R.id.tv_date);
        pictureLayout = (LinearLayout) findViewById(R.id.taking_picture_layout);
        pictureHintText = (TextView) findViewById(R.id.picture_hint);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_apply_gift;
    }

    @Override
    protected void initData() {
        super.initData();

        shareTitle = "填写资料";
        topBarView.setTitle(shareTitle);
        topBarView.setRightButton("提交", this);
        takePictureView.setOnClickListener(this);
        dateText.setOnClickListener(this);

        // Created here, so onActivityResult, showSelectedImages and submitApply depend on initData
        // having run first.
        selectedPaths = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden before any branch runs, so it cannot cover the date picker or the
        // action sheet.
        ActivityUtils.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.txt_right:
                submitApply();
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
            case R.id.taking_picture:
                showImageSourceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Action-sheet items: position 0 is the camera and position 1 is the gallery. Cancelling
     * reaches neither branch.
     */
    private void showImageSourceDialog() {
        new com.bigkoo.alertview.AlertView("选择图片", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, this, com.bigkoo.alertview.AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // Only the camera permission is checked, but camera and storage are requested
                    // together. The result handler looks only at the first grant result, which is
                    // the camera.
                    if (ContextCompat.checkSelfPermission(UserApplyGiftActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UserApplyGiftActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                cameraPermissionCode);
                    } else {
                        takePhoto();
                    }
                } else if (position == 1) {
                    pickImagesFromGallery();
                }
            }
        }).show();

    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // If createTmpFile throws, cameraFile keeps whatever value it held before, and the
                // existence check below decides whether capture goes ahead.
                cameraFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (cameraFile != null && cameraFile.exists()) {
                // EXTRA_OUTPUT makes the camera write the full image into cameraFile through a URI
                // built by ShopHelper.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ShopHelper.getUriFromFile(this, cameraFile));
                startActivityForResult(takePictureIntent, captureImageCode);
            } else {
                Toast.makeText(this, com.zalvora.store.R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, com.zalvora.store.R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageCode) {
                // The selector returns its choice under "select_result". The list is replaced
                // rather than appended because the selector is limited to one image.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                selectedPaths.clear();
                for (int i = 0; i < paths.size(); i++) {
                    selectedPaths.add(paths.get(i));
                }
                showSelectedImages(selectedPaths);
            } else if (requestCode == captureImageCode) {
                Uri resultUri;
                // A file-scheme URI in the result is preferred. Otherwise the capture is assumed
                // to be in cameraFile, since the camera was told to write there.
                if (data != null && data.getData() != null
                        && "file".equals(data.getData().getScheme())) {
                    resultUri = data.getData();
                } else {
                    resultUri = Uri.fromFile(cameraFile);
                }
                // Asks the media scanner to index the new photo so it shows up in other apps'
                // galleries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

                if (resultUri != null) {
                    // For a file URI, getPath gives the filesystem path that showSelectedImages
                    // and submitApply expect.
                    selectedPaths.add(resultUri.getPath());
                    showSelectedImages(selectedPaths);
                }
            }
        } else if(resultCode == 2){
            if (requestCode == previewImageCode) {
                //删除选中的图片
                data.getIntExtra("position", 0);
                // Index 0 is where showSelectedImages inserts the thumbnail. Removing it and
                // clearing the list brings back the empty state, with the camera icon and hint
                // visible again.
                pictureLayout.removeViewAt(0);
                selectedPaths.clear();
                takePictureView.setVisibility(View.VISIBLE);
                pictureHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only paths.get(0) is shown, so the list must not be empty here. The new view is inserted at
     * index 0, ahead of the camera icon.
     */
    private void showSelectedImages(ArrayList<String> paths) {
        View variationImageView = View.inflate(this, R.layout.user_apply_gift_image_item, null);
        SimpleDraweeView image = (SimpleDraweeView) variationImageView.findViewById(R.id.image);
        ImageLoader.getInstance(UserApplyGiftActivity.this).display(Uri.fromFile(new File(paths.get(0))),
                image, ImageRequest.CacheChoice.SMALL);
        pictureLayout.addView(variationImageView, 0);
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the thumbnail does
        // not shift.
        if (selectedPaths.size() > 0) {
            takePictureView.setVisibility(View.INVISIBLE);
            pictureHintText.setVisibility(View.INVISIBLE);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives the whole list starting at index 0. It is started for a
                // result so that a delete can come back under previewImageCode.
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("pic_local_path", selectedPaths);
                mBundle.putInt("index", 0);
                Intent mIntent = new Intent(UserApplyGiftActivity.this, ShowImgView.class);
                mIntent.putExtra("mBundle", mBundle);
                startActivityForResult(mIntent, previewImageCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == storagePermissionCode) {
            // If storage permission is denied, nothing happens and super is not called. A storage
            // grant goes straight on to the gallery picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImagesFromGallery();
            }
        } else if (requestCode == cameraPermissionCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void pickImagesFromGallery() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    storagePermissionCode);
        } else { //调用相册
            // Single-image mode with no camera tile. The current selection is passed as origin so
            // the picker shows it as already chosen.
            MultiImageSelector mispermission = MultiImageSelector.create();
            mispermission.showCamera(false);
            mispermission.count(1);
            mispermission.single();
            mispermission.origin(selectedPaths);
            mispermission.start(this, pickImageCode);
        }
    }

    private void showDatePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar currentDay = Calendar.getInstance();
        // The selectable years run from the current year Y minus 100 to Y plus 100; the picker
        // starts at today.
        timePickerView.setRange(currentDay.get(Calendar.YEAR) - 100,
                currentDay.get(Calendar.YEAR) + 100);
        timePickerView.setTime(new Date());  //当前日期
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Milliseconds are converted to seconds by integer division; for example,
                // 1500000000123 becomes "1500000000".
                birthTimestamp = String.valueOf(date.getTime() / 1000);
                birthDateText = DateUtils.format(date.getTime(), "yyyy-MM-dd");
                dateText.setText(birthDateText);
            }
        });
        timePickerView.show();
    }

    /**
     * 提交申请
     */
    private void submitApply() {

        // The checks run in order: name, date, images. The first one that fails shows an error and
        // stops submission. The date check reads dateText, which onTimeSelect fills at the same
        // time as birthTimestamp.
        if (StringUtils.isEmpty(editUsername.getText().toString().trim())) {
            ToastUtils.showError("请输入姓名");
        } else if (StringUtils.isEmpty(dateText.getText().toString().trim())) {
            ToastUtils.showError("请选择出生日期");
        } else if (StringUtils.isEmpty(selectedPaths)) {
            ToastUtils.showError("请选择要上传的图片");
        } else {
            // Each path is compressed and then encoded. upPaths holds the encoded results in the
            // same order as selectedPaths.
            ArrayList<String> upPaths = new ArrayList<>();
            for (String imagePath : selectedPaths) {
                upPaths.add(com.zalvora.store.common.ImageCompressor.encode(com.zalvora.store.common.ImageCompressor.compress(imagePath)));
            }
            ApiCalls.applyGift(editUsername.getText().toString().trim(), birthTimestamp, upPaths,
                    createCallback(ApiPaths.APPLY_GIFT, false, true));
        }
    }


    @Override
    protected void onDataLoaded(Object data, String action) {
        // Only the APPLY_GIFT response is handled. On success the screen closes and a success
        // message is shown.
        if (action.equals(ApiPaths.APPLY_GIFT)) {
            finish();
            ToastUtils.showSuccess("提交申请成功");
        }
    }



}
