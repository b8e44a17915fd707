/*
 * Shows a full-screen popup that builds a personal share poster and lets the user send it to
 * WeChat or save it to the gallery. init looks up the poster views, wires the back, share and save
 * buttons, and then calls getData, which fetches the logged-in member's poster data and fills the
 * QR code, name, description, image and avatar. Each button turns the shareView layout into a
 * bitmap at the moment it is clicked. The picture therefore contains whatever getData has filled
 * in by then. goodsImg has to be set before init, because init shows it as the first image, and a
 * successful response later replaces that image.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class UserShareFloat extends BaseFullScreenFloat {
    SimpleDraweeView image;
    TextView name;
    SimpleDraweeView qr;
    TextView desc;
    SimpleDraweeView avator;
    /**
     * Not read by any code in this class; goodsImg is the one read, in init.
     */
    String goodId;
    String goodsImg;

    public UserShareFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_user_share_float);
    }

    public void init() {
        View contentView = getContentView();

        RelativeLayout shareView = (RelativeLayout) contentView.findViewById(R.id.shareView);
        ImageView back = (ImageView) contentView.findViewById(R.id.back);
        image = (SimpleDraweeView) contentView.findViewById(R.id.img);
        name = (TextView) contentView.findViewById(R.id.name);
        // This is only a first image: a 200 response from getData replaces it with invite_logo or
        // the bundled default.
        image.setImageURI(goodsImg);
        desc = (TextView) contentView.findViewById(R.id.desc);

        avator = (SimpleDraweeView) contentView.findViewById(R.id.avator);
        qr = (SimpleDraweeView) contentView.findViewById(R.id.qr);

        TextView weixin = (TextView) contentView.findViewById(R.id.weixin);
        TextView pengyouquan = (TextView) contentView.findViewById(R.id.pengyouquan);
        TextView xiazai = (TextView) contentView.findViewById(R.id.xiazai);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snapshot is taken per click. If getData has not answered yet, the poster is
                // sent with empty or default views.
                Bitmap bitmap = loadBitmapFromView(shareView);
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // WXSceneSession sends the image to a single chat; the Moments button below
                // differs only in using WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // A new IWXAPI is built on every click; sendReq hands the request to the WeChat
                // app.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                api.sendReq(req);
            }
        });

        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                req.message = msg;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                api.sendReq(req);
            }
        });

        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                // insertImage returns null when the gallery insert fails; the URI string it
                // returns otherwise is used only as a success check.
                String saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        bitmap, "shop", "shopimg");
                if (saved == null) {
                    ShopHelper.showMessage(getContext(), "图片保存失败");
                    return;
                }
                ShopHelper.showMessage(getContext(), "图片已保存到系统相册");
            }
        });

        // Runs last so that every view field is assigned before the async callback writes to them.
        getData();
    }

    public void getData() {
        // The login key is added to the query, so the server answers for the current session;
        // dataLoaded fills the views once the data arrives.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=member_index&op=memberCreateposter2&key="+
                MainApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    String json = data.getJson();

                    // Only code 200 fills the poster; any other code passes the raw body to
                    // showApiError, and the views keep their earlier content.
                    if (data.getCode() == 200) {
                        JSONObject jsonObject = new JSONObject(json);

                        // The server returns a relative qrcode path, which is joined to the API
                        // base to make a loadable URI.
                        qr.setImageURI("https://www.shop.example/app/v1.6/"+jsonObject.optString("qrcode"));

                        // A missing or empty member_nickname falls back to the locally stored user
                        // name.
                        if (!ShopHelper.isEmpty(jsonObject.optString("member_nickname"))) {
                            name.setText(jsonObject.optString("member_nickname"));
                        } else {
                            name.setText(MainApplication.getInstance().getUserName());
                        }

                        if (jsonObject.has("invite_logo") && !ShopHelper.isEmpty(jsonObject.optString("invite_logo"))) {
                            image.setImageURI(jsonObject.optString("invite_logo"));
                        } else {
                            image.setImageResource(R.mipmap.invite_logo);
                        }

                        // Without a member_avatar, a bundled login icon is shown so the poster
                        // never has a blank avatar slot.
                        if (ShopHelper.isEmpty(jsonObject.optString("member_avatar"))) {
                            avator.setImageResource(R.drawable.nc_icon_member_login);
                        }else{
                            avator.setImageURI(jsonObject.optString("member_avatar"));
                        }

                        desc.setText(jsonObject.optString("member_description"));

                        // optInt yields 0 for a missing key, so the avatar is hidden unless the
                        // flag is exactly 1. INVISIBLE keeps its space, so the poster layout does
                        // not shift.
                        if (jsonObject.optInt("is_print_headimg")==1) {
                            avator.setVisibility(View.VISIBLE);
                        } else {
                            avator.setVisibility(View.INVISIBLE);
                        }

                        // The one nickname flag controls both the name and the description lines.
                        if (jsonObject.optInt("is_print_nickname")==1) {
                            name.setVisibility(View.VISIBLE);
                            desc.setVisibility(View.VISIBLE);
                        } else {
                            name.setVisibility(View.INVISIBLE);
                            desc.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        ShopHelper.showApiError(getContext(), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the view's drawing cache into a new Bitmap so the result stays valid after
     * destroyDrawingCache frees the cached one. The view must already be laid out for the cache to
     * hold pixels.
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        return b;
    }

    /**
     * Picks the toast text by platform: WEIXIN and WEIXIN_CIRCLE each have success, error and
     * cancel messages, and other platforms get no message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ShopHelper.showMessage(getContext(), "微信分享成功啦");
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ShopHelper.showMessage(getContext(), "微信朋友圈分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ShopHelper.showMessage(getContext(), "微信分享失败啦");
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ShopHelper.showMessage(getContext(), "微信朋友圈分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ShopHelper.showMessage(getContext(), "微信分享取消了");
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ShopHelper.showMessage(getContext(), "微信朋友圈分享取消了");
            }
        }
    };
}
