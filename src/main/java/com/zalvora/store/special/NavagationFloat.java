/*
 * A popup window that shows a floating navigation bar with home, search, cart and mine buttons,
 * each of which starts an activity. Home, cart and mine open MainFragmentManager with an int
 * "data" extra of 0, 2 or 3; search opens SearchActivity with no extra. init() must run after the
 * content view exists, so that the four button ids can be found in it.
 */
package com.zalvora.store.special;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.ui.home.SearchActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import razerdp.basepopup.BasePopupWindow;

public class NavagationFloat extends BasePopupWindow {

    public NavagationFloat(Context context) {

        super(context);
    }

    public NavagationFloat(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View onCreateContentView() {
        // The base popup class calls this to build its content, which getContentView() later
        // returns inside init().
        return createPopupById(R.layout.float_navagation_view);
    }

    public void init(){
        // Calling init() again sets new listeners that replace the earlier ones on the same views.
        View view=getContentView();
        view.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each handler reports the click to VdsAgent before it starts the activity.
                VdsAgent.onClick(this, v);
                Intent intent =new Intent(getContext(), MainFragmentManager.class);
                // The "data" values sent from this popup are 0 for home, 2 for cart and 3 for
                // mine; none sends 1.
                intent.putExtra("data",0);
                getContext().startActivity(intent);

            }
        });

        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent =new Intent(getContext(), SearchActivity.class);
                // No "data" extra is set here.
                getContext().startActivity(intent);

            }
        });

        view.findViewById(R.id.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent =new Intent(getContext(), MainFragmentManager.class);
                intent.putExtra("data",2);
                getContext().startActivity(intent);

            }
        });

        view.findViewById(R.id.mine).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent =new Intent(getContext(), MainFragmentManager.class);
                intent.putExtra("data",3);
                getContext().startActivity(intent);

            }
        });
    }
}
