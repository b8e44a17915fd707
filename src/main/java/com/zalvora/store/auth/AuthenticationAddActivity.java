/*
 * Collects a real name, an ID card number and front and back card photos, uploads each chosen
 * photo, then submits everything to the server. onCreate binds the views. When an Authentication
 * extra is passed, it switches to edit mode: it fills in the name, shows the tip labels, and
 * downloads the stored card images on background threads, blurring them into the image views.
 * Tapping a card area opens the photo picker. onActivityResult uploads the picked file through
 * uploadImg and keeps the returned file_name and file_url in fields. onViewClicked checks the
 * login key and inputs, then posts those fields; a 200 reply caches the parsed Authentication
 * app-wide and closes the screen.
 */
package com.zalvora.store.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.Authentication;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.MessageDialog;
import com.base.baiyang.widget.TypefaceTextView;
import com.bumptech.glide.Glide;
import com.lling.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationAddActivity extends BaseActivity {

    /**
     * Request code for the front photo picker; onActivityResult matches requestCode against it to
     * route the picked file to frontCard and the front fields.
     */
    final int RESULT_CODE_FRONT = 100;

    /**
     * Request code for the back photo picker, routed in onActivityResult to backgroundCard and the
     * back fields.
     */
    final int RESULT_CODE_BACKGROUND = 101;

    /**
     * Set in onCreate, true when an Authentication extra was supplied; onActivityResult uses it to
     * choose the tinted, downsampled blur rather than the plain blur.
     */
    boolean edit = false;

    @OnClick(R.id.frontCardLayout)
    public void onFrontClicked() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // pick at most one photo
        intent.putExtra("max_num", 1);
        intent.putExtra("is_show_camera", true);
        // single selection mode
        intent.putExtra("select_mode", 0);
        // The picked result comes back to onActivityResult tagged with RESULT_CODE_FRONT.
        startActivityForResult(intent, RESULT_CODE_FRONT);
    }

    @OnClick(R.id.backgroundCardLayout)
    public void onBackgroundClicked() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // pick at most one photo
        intent.putExtra("max_num", 1);
        intent.putExtra("is_show_camera", true);
        // single selection mode
        intent.putExtra("select_mode", 0);
        // The picked result comes back to onActivityResult tagged with RESULT_CODE_BACKGROUND.
        startActivityForResult(intent, RESULT_CODE_BACKGROUND);
    }

    @BindView(R.id.name)
    AppCompatEditText mNameInput;
    @BindView(R.id.card)
    AppCompatEditText mCardInput;
    @BindView(R.id.sure)
    TypefaceTextView mSure;

    @BindView(R.id.authenDesc)
    TextView authenDesc;

    /**
     * Name and URL returned by the front upload; they stay null until an upload reports 200 and
     * are posted as front_img_name and front_img_url.
     */
    String frontFileName;

    String frontFileUrl;

    /**
     * Same pair for the back photo, posted as back_img_name and back_img_url.
     */
    String backgroundFileName;

    String backgroundFileUrl;

    @BindView(R.id.frontCard)
    ImageView frontCard;
    @BindView(R.id.cardTip)
    TextView cardTip;
    @BindView(R.id.backgroundCardText)
    TextView backgroundCardText;

    @BindView(R.id.frontCardText)
    TextView frontCardText;

    @BindView(R.id.backgroundCard)
    ImageView backgroundCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_add);
        // Must run after setContentView, so the annotated views exist, and before any of those
        // fields are touched below.
        ButterKnife.bind(this);
        fullScreen(this);
        setCommonHeader(getString(R.string.authenticationTitle));

        // The presence of this extra alone decides between edit mode and new entry.
        Authentication data = this.getIntent().getParcelableExtra("data");
        if (data != null) {
            edit = true;
            mNameInput.setText(data.getId_name());
            cardTip.setVisibility(View.VISIBLE);
            frontCardText.setVisibility(View.VISIBLE);
            backgroundCardText.setVisibility(View.VISIBLE);
            if (!ShopHelper.isEmpty(data.id_card_img1)) {

                // Glide's downloadOnly(...).get() blocks until the file is cached, so it runs off
                // the main thread; the result is posted back with runOnUiThread because Blurry
                // writes into the ImageView.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            File file = Glide.with((Context) context).load(data.id_card_img1).downloadOnly(frontCard.getWidth(), frontCard.getHeight()).get();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Radius 20 with sampling 8 blurs a downscaled copy; color
                                    // Integer.MIN_VALUE is ARGB 0x80000000, a half-transparent
                                    // black overlay on the stored image.
                                    Blurry.with(AuthenticationAddActivity.this).radius(20).sampling(8).color(Integer.MIN_VALUE).async().from(BitmapFactory.decodeFile(file.getAbsolutePath())).into(frontCard);
                                }
                            });
                        } catch (InterruptedException e) {
                            // On failure the image view keeps whatever the layout shows.
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // Same download-and-blur path for the back image into backgroundCard.
            if (!ShopHelper.isEmpty(data.id_card_img2)) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            File file = Glide.with((Context) context).load(data.id_card_img2).downloadOnly(backgroundCard.getWidth(), backgroundCard.getHeight()).get();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Blurry.with(AuthenticationAddActivity.this).radius(20).sampling(8).color(Integer.MIN_VALUE).async().from(BitmapFactory.decodeFile(file.getAbsolutePath())).into(backgroundCard);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } else {
            // New entry: the tip labels stay hidden until a record is edited.
            edit = false;
            cardTip.setVisibility(View.GONE);
            frontCardText.setVisibility(View.GONE);
            backgroundCardText.setVisibility(View.GONE);
        }

        mNameInput.clearFocus();
        mCardInput.clearFocus();

        // Lets a long description scroll inside its TextView.
        authenDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick(R.id.sure)
    public void onViewClicked() {
        // The login key identifies the user on the request URL; without it nothing is validated or
        // sent.
        String key = MainApplication.getInstance().getLoginKey();
        if (ShopHelper.isEmpty(key)) {
            ShopHelper.showMessage(this, "请登录");
            return;
        }

        String realName = mNameInput.getText().toString();
        String idCard = mCardInput.getText().toString();
        // Checks run in order: both fields non-empty, then IDCardValidate on the number; either
        // failure shows a retry dialog and returns.
        if (ShopHelper.isEmpty(realName) || ShopHelper.isEmpty(idCard)) {
            MessageDialog.showDialog(this, "请输入姓名和证件号码", "重新输入", null).show();
            return;
        }else if( !ShopHelper.IDCardValidate(idCard)){
            MessageDialog.showDialog(this, "身份证号码有误,请核对后重试", "重新输入", null).show();
            return;
        }



        // The key is appended as a query parameter; the other values go in the POST body.
        final String url = "https://www.shop.example/app/v1.6/index.php?act=member_address&op=avatar_card_new&key=" + key;

        HashMap<String, String> params = new HashMap<>();
        params.put("id_name", realName);
        params.put("id_number", idCard);
        // Photo values come from the latest successful upload in onActivityResult.
        params.put("front_img_url", frontFileUrl);
        params.put("back_img_url", backgroundFileUrl);
        params.put("front_img_name", frontFileName);
        params.put("back_img_name", backgroundFileName);


        // The progress dialog opened here is dismissed first thing in the callback, whatever the
        // reply.
        showDialog(this, "");
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                dissMissDialog();
                try {
                    // The body is parsed up front so the error field can be read on a non-200
                    // code; a body that is not JSON throws JSONException, which is only printed
                    // and leaves the screen open.
                    JSONObject object = new JSONObject(data.getJson());
                    if (data.getCode() == 200) {
                        // The same body is mapped to Authentication and stored in MainApplication
                        // before the screen closes.
                        Authentication info = gson.fromJson(data.getJson(), Authentication.class);
                        MainApplication.getInstance().setAuthentication(info);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } else {
                        // The server's error text is shown; the inputs are kept so the user can
                        // retry.
                        MessageDialog.showDialog(AuthenticationAddActivity.this, object.optString("error"), "重新输入", null).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick leaves the previous image and
        // fields unchanged.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_FRONT) {
            if (data != null) {

                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra("picker_result");
                // The picker returns a list; with max_num 1 only the first path is used.
                if (images != null && images.size() > 0) {
                    //返回的是一个list
                    final String imagePath = images.get(0);

                    // Uploads before anything changes; the preview and fields update only when the
                    // callback reports 200.
                    uploadImg(imagePath, new RemoteDataHandler.Callback() {

                        @Override
                        public void dataLoaded(ResponseData data) {
                            if (data.getCode() != 200) {
                                ShopHelper.showApiError(AuthenticationAddActivity.this, "错误码" + data.getCode());
                                return;
                            }

                            try {

                                // Edit mode uses the same tinted blur as the stored images in
                                // onCreate; new entries get a plain radius-20 blur.
                                if(edit) {
                                    Blurry.with(AuthenticationAddActivity.this).radius(20).sampling(8).color(Integer.MIN_VALUE).async().from(BitmapFactory.decodeFile(imagePath)).into(frontCard);
                                }else{
                                    Blurry.with(AuthenticationAddActivity.this).radius(20).async().from(BitmapFactory.decodeFile(imagePath)).into(frontCard);
                                }
                                // optString yields an empty string, not null, when file_name or
                                // file_url is absent from the reply.
                                JSONObject object = new JSONObject(data.getJson());
                                frontFileName = object.optString("file_name");
                                frontFileUrl = object.optString("file_url");
                                Log.i("transform", object.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == RESULT_CODE_BACKGROUND) {

            // The back branch reads the extras directly, without the null check used on the front
            // branch.
            ArrayList<String> images = data.getStringArrayListExtra("picker_result");
            if (images != null && images.size() > 0) {
                //返回的是一个list
                final String imagePath = images.get(0);

                // Same upload-then-preview path as the front photo, writing backgroundCard and the
                // background fields.
                uploadImg(imagePath, new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(AuthenticationAddActivity.this, "错误码" + data.getCode());
                            return;
                        }

                        try {

                            if(edit) {
                                Blurry.with(AuthenticationAddActivity.this).radius(20).sampling(8).color(Integer.MIN_VALUE).async().from(BitmapFactory.decodeFile(imagePath)).into(backgroundCard);
                            }else{
                                Blurry.with(AuthenticationAddActivity.this).radius(20).async().from(BitmapFactory.decodeFile(imagePath)).into(backgroundCard);
                            }
                            JSONObject object = new JSONObject(data.getJson());
                            backgroundFileName = object.optString("file_name");
                            backgroundFileUrl = object.optString("file_url");
                            Log.i("transform", object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


}
