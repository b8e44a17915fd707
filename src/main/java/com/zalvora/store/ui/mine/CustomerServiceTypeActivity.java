/*
 * After-sales type screen for one ordered item. ininview copies the item's order, store and goods
 * details from the launching intent into fields and shows them. The store name opens the store
 * page and the goods name opens the goods detail page. The two rows open
 * OrderGoodsTuiGoodsActivity or OrderGoodsTuiMoneyActivity, each with order_id and order_goods_id.
 * A tuiType extra of "goods" hides the rl_tuikuan row.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.store.StoreActivity;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.bumptech.glide.Glide;

public class CustomerServiceTypeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_tuihuo;
    private RelativeLayout rl_tuikuan;
    /**
     * All are read once from intent extras in ininview; any missing extra stays null.
     */
    private String order_id, order_goods_id, StoreName, Storeid, GoodsPic, GoodsName, GoodsSPec, GoodsPrice, GoodsNUM, goods_id;
    private TextView textOrderStoreName, textGoodsName, textGoodsSPec, textGoodsPrice, textGoodsNUM;
    private ImageView imageGoodsPic;
    private MainApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerservicetype);
        MyExceptionHandler.getInstance().setContext(this);
        myApplication = (MainApplication) getApplicationContext();

        setCommonHeader("选择售后类型");
        ininview();
        fullScreen(this);
    }

    /**
     * The click listeners read these extra-backed fields when clicked, not when registered, so
     * they see the values assigned at the top of this method.
     */
    private void ininview() {
        // 获取传递过来的参数
        order_id = getIntent().getStringExtra("order_id");
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        StoreName = getIntent().getStringExtra("StoreName");
        Storeid = getIntent().getStringExtra("Storeid");
        GoodsPic = getIntent().getStringExtra("GoodsPic");
        GoodsName = getIntent().getStringExtra("GoodsName");
        GoodsSPec = getIntent().getStringExtra("GoodsSPec");
        GoodsPrice = getIntent().getStringExtra("GoodsPrice");
        GoodsNUM = getIntent().getStringExtra("GoodsNUM");
        goods_id = getIntent().getStringExtra("goods_id");


        textOrderStoreName = (TextView) findViewById(R.id.textOrderStoreName);
        textOrderStoreName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerServiceTypeActivity.this,
                        StoreActivity.class);
                intent.putExtra("store_id", Storeid);
                startActivity(intent);
            }
        });
        textGoodsName = (TextView) findViewById(R.id.textGoodsName);
        textGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CustomerServiceTypeActivity.this,
                        GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("order_goods_id", order_goods_id);
                startActivity(intent);
            }
        });
        textGoodsSPec = (TextView) findViewById(R.id.textGoodsSPec);
        textGoodsPrice = (TextView) findViewById(R.id.textGoodsPrice);
        textGoodsNUM = (TextView) findViewById(R.id.textGoodsNUM);
        imageGoodsPic = (ImageView) findViewById(R.id.imageGoodsPic);

        rl_tuihuo = (RelativeLayout) findViewById(R.id.rl_tuihuo);
        rl_tuihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerServiceTypeActivity.this,
                        OrderGoodsTuiGoodsActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("order_goods_id", order_goods_id);
                startActivity(intent);
            }
        });
        rl_tuikuan = (RelativeLayout) findViewById(R.id.rl_tuikuan);
        rl_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CustomerServiceTypeActivity.this,
                        OrderGoodsTuiMoneyActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("order_goods_id", order_goods_id);
                startActivity(intent);
            }
        });

        // Glide is given the application context, so this load is not tied to this activity's
        // lifecycle.
        Glide.with(MainApplication.getInstance().getApplicationContext())
                .load(GoodsPic)
                .into(imageGoodsPic);

        // For example, GoodsNUM "2" shows "×2" and GoodsPrice "19.90" shows "实付金额:¥ 19.90". When
        // the spec extra is absent, the spec view is hidden rather than left empty.
        textGoodsNUM.setText("×" + GoodsNUM);
        textOrderStoreName.setText(StoreName);
        textGoodsName.setText(GoodsName);
        if (GoodsSPec == null) {
            textGoodsSPec.setVisibility(View.GONE);
        } else {
            textGoodsSPec.setText(GoodsSPec);
        }
        textGoodsPrice.setText("实付金额:¥ " + GoodsPrice);

        String tuiType = getIntent().getStringExtra("tuiType");
        // The isEmpty check runs before equals. When tuiType is "goods", rl_tuikuan is hidden,
        // leaving rl_tuihuo as the only choice.
        if (!ShopHelper.isEmpty(tuiType) && tuiType.equals("goods")) {
            rl_tuikuan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View arg0) {
    }
}
