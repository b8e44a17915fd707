/*
 * Fills a list view with group-buy participant rows, one per PintuanDetailBean, showing an avatar
 * loaded through Glide, the buyer name and the entry's time text with a suffix. The first row gets
 * a different suffix and a visible marker icon. Callers replace the rows through setVoucherLists
 * and must refresh the list view themselves, because no method here calls notifyDataSetChanged.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.PintuanDetailBean;
import com.zalvora.store.widght.CircleImageViewNew;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FightGroupDetailsListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater; // 布局填充器
	/**
	 * Created once and never reassigned here, so the null checks below never fire; rows are copied
	 * into this list instead of keeping the caller's list.
	 */
	private ArrayList<PintuanDetailBean> fightbeanLists = new ArrayList<PintuanDetailBean>();

	public FightGroupDetailsListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fightbeanLists == null ? 0 : fightbeanLists.size();
	}

	@Override
	public Object getItem(int position) {
		return fightbeanLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<PintuanDetailBean> getVoucherLists() {
		return fightbeanLists;
	}

	public void setVoucherLists(ArrayList<PintuanDetailBean> voucherLists) {
		if (fightbeanLists != null)
			fightbeanLists.clear();
		// Copies every entry, so later changes to the caller's list do not reach the adapter until
		// this is called again.
		this.fightbeanLists.addAll(voucherLists);
	}

	public void setclearVoucherLists() {
		if (fightbeanLists != null && fightbeanLists.size() > 0) {
			fightbeanLists.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups only run
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_fightgroupdetails_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_fight_name = (TextView) convertView.findViewById(R.id.tv_fight_name);
			holder.tv_fight_price = (TextView) convertView.findViewById(R.id.tv_fight_price);
			holder.iv_fight_image = (CircleImageViewNew) convertView.findViewById(R.id.iv_fight_image);
			holder.iv_tuan = (ImageView) convertView.findViewById(R.id.iv_tuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Glide.with(context)
				.load(fightbeanLists.get(position).getAvatar())
				.into(holder.iv_fight_image);
		// The else branch must set GONE because a recycled row may still show the icon from an
		// earlier first-row bind.
		if (position == 0) {
			holder.iv_tuan.setVisibility(View.VISIBLE);
			holder.tv_fight_price.setText(fightbeanLists.get(position).getTime_text() + " 开团");
		}else {
			holder.iv_tuan.setVisibility(View.GONE);
			holder.tv_fight_price.setText(fightbeanLists.get(position).getTime_text() + " 参团");
		}
		holder.tv_fight_name.setText(fightbeanLists.get(position).getBuyer_name());
		return convertView;
	}
	class ViewHolder {
		CircleImageViewNew iv_fight_image;
		TextView tv_fight_name;
		TextView tv_fight_price;
		ImageView iv_tuan;
	}

	/**
	 * Appends to whatever text the view already holds without clearing it. For example, with frist
	 * "A", str "B" and bottom "C", the view gains "ABC", and only "B" is styled with the given
	 * text appearance.
	 */
	public void color(String frist,String bottom,String str, TextView view,int tvcolorImageView) {
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		TextAppearanceSpan redSpan = new TextAppearanceSpan(context, tvcolorImageView);
		builder.setSpan(redSpan, 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(frist);
		view.append(builder);
		view.append(bottom);
	}

}
