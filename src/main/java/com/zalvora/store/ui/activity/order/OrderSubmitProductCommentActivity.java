/*
 * Lets the user rate and comment on one ordered product and attach pictures. The mode comes from
 * the "comment_status" extra: "1" is a new, editable comment; "2" and "3" load the existing
 * comment through OrderApi with the message locked, and only "2" can add pictures and submit; any
 * other value shows a read-only page. Each picture goes from camera or gallery (request code 0) to
 * the system crop (request code 1), then into picturePaths as a Base64 JPEG. The confirm button
 * submits picturePaths with the rating and message. ShowImgView previews the list and returns
 * deletions with request and result code 2.
 */
package com.zalvora.store.ui.activity.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.api.OrderApi;
import com.zalvora.store.model.ViewOrderProductComment;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.FileUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 提交商品评论
 */
public class OrderSubmitProductCommentActivity   extends AppBaseActivity {
    /**
     * Stays null for a new comment; onDataLoaded fills it from the loaded comment so a submit in
     * mode "2" refers to it.
     */
    private String commentId;
    //评论状态[1:评论;2:追加评论;3:查看评论]
    private String commentStatus = "1";
    //参数接收
    private String orderId;
    private String productId;
    private String productName;
    private String defaultImage;
    /**
     * Passed unchanged to submitProductComment.
     */
    private String isGlobal;
    //图片
    private SimpleDraweeView productImage;
    private TextView productNameText;
    //所有星
    private RatingBar ratingBar;
    //评级
    private float rating = 5;
    //留言
    private EditText messageEdit;
    private GridLayout pictureLayout;
    private ImageView takePictureButton;
    private TextView confirmButton;

    /**
     * Null until a picture is added or a loaded comment brings a list. Entries are Base64 JPEG
     * strings for new pictures or server paths from onDataLoaded. The same list object is handed
     * to ShowImgView.
     */
    private ArrayList<String> picturePaths = null;

