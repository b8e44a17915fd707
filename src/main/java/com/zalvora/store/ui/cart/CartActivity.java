/*
 * Hosts the cart screen. On first creation it inflates the layout, switches to full-screen mode
 * and adds a CartFragment to the container. The fragment's arguments carry a fixed "data" of 1 and
 * an "index" copied from the launching intent.
 */
package com.zalvora.store.ui.cart;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;

public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        fullScreen(this);
        if (savedInstanceState == null) {
            init();
        }
    }

    void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data",1);
        // The intent's "data" extra becomes the fragment's "index" argument, so launching with
        // data=2 gives index=2 and a missing extra gives 0.
        bundle.putInt("index",getIntent().getIntExtra("data", 0));
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.container, fragment);
        // The fragment is added only on first creation; after recreation the restored one is kept.
        fragmentTransaction.commit();
    }
}
