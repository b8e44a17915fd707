/*
 * Wraps an AutoLoopViewPager and a CirclePageIndicator in a banner that turns pages every 3
 * seconds. setImageList builds its own PagerAdapter that turns each item into a SimpleDraweeView
 * according to the item's class; setAdapter accepts a finished adapter instead. Both then apply
 * the same rule: at most one page disables swiping and hides the indicator. The context is cast to
 * Activity for the screen width and for home-page ad taps, so the view must be created with an
 * Activity context.
 */
package com.zalvora.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvora.store.R;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.model.BrandStreetList;
import com.zalvora.store.model.HomePage;
import com.zalvora.store.model.PictureList;
import com.zalvora.store.ui.activity.brand.BrandProductActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AutoBannerView extends RelativeLayout {
    private AutoLoopViewPager viewPager;
    private CirclePageIndicator indicator;
    private View bannerContainer;
    private Context context;

	public AutoBannerView(Context context , AttributeSet attrs ){
		super(context, attrs );
		
		init(context);
	}
	
	public AutoBannerView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		bannerContainer = View.inflate(context, R.layout.view_auto_bannerview, null);
		viewPager = (AutoLoopViewPager)bannerContainer.findViewById(R.id.auto_viewpager);
		indicator = (CirclePageIndicator)bannerContainer.findViewById(R.id.indicator);
		
	    // 3000 ms replaces the pager's 4000 ms default; startAutoScroll then drops the message
	    // already queued with the old delay and queues a new one.
	    viewPager.setInterval(3000l);
		viewPager.startAutoScroll();

		addView(bannerContainer);
	}

	/**
	 * The width is forced to the full screen width from the Activity's display metrics; only the
	 * height comes from the caller. The layout params exist because addView in init attached the
	 * container.
	 */
	public void setBannerHeight(int height){
		ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
		// Get the screen width
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		lp.width = dm.widthPixels;

		lp.height = height;
		bannerContainer.setLayoutParams(lp);
	}

	public void setImageList(List<?> images){
		// Null or empty input gets one PlaceholderItem, so the banner stays visible as a single
		// blank page with the indicator hidden.
		if (images != null && images.size() != 0){
			bindImages(images);
		} else {
			List<Object> placeholders = new ArrayList<>();
			placeholders.add(new PlaceholderItem());
			bindImages(placeholders);
		}
	}
	
	private void bindImages(final List<?> images){

		bannerContainer.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so identity is the match.
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem( ViewGroup container, int position) {
				SimpleDraweeView iv = new SimpleDraweeView(context);

				// Items are matched by class; an item of any other class still yields an empty
				// SimpleDraweeView with no click action.
				if (images.get(position) instanceof BrandStreetList.BrandAd){
					final BrandStreetList.BrandAd brandAd = (BrandStreetList.BrandAd)images.get(position);
					ImageLoader.getInstance(context).display(brandAd.getImage_url(),iv);
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick( View v) {
							Bundle bundle = new Bundle();
							bundle.putString("brand_name", brandAd.getSlogan());
							// The brand id is the text after the last "=" in location; for
							// example, "brand?id=42" gives "42". Without "=", the whole location
							// is used.
							String[]ids=brandAd.getLocation().split("=");
							bundle.putString("brand_id", ids[ids.length-1]);
							bundle.putString("logo", brandAd.getImage_url());
							IntentUtils.startActivity( context, BrandProductActivity.class,bundle);
						}
					});
				} else if (images.get(position) instanceof PictureList){
					ImageLoader.getInstance(context).displayWithScale(((PictureList)images.get(position)).getPicture_path(),iv, ImageRequest.CacheChoice.DEFAULT,ScalingUtils.ScaleType.FIT_XY);
				} else if (images.get(position) instanceof HomePage.HomePageAd){
					final HomePage.HomePageAd homePageAd = (HomePage.HomePageAd)images.get(position);
					ImageLoader.getInstance(context).display(homePageAd.getImage_url(),iv);
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick( View v) {
							JumpProtocol.open( (Activity)context,homePageAd.getLocation());
						}
					});
				}else if(images.get(position) instanceof JSONObject){
					ImageLoader.getInstance(context).displayWithScale(((JSONObject)images.get(position)).optString("picture_path"),iv, ImageRequest.CacheChoice.DEFAULT,ScalingUtils.ScaleType.FIT_XY);
				}else if (images.get(position) instanceof PlaceholderItem){
					ImageLoader.getInstance(context).displayWithScale("",iv, ImageRequest.CacheChoice.DEFAULT,ScalingUtils.ScaleType.FIT_XY);
				}

				((ViewPager) container).addView(iv, 0);
				return iv;
			}

			@Override
			public void destroyItem( ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});


		// With a single page, swiping is off and the indicator is INVISIBLE, which keeps its
		// space. scrollToNext also does nothing for one page, so the banner stays still.
		if (images.size() <= 1){
			viewPager.setScanScroll(false);
			indicator.setVisibility(View.INVISIBLE);
		} else {
			viewPager.setScanScroll(true);
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(viewPager);
		}
	}
	
	/**
	 * Applies the same swipe and indicator rule as bindImages, to an adapter built elsewhere.
	 */
	public void setAdapter(@NonNull PagerAdapter adapter){

		bannerContainer.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
		viewPager.setAdapter(adapter);
		
		if (adapter.getCount() <= 1){
			viewPager.setScanScroll(false);
			indicator.setVisibility(View.INVISIBLE);
		} else {
			viewPager.setScanScroll(true);
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(viewPager);
		}
	}


	class PlaceholderItem {
		
	}
	
}