    /**
     * The parameter shadows the field, so the field is reached through the outer-class reference.
     */
    public RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // A drag to 0 or 0.5 is stored and shown as 1, so a rating below 1 is never kept.
            if (rating<=1) {
                rating = 1;
            }
            OrderSubmitProductCommentActivity.this.rating=rating;
            // Setting the bar calls this listener again, but with the already clamped value, so it
            // does not loop.
            ratingBar.setRating(OrderSubmitProductCommentActivity.this.rating);
        }
    };

    /**
     * Uses the views assigned in initViews, so those fields must be set before this runs.
     */
    @Override
    protected void initData() {
        super.initData();

        if (extras != null) {
            commentStatus = extras.getString("comment_status");
            orderId = extras.getString("order_id");
            productId = extras.getString("product_id");
            productName = extras.getString("product_name");
            defaultImage = extras.getString("default_image");
            isGlobal = extras.getString("is_global");
        }

        // Only modes "1" and "2" get the picture button and confirm listeners. Modes "2" and "3"
        // fetch the stored comment, whose result arrives in onDataLoaded under
        // VIEW_PRODUCT_COMMENT.
        if ("1".equals(commentStatus)) {//评论
            topBarView.setTitle("评价");
            ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
            takePictureButton.setOnClickListener(new PickerOpenClickListener());
            confirmButton.setOnClickListener(this);
            setCommentEditable(true);
        } else if ("2".equals(commentStatus)) {//追加评论
            topBarView.setTitle("追加晒单");
            // Marking the bar as an indicator stops user changes, so the rating shown comes only
            // from the loaded comment.
            ratingBar.setIsIndicator(true);
            messageEdit.setBackgroundColor(getResources().getColor(R.color.white));
            setCommentEditable(false);
            takePictureButton.setOnClickListener(new PickerOpenClickListener());
            confirmButton.setOnClickListener(this);
            OrderApi.getProductComment(orderId, productId, createCallback(ApiPaths.VIEW_PRODUCT_COMMENT, false));
        } else if ("3".equals(commentStatus)) {//查看评论
            topBarView.setTitle("查看评价");
            ratingBar.setIsIndicator(true);
            messageEdit.setBackgroundColor(getResources().getColor(R.color.white));
            setCommentEditable(false);
            takePictureButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            OrderApi.getProductComment(orderId, productId, createCallback(ApiPaths.VIEW_PRODUCT_COMMENT, false));
        }else {
            topBarView.setTitle("不可评价");
            ratingBar.setIsIndicator(true);
            messageEdit.setBackgroundColor(getResources().getColor(R.color.white));
            setCommentEditable(false);
            takePictureButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }

        productNameText.setText(productName);
        appContext.imageLoader.loadImage(defaultImage, productImage);


    }

    /**
     * Enables or disables the message box and colours it white when editable, light grey when not.
     */
    private void setCommentEditable(boolean enable) {
        messageEdit.setEnabled(enable);
        if (enable) {
            messageEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            messageEdit.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }
    }

    @Override
    protected void initViews() {
        productImage = (SimpleDraweeView) findViewById(R.id.image);
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        ratingBar = (RatingBar) findViewById(R.id.rb_degree);
        messageEdit = (EditText) findViewById(R.id.message);
        pictureLayout = (GridLayout) findViewById(R.id.taking_picture_layout);
        takePictureButton = (ImageView) findViewById(R.id.taking_picture);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_submit_product_comment;
    }

    /**
     * Only the confirm button is handled here, and its listener exists only in modes "1" and "2".
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.confirm_button:
                // commentId is null for a new comment and picturePaths may be null when no picture
                // was added. The reply is routed to onDataLoaded and handleResult under
                // SUBMIT_PRODUCT_COMMENT.
                OrderApi.submitProductComment(
                        commentId,
                        orderId,
                        productId,
                        productName,
                        String.valueOf(rating),
                        messageEdit.getText().toString().trim(),
                        commentStatus,
                        picturePaths,
                        isGlobal,
                        createCallback(ApiPaths.SUBMIT_PRODUCT_COMMENT,false,true)
                );
                break;
        }
    }

    @Override
    protected void onDataLoaded(Object data, String api_name) {

        // Each reply is dispatched by the API name given to createCallback.
        if (api_name.equals(ApiPaths.VIEW_PRODUCT_COMMENT)) {
            ViewOrderProductComment comment = (ViewOrderProductComment) data;
            // The degree string must parse as a float, e.g. "4" becomes 4.0; any other text throws
            // NumberFormatException.
            ratingBar.setRating(Float.parseFloat(comment.getDegree()));
            messageEdit.setText(comment.getMessage());
            commentId = comment.getComment_id();

            // The server list replaces any local list, so pictures added later are appended after
            // the server paths.
            picturePaths = comment.getPictures_path();

            if (!StringUtils.isEmpty(picturePaths)){
                for (int i = 0; i < picturePaths.size(); i++) {
                    View pictureView = View.inflate(this, R.layout.evaluating_product_status_picture_item2, null);
                    SimpleDraweeView iv = (SimpleDraweeView) pictureView.findViewById(R.id.image);

                    appContext.imageLoader.loadImage(picturePaths.get(i), iv);

                    // Inserting at index 0 reverses the order on screen: list [a, b, c] shows c,
                    // b, a. The deletion code in onActivityResult depends on this.
                    pictureLayout.addView(pictureView, 0);
                }
            }

        }else if (api_name.equals(ApiPaths.SUBMIT_PRODUCT_COMMENT) ){//提交评价
            // The activity closes first, and the success toast is shown afterwards.
            finish();
            ToastUtils.showSuccess("评价成功");
        }

    }

    @Override
    protected void handleResult(Result result, boolean success, String api_name) {
        super.handleResult(result, success, api_name);
        // For a submit, the server message is shown on success and on failure, in addition to
        // whatever the base class does.
        if (api_name.equals(ApiPaths.SUBMIT_PRODUCT_COMMENT)) {
            ToastUtils.showMessage(result.message);
        }
    }


    /**UI代码部分**/
    //启动相机照相
    int captureRequestCode;
    //权限
    int permissionRequestCode = 1;
    /**
     * 点击拍摄图片的监听
     */
    class PickerOpenClickListener implements View.OnClickListener {

        /**
         * Opens the camera/gallery sheet from selectImage.
         */
        @Override
        public void onClick(View v) {
            selectImage();
        }
    }

    /**
     * 图片选择
     */
    private void selectImage() {
        // Position 0 is the camera and position 1 is the gallery. Cancel starts nothing.
        new com.bigkoo.alertview.AlertView("选择图片路径", null, "取消", null, new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                //拍照
                if (position == 0) {
                    // Without camera permission, only a request is made. The capture starts from
                    // onRequestPermissionsResult once the permission is granted.
                    if (ContextCompat.checkSelfPermission(OrderSubmitProductCommentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OrderSubmitProductCommentActivity.this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                    } else {
                        captureRequestCode = 0;
                        Intent intent_image = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        /**
                         * 调用照相机,设置图片保存路径, 用当前时间命名; 每次用完,清空名字, 以便下次调用
                         */
                        SharedPreferences preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        // Deletes the file from the previous capture before a new name is stored,
                        // so only one temp file is kept.
                        FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath(), preferences.getString("tempName", ""));
                        // The file is named after the current time in milliseconds with ".jpg".
                        String tempName = System.currentTimeMillis() + ".jpg";
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("tempName", tempName);
                        // commit writes synchronously, so the name is saved before the camera
                        // starts. onActivityResult reads it back when the result has no Intent.
                        editor.commit();
                        // The camera writes to this file in the external storage root, through the
                        // URI built by ShopHelper.
                        intent_image.putExtra(MediaStore.EXTRA_OUTPUT, ShopHelper.getUriFromFile(OrderSubmitProductCommentActivity.this, new File(Environment.getExternalStorageDirectory(), tempName)));
                        startActivityForResult(intent_image, captureRequestCode);
                    }
                } else if (position == 1) {
                    //从相册中选择
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Uses request code 0, like the camera, so the picked image also goes on to
                    // cropping.
                    startActivityForResult(photoPickerIntent, 0);
                }
            }
        }).show();
    }

    /**
     * Repeats the camera launch from selectImage, but only when the first grant result is granted.
     * A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureRequestCode = 0;
                Intent intent_image = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                /**
                 * 调用照相机,设置图片保存路径, 用当前时间命名; 每次用完,清空名字, 以便下次调用
                 */
                SharedPreferences preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath(), preferences.getString("tempName", ""));
                String tempName = System.currentTimeMillis() + ".jpg";
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tempName", tempName);
                editor.commit();
                intent_image.putExtra(MediaStore.EXTRA_OUTPUT, ShopHelper.getUriFromFile(OrderSubmitProductCommentActivity.this, new File(Environment.getExternalStorageDirectory(), tempName)));
                startActivityForResult(intent_image, captureRequestCode);
            }
        }
    }

    /**
     * 剪切图片的方法
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode){
        // Asks the system crop activity for a 1:1 crop of outputX by outputY. The result returns
        // under requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop activity read a URI this app may own, such as the temp file URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // Asks for the cropped bitmap in the result extras under "data", which case 1 of
        // onActivityResult reads as a fallback.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request 0 (camera or gallery) leads to a crop with request 1. Request 1 decodes the bitmap
     * and adds it to the list and the grid. Request 2 with result 2 is a deletion from
     * ShowImgView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**拍照和相册的回调,在这里面需要对获取到的bitmap进行输出的保存操作***/
        if (resultCode == RESULT_OK) {//保存数据,调用剪切方法
            switch (requestCode) {
                case 0: {//拍照或相册
                    //加载图片并执行crop方法
                    Uri uri;
                    // A gallery pick returns a content URI. A capture written to EXTRA_OUTPUT can
                    // return no Intent, in which case the temp file saved in selectImage is used.
                    if (data != null) {
                        uri = data.getData();
                    } else {
                        SharedPreferences preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String tempName = preferences.getString("tempName", "");
                        File image = new File(Environment.getExternalStorageDirectory(), tempName);
                        uri = ShopHelper.getUriFromFile(this, image);
                    }

                    // Every picture is cropped to 300x300 before it is stored.
                    cropImage(uri, 300, 300, 1);
                    break;
                }
                case 1:{//剪切
                    // First tries the file at the returned URI path, then the "data" bitmap extra.
                    Uri uri = data.getData();
                    Bitmap bmp = null;
                    if (uri != null) {
                        bmp = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (bmp == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.get("data") != null) {
                            bmp = (Bitmap) bundle.get("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        }
                    }

                    // When neither source gives a bitmap, nothing is added.
                    if (bmp == null) {
                        break;
                    }

                    if (picturePaths == null) {
                        picturePaths = new ArrayList<String>();
                    }

                    Logger.log(encodeBitmapToBase64(cropCenterSquare(bmp)),new Object[0]);

                    // Stored as a centre square of at most 300 px, JPEG quality 40, Base64. This
                    // is the string that is submitted.
                    picturePaths.add(encodeBitmapToBase64(cropCenterSquare(bmp)));

                    // The thumbnail shows the uncropped bitmap. Adding it at index 0 keeps the
                    // grid in reverse list order.
                    View pictureView = View.inflate(this, R.layout.evaluating_product_status_picture_item, null);
                    final ImageView iv = (ImageView) pictureView.findViewById(R.id.image);
                    iv.setImageBitmap(bmp);
                    pictureLayout.addView(pictureView, 0);
                    /**控制图片的上传数量*/
                    if (picturePaths.size() >= 4) {
                        takePictureButton.setVisibility(View.GONE);
                    }

                    // Each thumbnail opens the preview with the whole list, starting at index 0.
                    // Request code 2 brings deletions back here.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("pictures_path", picturePaths);
                            bundle.putInt("index", 0);
                            Intent intent = new Intent(OrderSubmitProductCommentActivity.this, ShowImgView.class);
                            intent.putExtra("mBundle", bundle);
                            startActivityForResult(intent,2);
                        }
                    });
                    break;
                }
                default:
                    break;
            }



        }else if (requestCode == 2 && resultCode == 2){
            // "index" holds the picture string from ShowImgView, not a number.
            String index = data.getStringExtra("index");
            // All pictures were inserted at index 0, so the first picturePaths.size() children are
            // exactly the picture views, and they are all removed before the rebuild.
            for (int i = 0; i < picturePaths.size(); i++) {
                pictureLayout.removeViewAt(0);
            }
            // Deleting the only picture leaves the list null, as it was before any picture.
            if(picturePaths.size()==1){
                picturePaths = null;
            }else {
                // 预览页的顺序与列表相反,按镜像位置删除
                for (int i = 0; i < picturePaths.size(); i++) {
                    // ShowImgView returns the entry from the unreversed list at the page position,
                    // while that page shows the mirrored entry. For [a, b, c], page 0 shows c and
                    // returns "a"; "a" is found at 0, so entry 2, c, is removed. With duplicate
                    // strings, the first match decides.
                    if (index.equals(picturePaths.get(i))){
                        picturePaths.remove(picturePaths.size()-1-i);
                        break;
                    }
                }
            }

            // Rebuilds the grid from the remaining list, again inserting at index 0, so the
            // reverse order matches the preview.
            if(picturePaths!=null){
                for(String path : picturePaths){
                    View pictureView = View.inflate(this, R.layout.evaluating_product_status_picture_item2, null);
                    final ImageView iv = (ImageView) pictureView.findViewById(R.id.image);
                    // A string that is not decodable Base64 image data gives null, which is how
                    // server paths are told apart from local pictures.
                    Bitmap bitmapImage = decodeBase64ToBitmap(path);
                    if (bitmapImage == null) {
                        // a picture of the server's, as onDataLoaded shows it
                        appContext.imageLoader.loadImage(path, (SimpleDraweeView) iv);
                    } else {
                        iv.setImageBitmap(bitmapImage);
                    }
                    pictureLayout.addView(pictureView, 0);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("pictures_path", picturePaths);
                            bundle.putInt("index", 0);
                            Intent intent = new Intent(OrderSubmitProductCommentActivity.this, ShowImgView.class);
                            intent.putExtra("mBundle", bundle);
                            startActivityForResult(intent,2);
                        }
                    });
                }
                // After a deletion the list holds at most three entries, so adding is allowed
                // again.
                takePictureButton.setVisibility(View.VISIBLE);
            }


        }
    }

    /*
     * 裁剪图片
     */
    public static Bitmap cropCenterSquare(Bitmap source) {
        // The side is the smaller of width and height, each first capped at 300. For example,
        // 1000x800 gives 300 and 120x500 gives 120.
        int w = source.getWidth();
        int h = source.getHeight();

        if(w>300){
            w=300;
        }

        if(h>300){
            h=300;
        }
        int size = Math.min(w, h);
        // The offsets use the source sizes, so the crop is centered in the source. A
        // 300x200 source gives size 200 at x=50, y=0. A 400x300 source gives size 300 at
        // x=50, y=0.
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size, null, false);
    }


    /*
     * 图片保存成base64
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 keeps the uploaded string small. Base64.DEFAULT inserts line breaks into the
        // output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /*
     * base64转换成bitmap
     */
    public Bitmap decodeBase64ToBitmap(String imageString){
        Bitmap bitmap = null;
        // base64 to byte array
        try{
            // Malformed Base64 throws and is caught, and bytes that are not an image make
            // decodeByteArray return null. Either way the result is null, which callers treat as a
            // server path.
            byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
            // byte array to bitmap
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
}
