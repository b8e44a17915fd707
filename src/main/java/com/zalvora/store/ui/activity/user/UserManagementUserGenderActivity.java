/*
 * Lets the user choose 女, 男 or 保密 and saves the choice as gender code 1, 2 or 3. The current label
 * comes in through extras and selects the matching row. Each row click shows and selects only its
 * own check image and updates genderCode. Saving sends genderCode to the server, and when the
 * reply arrives, onDataLoaded returns the selected code under result code 2, matching the account
 * screen's request code.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;

/**
 * 设置性别(男，女，保密)
 */
public class UserManagementUserGenderActivity extends AppBaseActivity {

    private TopBarView topBar;
    /**
     * Code sent on save; every place that selects an image sets it to match.
     */
    private String genderCode;
    private String genderValue;

    private LinearLayout femaleLayout;
    private ImageView femaleImage;

    private LinearLayout maleLayout;
    private ImageView maleImage;

    private LinearLayout secrecyLayout;
    private ImageView secrecyImage;

    @Override
    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);

        femaleLayout = (LinearLayout) findViewById(R.id.llayout_female);
        femaleImage = (ImageView) findViewById(R.id.img_female);
        maleLayout = (LinearLayout) findViewById(R.id.llayout_male);
        maleImage = (ImageView) findViewById(R.id.img_male);
        secrecyLayout = (LinearLayout) findViewById(R.id.llayout_secrecy);
        secrecyImage = (ImageView) findViewById(R.id.img_secrecy);
    }

    @Override
    protected void initData() {
        super.initData();

        topBar.setTitle("性别");
        topBar.setRightButton("保存", this);

        // Any label other than 女 or 男, including 保密, selects the third option.
        genderValue = extras.getString("gender");
        if (genderValue.equals("女")) {
            femaleImage.setVisibility(View.VISIBLE);
            femaleImage.setSelected(true);
            genderCode = "1";
        }else if (genderValue.equals("男")) {
            maleImage.setVisibility(View.VISIBLE);
            maleImage.setSelected(true);
            genderCode = "2";
        }else {
            secrecyImage.setVisibility(View.VISIBLE);
            secrecyImage.setSelected(true);
            genderCode = "3";
        }
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        secrecyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
                //提交
            case R.id.txt_right:
                // Only the second argument, the gender code, is set.
                ApiCalls.updateUserInfo(null, genderCode, null, null, null, null, UserManagementUserGenderActivity.this.createCallback(ApiPaths.UPDATE_USER, false));
                break;

            case R.id.llayout_female:
                femaleImage.setVisibility(View.VISIBLE);
                maleImage.setVisibility(View.INVISIBLE);
                secrecyImage.setVisibility(View.INVISIBLE);
                femaleImage.setSelected(true);
                maleImage.setSelected(false);
                secrecyImage.setSelected(false);
                genderCode = "1";
                break;

            case R.id.llayout_male:
                maleImage.setVisibility(View.VISIBLE);
                femaleImage.setVisibility(View.INVISIBLE);
                secrecyImage.setVisibility(View.INVISIBLE);
                maleImage.setSelected(true);
                femaleImage.setSelected(false);
                secrecyImage.setSelected(false);
                genderCode = "2";
                break;

            case R.id.llayout_secrecy:
                secrecyImage.setVisibility(View.VISIBLE);
                maleImage.setVisibility(View.INVISIBLE);
                femaleImage.setVisibility(View.INVISIBLE);
                secrecyImage.setSelected(true);
                femaleImage.setSelected(false);
                maleImage.setSelected(false);
                genderCode = "3";
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_management_user_gender;
    }

    /**
     * Reads the choice back from the images' selected state rather than from genderCode. initData
     * and every row click set both together, so they agree.
     */
    @Override
    protected void onDataLoaded(Object object, String tag) {
        Intent intent = new Intent();

        if (femaleImage.isSelected()) {
            intent.putExtra("gender", "1");
        } else if (maleImage.isSelected()) {
            intent.putExtra("gender", "2");
        } else if (secrecyImage.isSelected()) {
            intent.putExtra("gender", "3");
        }

        // Result code 2 is what the account screen checks together with its request code 2.
        setResult(2, intent);
        finish();
    }
}
