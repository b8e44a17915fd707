/*
 * Shows the about screen and lets the user tap the shown phone number to open the dialer with it
 * filled in.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MyExceptionHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	private TextView tv_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		// Gives this activity to the shared exception handler as its context.
		MyExceptionHandler.getInstance().setContext(this);
		
		setCommonHeader("关于我们");
		
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		
		tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(Intent.ACTION_DIAL);
		        // The label's current text becomes the tel URI, and ACTION_DIAL only fills in the
		        // dialer without placing a call.
		        Uri data = Uri.parse("tel:" + tv_phone.getText().toString());
		        intent.setData(data);
		        startActivity(intent);
			}
		});
	}
}
