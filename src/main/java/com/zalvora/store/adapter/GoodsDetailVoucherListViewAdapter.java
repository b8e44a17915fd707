/*
 * Shows the vouchers that can be claimed on a goods detail screen and lets the user claim one.
 * setVoucherLists supplies the data and getCount reports zero until it is called. getView fills
 * each row with price, usage threshold, end date and title, and wires the claim button. A tap on
 * the button posts the current login key and the voucher template id through RemoteDataHandler.
 * The asynchronous callback shows a success message for code 200 and passes the returned JSON to
 * ShopHelper.showApiError for any other code.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.voucherinfo.VoucherInfoBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.HashMap;
import java.util.List;

public class GoodsDetailVoucherListViewAdapter extends BaseAdapter{
	private Context context;
	private List<VoucherInfoBean> voucherLists;
	private LayoutInflater inflater;
	private MainApplication myApplication;

	/**
	 * The application context is cast to MainApplication, so the hosting app must use that
	 * application class; the login key is read from it when a claim is made.
	 */
	public GoodsDetailVoucherListViewAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
		myApplication=(MainApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A list that has not been set counts as empty, so the adapter can be attached before any
		// data arrives.
		return voucherLists==null?0:voucherLists.size();
	}

	@Override
	public Object getItem(int position) {
		return voucherLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<VoucherInfoBean> getVoucherLists() {
		return voucherLists;
	}

	/**
	 * Keeps the caller's list by reference; no copy is made.
	 */
	public void setVoucherLists(List<VoucherInfoBean> voucherLists) {
		this.voucherLists = voucherLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row runs the findViewById lookups; recycled rows reuse the
		// ViewHolder stored in their tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listview_goods_detail_voucher_list_item,parent,false);
			viewHolder=new ViewHolder();
			viewHolder.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			viewHolder.tvLimit=(TextView)convertView.findViewById(R.id.tvLimit);
			viewHolder.tvEndDate=(TextView)convertView.findViewById(R.id.tvEndDate);
			viewHolder.tv_shiyong=(TextView) convertView.findViewById(R.id.tv_shiyong);
			viewHolder.btnGetVoucher=(Button)convertView.findViewById(R.id.btnGetVoucher);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// This local name shadows the field; it holds the single voucher for this row.
		final VoucherInfoBean voucherLists=this.voucherLists.get(position);
		viewHolder.tvPrice.setText(voucherLists.getVoucher_t_price());
		// The id is captured when the row is bound, and binding a recycled row replaces its
		// listener, so a tap always claims the voucher currently shown.
		final String voucherId=voucherLists.getVoucher_t_id();
		
		// Wraps the minimum-spend amount in the usage text; for example, a limit of "100" is shown
		// as 满100使用.
		viewHolder.tv_shiyong.setText("满"+voucherLists.getVoucher_t_limit()+"使用");
		viewHolder.tvEndDate.setText(voucherLists.getVoucher_t_end_date());
		viewHolder.tvLimit.setText(voucherLists.getVoucher_t_title());
		viewHolder.btnGetVoucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> postData=new HashMap<String,String>();
				// The login key is read at click time rather than at bind time.
				postData.put("key", myApplication.getLoginKey());
				postData.put("tid", voucherId);
				RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php"
						+"?act=member_voucher&op=voucher_freeex", postData, myApplication, new RemoteDataHandler.Callback(){
					@Override
					public void dataLoaded(ResponseData data) {
						String json=data.getJson();
						// Only code 200 counts as success.
						if(data.getCode()== 200){
							ShopHelper.showMessage(context, "领取成功");
						}else{
							ShopHelper.showApiError(context, json);
						}
					}
				});
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one row so that they are looked up once per inflated view.
	 */
	class ViewHolder{
		TextView tvPrice;
		TextView tv_shiyong;
		TextView tvLimit;
		TextView tvEndDate;
		Button btnGetVoucher;
	}
}
