/*
 * Full-screen popup that builds a shareable goods poster and lets the user send it to a WeChat
 * chat or timeline, or save it to the system gallery. The caller constructs it with the goods id
 * and image URL, then calls init with the goods name. init looks up the views, wires the buttons
 * and starts two independent asynchronous requests. One fills the QR code, member avatar and
 * nickname, the title texts and the goods name; the other fills the current and struck-through
 * prices. Each share or save tap snapshots shareView at that moment, so it captures only what the
 * requests have filled in by then.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class GoodShareFloat extends BaseFullScreenFloat {
    TextView name;
    TextView tttip;
    TextView logo;
    TextView price;
    TextView originPrice;
    SimpleDraweeView qr;
    SimpleDraweeView avatorImg;
    TextView tvStoreName;
    TextView tvStoreTag;
    String goodId;
    String goodsImg;
    /**
     * Stored by init before getData runs, because the getData callback needs the name to build the
     * name text.
     */
    String goodsName;
    /**
     * Chooses the logo text in init; the separate goods_crosstype value from getData decides the
     * name icon.
     */
    String crossType;

    public GoodShareFloat(Context context, String goodId, String goodsImg) {
        super(context);
        this.goodId = goodId;
        this.goodsImg = goodsImg;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_good_share_float);
    }

    /**
     * Must run before getData or getPriceData complete, because their callbacks write into the
     * view fields assigned here.
     */
    public void init(final String goodsName) {
        this.goodsName=goodsName;
        View contentView = getContentView();
        final RelativeLayout shareView = contentView.findViewById(R.id.shareView);
        ImageView back = contentView.findViewById(R.id.back);
        SimpleDraweeView image = contentView.findViewById(R.id.image);
        name = contentView.findViewById(R.id.name);
        image.setImageURI(goodsImg);
        logo = contentView.findViewById(R.id.logo);
        price = contentView.findViewById(R.id.price);
        tttip = contentView.findViewById(R.id.tttip);
        originPrice = contentView.findViewById(R.id.originPrice);
        qr = contentView.findViewById(R.id.qr);
        TextView weixin = contentView.findViewById(R.id.weixin);
        avatorImg = contentView.findViewById(R.id.avator);
        tvStoreName = contentView.findViewById(R.id.storeName);
        TextView pengyouquan = contentView.findViewById(R.id.pengyouquan);
        TextView xiazai = contentView.findViewById(R.id.xiazai);
        // tvLogo and logo are the same R.id.logo view, so the text chosen below is replaced by "|
        // " plus title2 once getData succeeds.
        TextView tvLogo = contentView.findViewById(R.id.logo);




        // A null or empty crossType, or any value other than "1", falls to the second text.
        if(!ShopHelper.isEmpty(crossType)&&crossType.equals("1")){
            tvLogo.setText("全球正品 海关监管");
        }else{
            tvLogo.setText("自营精选 正品保证");
        }
        tvStoreTag = contentView.findViewById(R.id.storeTag);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // WXSceneSession sends the snapshot to a single chat, while the timeline button below uses
        // WXSceneTimeline; each tap builds a fresh bitmap and API instance.
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = wxMediaMessage;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                api.sendReq(req);
            }
        });

        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                req.message = wxMediaMessage;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                api.sendReq(req);
            }
        });

        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                // insertImage returns the new image's URI string, or null when the insert fails,
                // which selects the failure message.
                String savedUrl = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "share", "shareimg");
                if (savedUrl != null) {
                    ShopHelper.showMessage(getContext(), "图片已保存到系统相册");
                } else {
                    ShopHelper.showMessage(getContext(), "图片保存失败");
                }
            }
        });
        getData();
        getPriceData();
    }

    public void getPriceData() {
        // Requests the share price for goodId with the current login key. On code 200 it parses
        // the body and prefixes both prices with the currency symbol. Any other code is passed to
        // showApiError. A parse failure is only printed, leaving the price views unchanged.
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/mapi/PromoPanel/getShareGoodsPrice?key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + goodId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    final String json = data.getJson();
                    if (data.getCode() == 200) {
                        JSONObject response = new JSONObject(json);
                        price.setText(ShopHelper.getSymbol() + response.optString("goods_price"));
                        originPrice.setText(ShopHelper.getSymbol() + response.optString("goods_marketprice"));
                        // setFlags replaces all paint flags, so only strike-through and
                        // anti-aliasing stay on for the original price.
                        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        ShopHelper.showApiError(getContext(), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getData() {
        // Requests the share details for goodId. On code 200 it fills the QR image, the member
        // avatar and nickname, and the three title texts. It also sets the goods name, with or
        // without the cross-border icon. Non-200 codes go to showApiError; exceptions are printed
        // and the views keep their earlier content.
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=member_share&op=getShareGoods&key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + goodId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    final String json = data.getJson();
                    if (data.getCode() == 200) {
                        JSONObject response = new JSONObject(json);
                        String qrcode = response.optString("qrcode");
                        qr.setImageURI(qrcode);
                        tvStoreTag.setText(response.optString("title"));
                        tttip.setText(response.optString("title3"));
                        logo.setText("| "+response.optString("title2"));
                        avatorImg.setImageURI(response.optString("member_avatar"));
                        tvStoreName.setText(response.optString("member_nickname"));


                        // optString returns "" for a missing key, so this comparison cannot hit a
                        // null and a missing flag shows the plain name.
                        if(response.optString("goods_crosstype").equals("1")){
                            // the leading "####" is replaced by the cross-border corner icon
                            CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(), R.mipmap.icon_cross_corner);
                            SpannableString spannableString = new SpannableString("####" +goodsName);
                            // The span end 4 must equal the length of the "####" prefix; if either
                            // changes alone, stray # characters show or the icon covers the start
                            // of the name.
                            spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            name.setText(spannableString);
                            name.setMovementMethod(LinkMovementMethod.getInstance());
                        }else{
                            name.setText(goodsName);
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
     * Renders the view through its drawing cache and copies the result with createBitmap, because
     * destroyDrawingCache releases the cached bitmap the copy was taken from.
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        return b;
    }


    /**
     * Shows a toast for success, failure or cancel on WEIXIN or WEIXIN_CIRCLE; any other platform
     * gets no feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
