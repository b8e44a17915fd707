/*
 * Fills a grid of goods cells from a list handed in through setGoodsList, where the type passed
 * alongside picks how each item's promotion code is read. getView inflates or recycles a cell and
 * writes the name, price and image. It rebuilds the row of promotion tags with createActivityTags
 * and wires the image to open GoodsDetailsActivity through OnImageViewClick. The list and type are
 * shared state read on every bind, so they must be set before the grid asks for rows.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.bean.GoodsList;
import com.zalvora.store.common.AnimateFirstDisplayListener;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SystemHelper;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 新商品的网格布局
 */
public class StoreNewGoodsMyGridViewListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<GoodsList> goodsDatas;

	protected ImageLoader imageLoader=ImageLoader.getInstance();

	private DisplayImageOptions options= SystemHelper.getDisplayImageOptions();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * Selects the promotion-code scheme in getView: 1 means named codes such as xianshi, and any
	 * other value means numeric codes such as 2.
	 */
	private int type;

	public StoreNewGoodsMyGridViewListAdapter(Context context) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reports zero until setGoodsList supplies a list, so the grid does not call getItem or
		// getView on a null list.
		return goodsDatas == null ? 0 : goodsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public ArrayList<GoodsList> getGoodsList(){
		return this.goodsDatas;
	}

	/**
	 * Replaces the list reference and the scheme without notifying the grid, so the caller must
	 * call notifyDataSetChanged for visible cells to redraw.
	 */
	public void setGoodsList(ArrayList<GoodsList> data,int type){
		this.type=type;
		goodsDatas=data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means there is no cell to recycle, so a new one is inflated and its
		// child views are cached in a ViewHolder stored as the tag; recycled cells read that
		// holder back.
		if (convertView==null){
			convertView = inflater.inflate(R.layout.tab_home_item_goods_gridview_new_item,null);
			holder= new ViewHolder();
			holder.ImageViewImagePic01 = (ImageView) convertView.findViewById(R.id.ImageViewImagePic01);
			holder.TextViewTitle = (TextView) convertView.findViewById(R.id.TextViewTitle);
			holder.TextViewPrice = (TextView) convertView.findViewById(R.id.TextViewPrice);
			holder.TextViewTitle2 = (TextView) convertView.findViewById(R.id.TextViewTitle2);
			holder.ll_now=(LinearLayout) convertView.findViewById(R.id.ll_now);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		GoodsList goods = goodsDatas.get(position);

		holder.TextViewTitle.setText(goods.getGoods_name());

		holder.TextViewPrice.setText(ShopHelper.getSymbol() + goods.getGoods_price());

		// Hidden on every bind so a recycled cell never shows the second title.
		holder.TextViewTitle2.setVisibility(View.GONE);

		// Tags are added fresh on each bind, so the ones left from the cell's previous item must
		// be cleared first or they would pile up.
		if (holder.ll_now != null) {
			holder.ll_now.removeAllViews();
		}

		// The promotion code is mapped to an index and then to a tag label. An unlisted code
		// leaves the index at -1 and adds no tag, while a null code throws, as any switch on a
		// null String does.
		if (type==1){
			int index = -1;
			switch (goods.getPromotion_type()) {
				case "xianshi":
					index = 0;
					break;
				case "spike":
					index = 1;
					break;
				case "flash":
					index = 2;
					break;
				case "groupbuy":
					index = 3;
					break;
				case "platform_spike":
					index = 4;
					break;
				case "sole":
					index = 5;
					break;
			}
			switch (index) {
				case 0:
					holder.ll_now.addView(createActivityTags(context, "限时折扣"));
					break;
				case 1:
					holder.ll_now.addView(createActivityTags(context, "秒杀"));
					break;
				case 2:
					holder.ll_now.addView(createActivityTags(context, "闪购"));
					break;
				case 3:
					holder.ll_now.addView(createActivityTags(context, "团购"));
					break;
				case 4:
					holder.ll_now.addView(createActivityTags(context, "限时购"));
					break;
				case 5:
					holder.ll_now.addView(createActivityTags(context, "手机专享"));
					break;
			}
		}else{
			// In the numeric scheme, code 5 gives index 1 and code 3 gives index 4, and both of
			// those indexes add the same label.
			int index = -1;
			switch (goods.getPromotion_type()) {
				case "2":
					index = 0;
					break;
				case "5":
					index = 1;
					break;
				case "4":
					index = 2;
					break;
				case "1":
					index = 3;
					break;
				case "3":
					index = 4;
					break;
			}
			switch (index) {
				case 0:
					holder.ll_now.addView(createActivityTags(context, "限时折扣"));
					break;
				case 1:
					holder.ll_now.addView(createActivityTags(context, "限时购"));
					break;
				case 2:
					holder.ll_now.addView(createActivityTags(context, "闪购"));
					break;
				case 3:
					holder.ll_now.addView(createActivityTags(context, "团购"));
					break;
				case 4:
					holder.ll_now.addView(createActivityTags(context, "限时购"));
					break;
			}
		}

		// This extra tag is added after any promotion tag, and only when mansong is exactly the
		// string true.
		if (TextUtils.equals(goods.getMansong(), "true")) {
			holder.ll_now.addView(createActivityTags(context, "满即送"));
		}

		imageLoader.displayImage(goods.getGoods_image_url(), holder.ImageViewImagePic01,options,animateFirstListener);

		// The click listener is replaced on every bind, so a recycled image always opens the goods
		// id of the item now shown.
		OnImageViewClick(holder.ImageViewImagePic01, "goods", goods.getGoods_id());

		return convertView;
	}

	class ViewHolder {
		ImageView ImageViewImagePic01;
		TextView TextViewTitle;
		TextView TextViewPrice;
		TextView TextViewTitle2;
		LinearLayout ll_now;
	}

	/**
	 * Margins and padding here are raw pixels while the text size is in dp, so the spacing shrinks
	 * relative to the text on denser screens.
	 */
	TextView createActivityTags(Context context, String tag) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setBackgroundResource(R.drawable.pintuan_btn_sure);
		textView.setPadding(5,3,5,3);
		//将字体设置为10dp
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		//将字体设置为居中
		textView.setGravity(Gravity.CENTER);
		textView.setText(tag);
		textView.setTextColor(ContextCompat.getColor(context,R.color.shop_nc_tong));
		return textView;
	}


	/**
	 * Only the type goods starts an activity, and any other type makes the click do nothing; the
	 * goods id travels in the goods_id extra.
	 */
	public void OnImageViewClick(View view, final String type, final String data) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("goods")) {
					Intent intent = new Intent(context, GoodsDetailsActivity.class);
					intent.putExtra("goods_id", data);
					context.startActivity(intent);
				}
			}
		});
	}

}
