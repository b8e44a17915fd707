package com.zalvora.store.ui.activity.cart;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.fragment.CartFragment;

/**
 * 购物车
 */
public class CartActivity extends AppBaseActivity {

    private TextView messageView;
    private boolean messageShown;

    @Override
    protected void initData() {
        super.initData();
        messageView = (TextView) findViewById(R.id.message_tv);
        // After recreation the restored fragment is kept; a second one is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CartFragment cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment it is hosted in its own activity.
        bundle.putBoolean("back", true);
        cartFragment.setArguments(bundle);
        transaction.add(R.id.fragment, cartFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cart_activity;
    }

    @Override
    protected void onDataLoaded(Object result, String url) { }


    @Override
    public void onResume() {
        if(messageShown){
            messageView.setVisibility(View.GONE);
            messageShown = false;
        }
        super.onResume();
    }

    @Override
    public void onUnReadMsg(String konw, String avater, String info, String msg, int unread) {
        // Parameters are ignored; any unread message shows the view, and tapping it hides the view
        // and records a cart statistic.
        messageView.setVisibility(View.VISIBLE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageView.setVisibility(View.GONE);
                messageShown = false;
                StatisticsManager.getInstance().record("购物车", AppContext.appIdPrimary);
            }
        });
    }
}
