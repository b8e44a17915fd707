/*
 * Share sheet in a full-screen PopupWindow with WeChat, WeChat Moments, QR code and copy-link
 * actions. setStoreName must run before any action, since every handler reads the detail, title,
 * URL and icon it stores. The two WeChat actions go through the Umeng ShareAction with
 * umShareListener. The QR action closes this popup and opens a QRImagePopupWindow with the URL and
 * title. The copy action puts the URL on the clipboard. The context must be an Activity, because
 * webShare casts it.
 */
package com.zalvora.store.custom;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.adapter.GoodsDetailVoucherListViewAdapter;
import com.zalvora.store.implement.SimpleUMShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class DiTuiSharePopupWindow {
    PopupWindow mPopupWindow;
    View popupView;
    Context context;
    TextView tv_findsh;
    LinearLayout rl_weixin,llweixincentent,llerweima,llfuzhi;



    String share_detail, share_title, share_url, share_icon;
    GoodsDetailVoucherListViewAdapter adapter;


    /**
     * Shows toasts for success, error and cancel only for WEIXIN and WEIXIN_CIRCLE; any other
     * platform stays silent. getGoodsID returns null to the base listener.
     */
    private UMShareListener umShareListener = new SimpleUMShareListener() {
        @Override
        public String getGoodsID() {
            return null;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(context, "微信分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(context, "微信朋友圈分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(context, "微信分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(context, "微信朋友圈分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(context, "微信分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(context, "微信朋友圈分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public DiTuiSharePopupWindow(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.popupwindow_ditui_shaare_view, null);
        // A focusable popup that fills the screen; the empty bitmap drawable set below gives it a
        // background, so together with setOutsideTouchable an outside touch can dismiss it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        FrameLayout flBack = popupView.findViewById(R.id.flBack);
        // Both the back area and tv_findsh only close the popup.
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tv_findsh =popupView.findViewById(R.id.tv_findsh);
        tv_findsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        rl_weixin= popupView.findViewById(R.id.rl_weixin);
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webShare(SHARE_MEDIA.WEIXIN);
            }
        });
        llweixincentent=popupView.findViewById(R.id.llweixincentent);
        llweixincentent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        //二维码
        llerweima=popupView.findViewById(R.id.llerweima);
        llerweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is dismissed before the QR popup opens, so the two never show
                // together.
                mPopupWindow.dismiss();
                QRImagePopupWindow shareQrcode = new QRImagePopupWindow(context);
                shareQrcode.setStoreName(share_url, share_title);
                shareQrcode.showPopupWindow();
            }
        });
        llfuzhi=popupView.findViewById(R.id.llfuzhi);
        llfuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy();
            }
        });

    }
    /**
     * Copies share_url as plain text and leaves the popup open.
     */
    public void onClickCopy() {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        cmb.setText(share_url);
        Toast.makeText(context, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();


    }
    /**
     * Stores the four share values that every action reads; call it before showing the popup.
     */
    public void setStoreName(String share_detail, String share_title, String share_url, String share_icon) {
        this.share_detail = share_detail;
        this.share_title = share_title;
        this.share_url = share_url;
        this.share_icon = share_icon;
    }
    private void webShare(SHARE_MEDIA platform) {
        UMImage image = new UMImage(context, share_icon);
        // The shared text is the detail followed by padding spaces and the app name in
        // parentheses. If context is not an Activity, the cast throws ClassCastException.
        new ShareAction((Activity) context).setPlatform(platform).setCallback(umShareListener).withText(share_detail + "             (" + context.getString(R.string.app_name) + ")").withTitle(share_title).
                withTargetUrl(share_url).withMedia(image).share();
    }



    public void showPopupWindow(){
        // Shows the popup centred on screen with no offset.
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
