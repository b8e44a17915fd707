/*
 * Shows pictures full-screen in a ViewPager, one square page per picture sized to the screen
 * width. It reads the "mBundle" bundle: a list of local file paths under LOCAL_PATH_KEY takes
 * precedence, otherwise it uses "pictures_path", whose entries are Base64 images or server paths.
 * The "n/total" title follows currentIndex as pages change. The right top-bar button returns
 * result code 2 with the current picture and position, then finishes, so the caller can delete
 * that picture.
 */
package com.zalvora.store.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.bridevex.app.baseblock.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ShowImgView extends AppBaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Starts from the bundle's "index" (0 when absent), follows onPageSelected, and picks the
     * entry returned on delete.
     */
    private int currentIndex;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ArrayList<String> picturesPath;
    /**
     * When present, this list decides the pages and picturesPath is not read for them.
     */
    private ArrayList<String> localPaths;
    private int screenWidth;

    public static final String LOCAL_PATH_KEY = "pic_local_path";
    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // Each image is made a square with a side equal to the screen width.
        screenWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_img_view;
    }

    @Override
    protected void initData() {
        super.initData();

        pageViews=new ArrayList<View>();

        Bundle bundle = getIntent().getBundleExtra("mBundle");
        picturesPath = bundle.getStringArrayList("pictures_path");
        localPaths = bundle.getStringArrayList(LOCAL_PATH_KEY);
        currentIndex = bundle.getInt("index");

        topBarView.setRightButton(R.mipmap.show_img_delete,this);

        if(localPaths != null){
            // The title starts from the bundle's index, and the pager is moved to that page below.
            topBarView.setTitle( currentIndex+1+"/"+localPaths.size());
            // Reversing the list and then inserting each view at index 0 cancels out: [a, b, c]
            // becomes [c, b, a], and the pages end up as a, b, c. The reversal changes the list
            // held in the bundle.
            Collections.reverse(localPaths);

            for(String path : localPaths){
                View view = LayoutInflater.from(this).inflate(R.layout.show_imgview_item2,null);
                SimpleDraweeView showImg = (SimpleDraweeView) view.findViewById(R.id.show_img);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) showImg.getLayoutParams();
                linearParams.height = screenWidth;
                linearParams.width = screenWidth;
                showImg.setLayoutParams(linearParams);

                ImageLoader.getInstance(this).displayImage(Uri.fromFile(new File(path)), showImg, ImageRequest.CacheChoice.DEFAULT);
                pageViews.add(0,view);
            }
        }else {
            topBarView.setTitle( currentIndex+1+"/"+picturesPath.size());
            // This branch does not reverse the list, so adding at index 0 gives pages in reverse
            // order: [a, b, c] shows c, b, a.
            for(String path : picturesPath){
                View view = LayoutInflater.from(this).inflate(R.layout.show_imgview_item2,null);
                ImageView showImg = (ImageView) view.findViewById(R.id.show_img);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) showImg.getLayoutParams();
                linearParams.height = screenWidth;
                linearParams.width = screenWidth;
                showImg.setLayoutParams(linearParams);
                // Base64 entries show as decoded bitmaps. Anything that does not decode to an
                // image is loaded as a path through the image loader.
                Bitmap bitmap = decodeBase64ToBitmap(path);
                if (bitmap == null) {
                    // a picture of the server's
                    ImageLoader.getInstance(this).displayImage(path, (SimpleDraweeView) showImg);
                } else {
                    showImg.setImageBitmap(bitmap);
                }
                pageViews.add(0,view);
            }
        }


        // The page views are built once. The adapter attaches and detaches the same instances by
        // position, and a view matches its page object by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return addPageView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            public View addPageView(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });

        // The listener is added after the jump, so this initial move does not go through
        // onPageSelected.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.imgBtn_right:
                Intent intent = new Intent();
                if(picturesPath != null){
                    // This is the entry from the list in bundle order at the page position, which
                    // is the mirror of the picture shown, so the caller deletes by its mirrored
                    // position. In local-path mode only "position" is sent.
                    intent.putExtra("index",picturesPath.get(currentIndex));
                }

                intent.putExtra("position",currentIndex);
                // Result code 2 is the value OrderSubmitProductCommentActivity checks for a
                // deletion.
                setResult(2, intent);
                finish();
                break;
        }
    }

    /*
	 * base64转换成bitmap
	 */
    public Bitmap decodeBase64ToBitmap(String imageString){
        Bitmap bitmap = null;
        // base64 to byte array
        try{
            // Bad Base64 is caught and non-image bytes decode to null, so null marks a server
            // path.
            byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
            // byte array to bitmap
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title is 1-based, e.g. position 0 of 3 pages reads "1/3".
        topBarView.setTitle( position+1+"/"+pageViews.size());
        currentIndex = position;
        Logger.log( currentIndex+"----------111----------------",new Object[0]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
