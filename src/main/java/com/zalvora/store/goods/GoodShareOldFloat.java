/*
 * Popup that shows a goods poster with image, name, prices and QR code. It shares a snapshot of
 * shareView to a WeChat chat or timeline through Umeng ShareAction, or saves the snapshot to the
 * system gallery. After construction with the goods id and image URL, init looks up the views,
 * wires the buttons and starts two asynchronous requests. The price request fills the name and
 * both prices; the share request fills only the QR image. Share outcomes arrive at
 * umShareListener, which reports them as toasts.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.provider.MediaStore;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class GoodShareOldFloat extends BaseFullScreenFloat {
    TextView name;
    TextView price;
    TextView originPrice;
    SimpleDraweeView qr;
    String goodId;
    String goodsImg;

    public GoodShareOldFloat(Context context, String goodId, String goodsImg) {
        super(context);
        this.goodId = goodId;
        this.goodsImg = goodsImg;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_good_share_old_float);
    }

    /**
     * Must be called before either request completes, because the callbacks write into name,
     * price, originPrice and qr, which are assigned here.
     */
    public void init() {
        View contentView = getContentView();
        final RelativeLayout shareView = contentView.findViewById(R.id.shareView);
        ImageView back = contentView.findViewById(R.id.back);
        SimpleDraweeView image = contentView.findViewById(R.id.image);
        name = contentView.findViewById(R.id.name);
        image.setImageURI(goodsImg);
        price = contentView.findViewById(R.id.price);
        originPrice = contentView.findViewById(R.id.originPrice);
        qr = contentView.findViewById(R.id.qr);
        TextView weixin = contentView.findViewById(R.id.weixin);
        TextView pengyouquan = contentView.findViewById(R.id.pengyouquan);
        TextView xiazai = contentView.findViewById(R.id.xiazai);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                // Each tap snapshots shareView again, so the shared image reflects whatever the
                // requests have filled in so far.
                UMImage image = new UMImage(getContext(), bitmap);
                new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            }
        });

        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                UMImage image = new UMImage(getContext(), bitmap);
                // Same flow as the chat button except the platform; outcomes reach
                // umShareListener, an instance field already created at construction.
                new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            }
        });

        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = loadBitmapFromView(shareView);
                String saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "share", "shareimg");
                // insertImage returns null when saving fails; in that case no message is shown.
                if (saved != null) {
                    ShopHelper.showMessage(getContext(), "图片已保存到系统相册");
                }
            }
        });
        getData();
        getPriceData();
    }

    /**
     * Requests the share price for goodId with the current login key. On code 200 it sets the
     * goods name from goods_name and both prices with the currency symbol. Other codes go to
     * showApiError; parse exceptions are printed and the views stay unchanged.
     */
    public void getPriceData() {
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/mapi/PromoPanel/getShareGoodsPrice?key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + goodId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    final String json = data.getJson();
                    if (data.getCode() == 200) {
                        JSONObject response = new JSONObject(json);
                        name.setText(response.optString("goods_name"));
                        price.setText(ShopHelper.getSymbol() + response.optString("goods_price"));
                        originPrice.setText(ShopHelper.getSymbol() + response.optString("goods_marketprice"));
                        // setFlags overwrites all existing paint flags, leaving only
                        // strike-through and anti-aliasing on the original price.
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

    /**
     * Requests the share details for goodId and, on code 200, uses only the qrcode field for the
     * QR image. A missing field gives an empty URI.
     */
    public void getData() {
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=member_share&op=getShareGoods&key=" + MainApplication.getInstance().getLoginKey() + "&goods_id=" + goodId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    final String json = data.getJson();
                    if (data.getCode() == 200) {
                        JSONObject response = new JSONObject(json);
                        String qrcode = response.optString("qrcode");
                        qr.setImageURI(qrcode);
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
     * Copies the drawing-cache bitmap before destroying the cache, because the cached bitmap is
     * released by destroyDrawingCache.
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        return b;
    }


    /**
     * Only WEIXIN and WEIXIN_CIRCLE produce a toast for result, error or cancel; other platforms
     * pass silently. getContext is the popup's context.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(getContext(), "微信分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(getContext(), "微信朋友圈分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
