/*
 * Binds product reviews in a BaseQuickAdapter list. convert fills the avatar, name and time, a row
 * of five star icons, the text and a thumbnail strip. It then shows or hides the follow-up review
 * block and the two merchant reply blocks, depending on which fields are present. showImage builds
 * 70dp thumbnails from the 240 image list, and a tap opens ImageSwitchActivity with the 1024 list
 * and the tapped position. Both "more" buttons open a WhistleFloat popup for the review's
 * evaluation id, but only when a user is logged in; otherwise they show a login prompt.
 */
package com.zalvora.store.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.bean.GoodsEvaluateInfo;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.WhistleFloat;
import com.zalvora.store.ui.type.ImageSwitchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateDetailListViewAdapter extends BaseQuickAdapter<GoodsEvaluateInfo,BaseViewHolder>{

	public GoodsEvaluateDetailListViewAdapter(List<GoodsEvaluateInfo> list){
		super(R.layout.listview_goods_evaluate_detail_item,list);
	}

	@Override
	protected void convert(BaseViewHolder holder, final GoodsEvaluateInfo item) {
		ShopHelper.loadImage(mContext,(ImageView) holder.getView(R.id.ivMemberAvatar),item.getMemberAvatar());
		holder.setText(R.id.tvMemberName,item.getMember_nickname());
		holder.setText(R.id.tvAddTime,item.getGevalAddtimeDate());

		// The score must be an integer string, or parseInt throws. For example, "3" gives three
		// star icons and two of the other icon; 5 or more fills all five icons, and 0 or less
		// fills none.
		int starCount=Integer.parseInt(item.getGevalScores());
		LinearLayout llStar=(LinearLayout) holder.getView(R.id.llGoodsStar);
		// Rows are recycled, so the old icons are cleared first; without this, every bind would
		// add another five icons.
		llStar.removeAllViews();
		for(int i=0;i<5;i++){
			ImageView ivStar=new ImageView(mContext);
			ivStar.setLayoutParams(new LinearLayout.LayoutParams(ShopHelper.dp2px(10), ShopHelper.dp2px(10)));
			if(i<starCount){
				ivStar.setBackgroundResource(R.drawable.nc_icon_goods_star);
			}else{
				ivStar.setBackgroundResource(R.drawable.nc_icon_goods_class);
			}
			llStar.addView(ivStar);
		}

		holder.setText(R.id.tvContent,item.getGevalContent());
		showImage((LinearLayout) holder.getView(R.id.llImage),item.getGevalImage240(),item.getGevalImage1024());

		// An empty follow-up hides both the follow-up block and its more button.
		if(item.getGevalContentAgain().equals("")){
			holder.getView(R.id.llAgain).setVisibility(View.GONE);
			// In this library's setGone, the boolean means visible, so false sets GONE and true
			// sets VISIBLE.
			holder.setGone(R.id.againMoreLayout,false);
		}else{
			holder.getView(R.id.llAgain).setVisibility(View.VISIBLE);
			holder.setText(R.id.tvAddTimeAgain,"追加评论");
			holder.setGone(R.id.againMoreLayout,true);
			holder.setText(R.id.tvGevalContentAgain,item.getGevalContentAgain());
			showImage((LinearLayout) holder.getView(R.id.llImageAgain),item.getGevalImageAgain240(),item.getGevalImageAgain1024());
		}

		//商家回复
		if(ShopHelper.isEmpty(item.getGevalExplain())){
			holder.setGone(R.id.replyLayout,false);
		}else{
			holder.setGone(R.id.replyLayout,true);
			// The reply text is prefixed with a label that marks it as the merchant's reply.
			holder.setText(R.id.replyContent,"商家回复："+item.getGevalExplain());
		}

		//商家追评回复
		if(ShopHelper.isEmpty(item.getGevalExplainAgain())){
			holder.setGone(R.id.replyAgainLayout,false);
		}else{
			holder.setGone(R.id.replyAgainLayout,true);
			holder.setText(R.id.replyAgainContent,"商家回复："+item.getGevalExplainAgain());
		}

		// The listener is set on every bind, so a recycled row never keeps the previous review's
		// id.
		holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ShopHelper.isLogin()){
					WhistleFloat whistleFloat=new WhistleFloat(mContext);
					whistleFloat.init(item.getEvaluation_id());
					whistleFloat.showPopupWindow();

				}else{
					ShopHelper.showMessage(mContext,"请登录");
				}
			}
		});

		holder.getView(R.id.moreAgain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ShopHelper.isLogin()){
					WhistleFloat whistleFloat=new WhistleFloat(mContext);
					whistleFloat.init(item.getEvaluation_id());
					whistleFloat.showPopupWindow();

				}else{
					ShopHelper.showMessage(mContext,"请登录");
				}
			}
		});
	}

	/**
	 * Fills a strip with thumbnails from smallImageList, or hides the strip when that list is null
	 * or empty.
	 */
	private void showImage(LinearLayout layout, final ArrayList<String> smallImageList, final ArrayList<String> bigImageList){
		// The same layout is reused across binds, so old thumbnails are removed before new ones
		// are added.
		layout.removeAllViews();
		if(smallImageList!=null && smallImageList.size()>0){
			for(int i=0;i<smallImageList.size();i++){
				// The thumbnail's position is also used as the start index into bigImageList, so
				// the two lists are expected to line up item for item.
				final int index=i;
				String smallImage=smallImageList.get(i);
				layout.setVisibility(View.VISIBLE);

				ImageView imageView=new ImageView(mContext);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ShopHelper.dp2px(70),ShopHelper.dp2px(70));
				// Adds a 10dp right margin to space the thumbnails apart.
				lp.setMargins(ShopHelper.dp2px(0),0,ShopHelper.dp2px(10),0);
				imageView.setLayoutParams(lp);
				imageView.setPadding(1,1,1,1);
				ShopHelper.loadImage(mContext,imageView,smallImage);

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,ImageSwitchActivity.class);
						// The viewer receives the full large-image list, so it can page through
						// every image starting from the tapped one.
						intent.putStringArrayListExtra("image_list",bigImageList);
						intent.putExtra("image_index",index);
						mContext.startActivity(intent);
					}
				});

				layout.addView(imageView);
			}
		}else{
			layout.setVisibility(View.GONE);
		}
	}


}
