/*
 * Builds an Intent for a jump link and starts it. intentFor takes the type and value from the
 * link, typeOf maps the type code to a JumpProtocolType, and a switch picks the screen and its
 * extras. go then starts it. openUrl and launch pass fromStart true, jump, open and handle pass
 * false, and that flag alone sets how they behave.
 */
package com.zalvora.store.common.jumpprotocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.ui.activity.brand.BrandProductActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.activity.product.ProductCouponListActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.product.ProductSearchActivity;
import com.zalvora.store.ui.activity.user.prescription.PrescriptionContentAct;

/**
 * 打开链接所指的原生页面。链接形如 app://type=2&value=101（推送为 type=2&&&value=101，H5 和外部为
 * appbaiyang://...），type 是 JumpProtocolType 的编号（见 typeOf），value 是商品 id、网址、关键字等。
 * 启动页（openUrl、launch）打开目标后自己关闭，目标页关闭时回到 AppMain（AppContext.locationPending）；
 * 页面里的链接（jump、open、handle）只打开目标。
 */
public final class JumpProtocol {

    private JumpProtocol() {
    }

    public static void openUrl(Activity activity, String url) {
        go(activity, url, true);
    }

    public static void launch(Activity activity, String url) {
        go(activity, url, true);
    }

    public static void jump(Activity activity, String url) {
        go(activity, url, false);
    }

    public static void open(Activity activity, String url) {
        go(activity, url, false);
    }

    public static void handle(Activity activity, String url) {
        go(activity, url, false);
    }

    /** 链接的编号对应的目标 */
    public static JumpProtocolType typeOf(String code) {
        // Switching on a null String would throw NullPointerException, so null maps to "" and then
        // to Invalid, like any unknown code.
        switch (code == null ? "" : code) {
            case "2": return JumpProtocolType.ProductDetail;
            case "3": return JumpProtocolType.HTML;
            case "4": return JumpProtocolType.SearchList;
            case "5": return JumpProtocolType.SubjectCouponList;
            case "6": return JumpProtocolType.PrescriptionDetail;
            case "7": return JumpProtocolType.Promotion;
            case "8": return JumpProtocolType.Video;
            case "9": return JumpProtocolType.OpenYiFuZhen;
            case "10": return JumpProtocolType.DownloadYiFuZhen;
            case "11": return JumpProtocolType.Brand;
            case "12": return JumpProtocolType.MomActitivyList;
            case "13": return JumpProtocolType.RedEnvelope;
            default: return JumpProtocolType.Invalid;
        }
    }

    /** 目标页的 Intent；没有对应页面时为 null */
    static Intent intentFor(Activity activity, String url) {
        String query = url == null ? "" : url.substring(url.indexOf("://") + 1).replaceFirst("^/+", "");
        if (query.indexOf('?') >= 0 && query.indexOf('?') < query.indexOf('=')) {
            query = query.substring(query.indexOf('?') + 1);
        }
        String type = "";
        String value = "";
        // The push form "type=2&&&value=101" splits into "type=2", "", "", "value=101". The empty
        // pieces have no '=' and are skipped, and a repeated key keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("type")) {
                type = pair.substring(eq + 1);
            } else if (eq > 0 && pair.substring(0, eq).equals("value")) {
                // Only the value is percent-decoded, so an encoded web address or keyword comes
                // out whole; the type is compared as written.
                value = Uri.decode(pair.substring(eq + 1));
            }
        }
        Bundle extras = new Bundle();
        Class<?> screen;
        switch (typeOf(type)) {
            case ProductDetail:
                screen = ProductDetailActivity.class;
                extras.putString("product_id", value);
                break;
            case HTML:
                screen = WebViewActivity.class;
                extras.putString("url", ApiPaths.getFullUrl(value));
                break;
            case SearchList:
                screen = ProductSearchActivity.class;
                extras.putString("keyword", value);
                break;
            case SubjectCouponList:
                screen = ProductCouponListActivity.class;
                extras.putString("subject_id", value);
                break;
            case PrescriptionDetail:
                screen = PrescriptionContentAct.class;
                extras.putString("yfz_prescription_id", value);
                break;
            case Brand:
                screen = BrandProductActivity.class;
                extras.putString("brand_id", value);
                break;
            case MomActitivyList:
                screen = WebViewActivity.class;
                extras.putString(WebViewActivity.INTENT_TYPE, WebViewActivity.MILLION_MOM_TYPE);
                extras.putString("url", ApiPaths.getFullUrl(value));
                break;
            case RedEnvelope:
                screen = WebViewActivity.class;
                extras.putString(WebViewActivity.INTENT_TYPE, WebViewActivity.MARKETING_RED_PACKET_TYPE);
                extras.putString("url", ApiPaths.getFullUrl(value));
                // Uri.getQueryParameter gives null when the full URL has no red_packet_id.
                extras.putString("red_packet_id", Uri.parse(ApiPaths.getFullUrl(value)).getQueryParameter("red_packet_id"));
                break;
            // Invalid and the types without a case here, codes 7 to 10, give null.
            default:
                return null;
        }
        return new Intent(activity, screen).putExtras(extras);
    }

    private static void go(Activity activity, String url, boolean fromStart) {
        Intent intent = intentFor(activity, url);
        // From a page, a link with no screen does nothing.
        if (!fromStart) {
            if (intent != null) {
                activity.startActivity(intent);
            }
            return;
        }
        // From the start screen, a link with no screen opens AppMain instead, and the start screen
        // closes either way. locationPending is true only when a target screen opened.
        activity.startActivity(intent != null ? intent : new Intent(activity, AppMain.class));
        activity.finish();
        AppContext.getInstance().setLocationPending(intent != null);
    }
}
