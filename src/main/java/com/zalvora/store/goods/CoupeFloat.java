package com.zalvora.store.goods;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.PromoBean;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;

import java.util.List;

public class CoupeFloat extends BaseFullScreenFloat {

    public CoupeFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_show_coupe_float);
    }

    public void init(List<PromoBean> promoBeans, String store_business_id) {
        View v = getContentView();
        TextView tip = v.findViewById(R.id.tip);
        String text = tip.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        // Colours only the character range 0 to 1 of the existing tip text.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.style_bg)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tip.setText(spannableString);
        ImageView closeButton = v.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout layout = v.findViewById(R.id.addView);

        // Children are cleared only when there is data, so a null or empty list leaves the
        // container as it was.
        if (promoBeans != null && promoBeans.size() > 0) {
            layout.removeAllViews();
            for (PromoBean p : promoBeans) {
                //满赠
                if (p.getPromo_type().equals("manzeng")) {
                    final String promo_flag = p.getPromo_flag();
                    if (p.getPromo_detail() != null && p.getPromo_detail().size() > 0) {
                        // One row per detail string, each with its own click target.
                        for (final String promo_detail : p.getPromo_detail()) {
                            View view = View.inflate(getContext(), R.layout.view_show_promo_item, null);
                            TextView promoTag = view.findViewById(R.id.promo_tag);
                            TextView promoText = view.findViewById(R.id.promo_text);
                            LinearLayout contentLayout = view.findViewById(R.id.contentLayout);
                            contentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row's link carries its own detail string, not the other
                                    // details of the same promotion.
                                    ShopHelper.showUrl(getContext(), "shopapp://gather?info=" + promo_detail + "&promotion=" + promo_flag + "&business_id=" + store_business_id);
                                }
                            });
                            promoTag.setText(p.getPromo_label());
                            promoText.setText(promo_detail);
                            LinearLayout zengLayout = view.findViewById(R.id.zengLayout);
                            List<PromoBean.PromoDetailGoods> detailGoods = p.getPromo_detail_goods();
                            if (detailGoods != null && detailGoods.size() > 0) {
                                for (PromoBean.PromoDetailGoods promoDetailGoods : detailGoods) {
                                    // Gift groups attach to a row only when their title equals the
                                    // detail string exactly, so groups matching no detail are
                                    // never shown.
                                    if (promoDetailGoods.getTitle().equals(promo_detail)) {
                                        List<PromoBean.PromoGoods> goodsList = promoDetailGoods.getGoods();
                                        if (goodsList != null && goodsList.size() > 0) {
                                            for (final PromoBean.PromoGoods promoGoods : goodsList) {
                                                View zengView = View.inflate(getContext(), R.layout.view_promo_zeng_item, null);
                                                TextView zengTag = zengView.findViewById(R.id.zeng_tag);
                                                TextView zengText = zengView.findViewById(R.id.zeng_text);
                                                TextView goodCount = zengView.findViewById(R.id.goodsCount);
                                                zengTag.setText("赠品");
                                                zengText.setText(promoGoods.getMansong_goods_name());
                                                // The quantity comes from getDiscount behind an "x",
                                                // so a discount of 2 shows "x2".
                                                goodCount.setText("x" + promoGoods.getDiscount());
                                                zengLayout.addView(zengView);
                                                zengView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ShopHelper.showGoods(getContext(), promoGoods.getGoods_id());
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                            // The row is added after its gifts have been nested into it.
                            layout.addView(view);
                        }
                    }
                } else {
                    View view = View.inflate(getContext(), R.layout.view_show_promo_item, null);
                    LinearLayout contentLayout = view.findViewById(R.id.contentLayout);
                    TextView promoTag = view.findViewById(R.id.promo_tag);
                    TextView promoText = view.findViewById(R.id.promo_text);

                    promoTag.setText(p.getPromo_label());

                    LinearLayout zengLayout = view.findViewById(R.id.zengLayout);
                    // Rows other than manzeng never show the gift area.
                    zengLayout.setVisibility(View.GONE);

                    // Details are joined with newlines and no trailing newline, so three entries
                    // give "a\nb\nc".
                    StringBuffer stringBuffer = new StringBuffer();
                    if (p.getPromo_detail() != null && p.getPromo_detail().size() > 0) {
                        int size = p.getPromo_detail().size();
                        int i = 0;
                        for (String promo_detail : p.getPromo_detail()) {
                            i++;
                            if (i == size) {
                                stringBuffer.append(promo_detail);
                            } else {
                                stringBuffer.append(promo_detail);
                                stringBuffer.append("\n");
                            }
                        }
                    }

                    final String promo_flag = p.getPromo_flag();
                    // With no flag, the row shows no arrow and gets a click listener that does
                    // nothing, so taps lead nowhere.
                    if (ShopHelper.isEmpty(promo_flag)) {
                        promoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        contentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        // The right-hand arrow appears only on rows that navigate.
                        promoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow,
                                0);
                        contentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link carries the full joined text, newlines included.
                                ShopHelper.showUrl(getContext(), "shopapp://gather?info=" + stringBuffer.toString() + "&promotion=" + promo_flag + "&business_id=" + store_business_id);
                            }
                        });
                    }

                    promoText.setText(stringBuffer.toString());
                    layout.addView(view);
                }
            }
        }
    }
}
