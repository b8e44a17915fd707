/*
 * Renders one product from the ProductDetail JSON in the "detail" argument, parsed once with Gson
 * and kept for the click handler. It fills the image, name, packing, price, promotion lines and
 * first comment, bounds the quantity picker by stock, and exposes the chosen quantity to the host
 * through getProductAmount. The coupon, comment and consult taps open their pages with the
 * product_id. The detail link casts the host to ProductDetailActivity to switch to page 1, so the
 * fragment must sit in that activity.
 */
package com.zalvora.store.ui.fragment.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.CommentList;
import com.zalvora.store.model.ProductDetail;
import com.zalvora.store.model.SalesPromotion;
import com.zalvora.store.ui.activity.product.ConsultOTCActivity;
import com.zalvora.store.ui.activity.product.ProductCommentListActivity;
import com.zalvora.store.ui.activity.product.ProductCouponListActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.view.AddAndSubView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 商品页：图片、名称、价格、促销、购买数量，领券、评价、处方药咨询的入口，查看图文详情
 */
public class ProductInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Parsed product, read again by onClick for the id, the name and the default image.
     */
    private ProductDetail detail;
    private AddAndSubView amountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_info_fragment, container, false);
        detail = new Gson().fromJson(getArguments().getString("detail"), ProductDetail.class);

        // The first gallery picture is preferred; with a null or empty gallery, the default image
        // is used.
        String image = detail.getImage() != null && !detail.getImage().isEmpty()
                ? detail.getImage().get(0).getPicture_path() : detail.getDefault_image();
        AppContext.getInstance().imageLoader.display(image, (SimpleDraweeView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.txt_product_name)).setText(detail.getProduct_name());
        ((TextView) view.findViewById(R.id.txt_packing)).setText(detail.getPacking());
        // A non-empty special price replaces the normal price, and the market price is always
        // shown beside it.
        boolean special = !TextUtils.isEmpty(detail.getSpecial_price());
        ((TextView) view.findViewById(R.id.txt_price)).setText("¥" + (special ? detail.getSpecial_price() : detail.getPrice()));
        ((TextView) view.findViewById(R.id.txt_market_price)).setText("¥" + detail.getMarket_price());
        ((TextView) view.findViewById(R.id.txt_promotion)).setText(promotionText(detail.getSales_promotion()));

        amountView = (AddAndSubView) view.findViewById(R.id.add_sub);
        // The picker runs from 1 up to the stock count and starts at 1.
        amountView.setMinNum(1);
        amountView.setMaxNum(detail.getStock());
        amountView.setNum(1);

        CommentList comments = detail.getComment();
        // The comment total arrives as a string: null comments or an empty total count as 0, and
        // "12" shows 12 in the title.
        int total = comments == null || TextUtils.isEmpty(comments.getTotal()) ? 0 : Integer.parseInt(comments.getTotal());
        ((TextView) view.findViewById(R.id.txt_comment_title)).setText("商品评价（" + total + "）");
        ((TextView) view.findViewById(R.id.txt_comment)).setText(total > 0 && !comments.getComment_list().isEmpty()
                ? comments.getComment_list().get(0).getMessage() : "暂无评价");
        // 处方药（medicine_type 0）可以咨询药师
        view.findViewById(R.id.rl_consult).setVisibility(detail.getMedicine_type() == 0 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.rl_coupon).setOnClickListener(this);
        view.findViewById(R.id.rl_comment).setOnClickListener(this);
        view.findViewById(R.id.rl_consult).setOnClickListener(this);
        view.findViewById(R.id.txt_more_detail).setOnClickListener(this);
        return view;
    }

    /**
     * Joins the discount, shipping and gift lines, in that order, with newlines and skips null
     * lists. For example, one discount line and one gift line give two lines with no leading
     * newline.
     */
    private static String promotionText(SalesPromotion promotion) {
        StringBuilder sb = new StringBuilder();
        if (promotion != null) {
            for (List<String> lines : Arrays.asList(promotion.getDiscount(), promotion.getShipping(), promotion.getGift())) {
                if (lines != null) {
                    for (String line : lines) {
                        sb.append(sb.length() > 0 ? "\n" : "").append(line);
                    }
                }
            }
        }
        return sb.toString();
    }

    /** 购买数量 */
    public String getProductAmount() {
        // Returns null until the view is created, and the picker's current value after that.
        return amountView == null ? null : amountView.getNum();
    }

    @Override
    public void onClick(View v) {
        // Every target gets product_id, and consult also gets the name and default image.
        Bundle bundle = new Bundle();
        bundle.putString("product_id", detail.getProduct_id());
        switch (v.getId()) {
            case R.id.rl_coupon:
                IntentUtils.startActivity(getActivity(), ProductCouponListActivity.class, bundle);
                break;
            case R.id.rl_comment:
                IntentUtils.startActivity(getActivity(), ProductCommentListActivity.class, bundle);
                break;
            case R.id.rl_consult:
                bundle.putString("product_name", detail.getProduct_name());
                bundle.putString("url", detail.getDefault_image());
                IntentUtils.startActivity(getActivity(), ConsultOTCActivity.class, bundle);
                break;
            case R.id.txt_more_detail:
                ((ProductDetailActivity) getActivity()).setCurrentPage(1);
                break;
        }
    }
}
