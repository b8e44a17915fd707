/*
 * Shows a three-image swipe guide and, from its last page, moves on to the main screen or to
 * registration. Each of these exits first saves the current version name through setVersionName,
 * which AppStart compares against to skip the guide next time. The skip and register labels appear
 * only on the last page. The register labels stay hidden when appContext already holds a user id
 * and phone.
 */
package com.zalvora.store;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.register.RegisterInputActivity;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;

public class AppWelcome extends AppBaseActivity {

    // 当前版本号
    private String cachedVersion = "";

    private ViewPager viewPager;
    private int[] imageIds;
    private Context context2;
    private TextView skipView;
    private TextView regView;
    private TextView regBigView;

    /**
     * Keeps the value in cachedVersion and persists it under "version_name". An empty value
     * removes the key instead, so AppStart would show the guide again.
     */
    public void setVersionName(String version) {
        this.cachedVersion = version;
        if (!StringUtils.isEmpty(version)) {
            appContext.put("version_name", version);
        } else {
            appContext.remove("version_name");
        }
    }

    protected void goMain() {
            IntentUtils.startActivity(this, AppMain.class);
            finish();
    }

    protected void goLogin() {
        IntentUtils.openActivity(this, LoginActivity.class);
        finish();
        AppContext.getInstance().setLocationPending(true);
    }

    private void goRegister() {
        Bundle bundle = new Bundle();
        // The register screen receives its title through the "title" extra.
        bundle.putString("title", "注册");
        IntentUtils.openActivityWithBundle(this, RegisterInputActivity.class, bundle);
        finish();
        AppContext.getInstance().setLocationPending(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcom;
    }

    @Override
    protected void initData() {
        super.initData();
        context2 = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        skipView = (TextView) findViewById(R.id.tv_skip);
        regView = (TextView) findViewById(R.id.tv_reg);
        regBigView = (TextView) findViewById(R.id.tv_reg_big);

        String content = "前往注册";
        SpannableString spannableString = new SpannableString(content);
        // The span 0 to 4 covers all four characters of the label, so the whole text is
        // underlined.
        spannableString.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        regView.setText(spannableString);
        // All three labels start hidden; onPageSelected shows them on the last page.
        regView.setVisibility(View.GONE);
        regBigView.setVisibility(View.GONE);

        imageIds = new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    class WelcomePagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // The page count comes from imageIds, which initData fills before setting this
            // adapter.
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            ImageView image = new ImageView(context2);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(imageIds[position]);
            // Only the last page gets a tap handler. The skip and big register listeners are also
            // attached here, so they exist only once the last page has been created.
            if (position == imageIds.length - 1) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVersionName(appContext.getString(R.string.version_name));
                        goMain();
                    }
                });
                skipView.setOnClickListener(this);
                regBigView.setOnClickListener(this);
            }
            ((ViewPager) container).addView(image, 0);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            // Saves the version before branching, so either button marks the guide as seen.
            setVersionName(appContext.getString(R.string.version_name));
            switch (v.getId()) {
                case R.id.tv_skip:
                    goMain();
                    break;
                case R.id.tv_reg_big:
                    goRegister();
                    break;
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three images; pages 0 and 1 hide every label.
            if (position == 2) {
                // With both a user id and phone stored, only skip shows; otherwise the register
                // links show too.
                if(!TextUtils.isEmpty(appContext.getUserID()) && !TextUtils.isEmpty(appContext.getUserPhone())){
                    skipView.setVisibility(View.VISIBLE);
                    regView.setVisibility(View.GONE);
                    regBigView.setVisibility(View.GONE);
                }else{
                    skipView.setVisibility(View.VISIBLE);
                    regView.setVisibility(View.VISIBLE);
                    regBigView.setVisibility(View.VISIBLE);
                }
            } else if (position == 1) {
                skipView.setVisibility(View.GONE);
                regView.setVisibility(View.GONE);
                regBigView.setVisibility(View.GONE);
            } else {
                skipView.setVisibility(View.GONE);
                regView.setVisibility(View.GONE);
                regBigView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
