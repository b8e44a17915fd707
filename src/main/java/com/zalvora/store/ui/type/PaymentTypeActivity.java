/*
 * Lets the user pick one of two payment and delivery types and returns the choice to the calling
 * activity. The incoming "from" extra decides whether the second option is offered, and "type"
 * decides which option starts highlighted. Tapping an option highlights it, sets result code 7
 * with "type" set to "1" or "2", and finishes. The result intent names BuyStep1Activity but only
 * carries the extra and is never started.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;

/**
 * 支付类型
 */
public class PaymentTypeActivity extends BaseActivity {
	private TextView tv_futype1 ,tv_futype2 ;
	private MainApplication myApplication ;
	private String type ;

	private String from ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_type);
		MyExceptionHandler.getInstance().setContext(this);

		myApplication = (MainApplication) getApplicationContext() ;
		tv_futype1 = (TextView) findViewById(R.id.tv_futype1);
		tv_futype1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The selected option gets the confirm background and colour and the other gets
				// the cancel look before the screen closes.
				tv_futype1.setBackgroundResource(R.drawable.btn_sure);
				tv_futype1.setTextColor(getResources().getColor(R.color.shop_nc_tong));
				tv_futype2.setBackgroundResource(R.drawable.btn_cancle);
				tv_futype2.setTextColor(getResources().getColor(R.color.nc_text));

				Intent intent = new Intent(PaymentTypeActivity.this ,
						BuyStep1Activity.class);
				intent.putExtra("type", "1");
				// Result code 7 and the "type" extra are what the caller receives in
				// onActivityResult.
				setResult(7 ,intent);

				finish() ;
			}
		}) ;
		tv_futype2 = (TextView) findViewById(R.id.tv_futype2);
		tv_futype2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_futype1.setBackgroundResource(R.drawable.btn_cancle);
				tv_futype1.setTextColor(getResources().getColor(R.color.nc_text));
				tv_futype2.setBackgroundResource(R.drawable.btn_sure);
				tv_futype2.setTextColor(getResources().getColor(R.color.shop_nc_tong));

				Intent intent = new Intent(PaymentTypeActivity.this ,
						BuyStep1Activity.class);
				intent.putExtra("type", "2");
				setResult(7 ,intent);

				finish() ;

			}
		}) ;
		// The extras are read only after both listeners are set, and they affect only the starting
		// highlight and visibility.
		type = getIntent().getStringExtra("type") ;
		from = getIntent().getStringExtra("from") ;
		if(from.equals("1")) {
			tv_futype2.setVisibility(View.VISIBLE);
			// Any type other than "1" highlights the second option.
			if (type.equals("1")) {
				tv_futype1.setBackgroundResource(R.drawable.btn_sure);
				tv_futype1.setTextColor(getResources().getColor(R.color.shop_nc_tong));
				tv_futype2.setBackgroundResource(R.drawable.btn_cancle);
				tv_futype2.setTextColor(getResources().getColor(R.color.nc_text));
			} else {
				tv_futype1.setBackgroundResource(R.drawable.btn_cancle);
				tv_futype1.setTextColor(getResources().getColor(R.color.nc_text));
				tv_futype2.setBackgroundResource(R.drawable.btn_sure);
				tv_futype2.setTextColor(getResources().getColor(R.color.shop_nc_tong));
			}
		}else{
			// With the second option hidden, only the first can be chosen unless from is "1".
			tv_futype2.setVisibility(View.GONE);
		}

		setCommonHeader("选择支付配送方式");
	}


}
