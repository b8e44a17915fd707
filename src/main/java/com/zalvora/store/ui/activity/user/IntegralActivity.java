/*
 * Shows the member's points balance. The value is passed in the extras under "integral", which
 * MyWalletActivity fills from its points text. The activity loads no data itself, so onDataLoaded
 * is left empty.
 */
package com.zalvora.store.ui.activity.user;

import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;

/**
 * 积分
 * 
 */
public class IntegralActivity extends AppBaseActivity {
	private TextView integralText;
	private TopBarView topBar;
	
	@Override
	protected void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_bar_view);
		integralText = (TextView) findViewById(R.id.txtt_integral);
		topBar.setTitle("我的积分");
		// When there are no extras, the text view keeps whatever the layout gives it.
		if (extras != null) {
			String integral = extras.getString("integral");
			integralText.setText(integral);
			
		}
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.integral;
	}

	@Override
	protected void onDataLoaded(Object data, String apiName) {
		
	}

}
