/*
 * Lets the user pick one of three statuses, 宝宝, 孕妈 or 备孕, plus a date for the first two, and saves
 * the choice to the server. The label shown on the account screen arrives in extras and ticks the
 * matching check box; the profile is then fetched only to show its stored baby_time. Row clicks
 * keep exactly one box ticked, and the date rows also open a picker. Saving sends identity code 3,
 * 2 or 1, and the UPDATE_USER reply returns that code to the caller with result code 3 and closes
 * the screen.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.model.UserInfo;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.zalvora.store.ui.view.pickerview.TimePickerView;
import com.bridevex.app.baseblock.common.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置宝宝相关信息
 */
public class UserManagementBabyActivity extends AppBaseActivity {
    private TopBarView topBar;

    /** 宝宝生日 */
    private TextView babyBirthdayText;
    private LinearLayout babyLayout;
    private LinearLayout babyBirthdayLayout;
    private CheckBox babyCheck;

    /** 预产期 */
    private TextView matherDateText;
    private LinearLayout matherLayout;
    private LinearLayout matherDateLayout;
    private CheckBox matherCheck;

    /**  备孕 */
    private LinearLayout babyReadyLayout;
    private CheckBox babyReadyCheck;

    /**
     * Picked date as seconds since the epoch, in string form. It stays null until the picker is
     * used and is sent with codes 3 and 2.
     */
    private String babyBirthday = null;

    /**
     * Label passed by the account screen; equals is called on it, so the baby extra must be
     * present.
     */
    private String babyChoice = null;

    UserInfo userInfo = new UserInfo();

    @Override
    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);

        babyBirthdayText = (TextView) findViewById(R.id.txt_baby_birthday);
        matherDateText = (TextView) findViewById(R.id.txt_mather_date);
        babyCheck = (CheckBox) findViewById(R.id.cbx_baby);
        matherCheck = (CheckBox) findViewById(R.id.cbx_mather);
        babyReadyCheck = (CheckBox) findViewById(R.id.cbx_baby_ready);

        babyLayout = (LinearLayout) findViewById(R.id.llayout_baby);
        babyBirthdayLayout = (LinearLayout) findViewById(R.id.llayout_baby_birthday);
        matherLayout = (LinearLayout) findViewById(R.id.llayout_mather);
        matherDateLayout = (LinearLayout) findViewById(R.id.llayout_mather_date);
        babyReadyLayout = (LinearLayout) findViewById(R.id.llayout_baby_ready);

    }

    @Override
    protected void initData() {
        super.initData();

        topBar.setTitle("宝宝信息");
        topBar.setRightButton("保存", this);

        // Any label other than 宝宝 or 孕妈 ticks 备孕. The date text is made visible only for the
        // ticked status.
        babyChoice = extras.getString("baby");
        if (babyChoice.equals("宝宝")) {
            babyCheck.setChecked(true);
            babyBirthdayText.setVisibility(View.VISIBLE);
        } else if (babyChoice.equals("孕妈")) {
            matherCheck.setChecked(true);
            matherDateText.setVisibility(View.VISIBLE);
        } else {
            babyReadyCheck.setChecked(true);
        }

        ApiCalls.getUserInfo(createCallback(ApiPaths.USER_INFO, false));

        babyLayout.setOnClickListener(this);
        babyBirthdayLayout.setOnClickListener(this);
        matherLayout.setOnClickListener(this);
        matherDateLayout.setOnClickListener(this);
        babyReadyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //提交
            case R.id.txt_right:
                // Sends code 3 for 宝宝, 2 for 孕妈 and 1 for 备孕; only 备孕 sends no date in the fifth
                // argument.
                if (babyCheck.isChecked()) {
                    ApiCalls.updateUserInfo(null, null, null, "3", babyBirthday, null, createCallback(ApiPaths.UPDATE_USER, false));
                }else if (matherCheck.isChecked()) {
                    ApiCalls.updateUserInfo(null, null, null, "2", babyBirthday, null, createCallback(ApiPaths.UPDATE_USER, false));
                }else {
                    ApiCalls.updateUserInfo(null, null, null, "1", null, null, createCallback(ApiPaths.UPDATE_USER, false));
                }
                break;

            // Each status row ticks its own box and clears the other two, keeping a single choice,
            // and shows only that status's date text.
            case R.id.llayout_baby:
                babyCheck.setChecked(true);
                matherCheck.setChecked(false);
                babyReadyCheck.setChecked(false);
                babyBirthdayText.setVisibility(View.VISIBLE);
                matherDateText.setVisibility(View.INVISIBLE);
                break;

            case R.id.llayout_baby_birthday:
                babyCheck.setChecked(true);
                matherCheck.setChecked(false);
                babyReadyCheck.setChecked(false);
                babyBirthdayText.setVisibility(View.VISIBLE);
                matherDateText.setVisibility(View.INVISIBLE);
                // Choosing the birthday row also selects 宝宝 before the picker opens; the date row
                // for 孕妈 below does the same for its status.
                showDatePicker();
                break;

            case R.id.llayout_mather:
                matherCheck.setChecked(true);
                babyCheck.setChecked(false);
                babyReadyCheck.setChecked(false);
                matherDateText.setVisibility(View.VISIBLE);
                babyBirthdayText.setVisibility(View.INVISIBLE);
                break;

            case R.id.llayout_mather_date:
                matherCheck.setChecked(true);
                babyCheck.setChecked(false);
                babyReadyCheck.setChecked(false);
                matherDateText.setVisibility(View.VISIBLE);
                babyBirthdayText.setVisibility(View.INVISIBLE);
                showDatePicker();
                break;

            case R.id.llayout_baby_ready:
                babyReadyCheck.setChecked(true);
                babyCheck.setChecked(false);
                matherCheck.setChecked(false);
                babyBirthdayText.setVisibility(View.INVISIBLE);
                matherDateText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Offers 100 years either side of the current year, starting at today. A pick fills both date
     * labels, since only one is visible at a time, and stores the value in seconds; for example, a
     * Date of 1000000000000 ms becomes 1000000000.
     */
    private void showDatePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        timePickerView.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                babyBirthday = String.valueOf(date.getTime() / 1000);

                babyBirthdayText.setText(DateUtils.formatSeconds(String.valueOf(date.getTime() / 1000), "yyyy-MM-dd"));
                matherDateText.setText(DateUtils.formatSeconds(String.valueOf(date.getTime() / 1000), "yyyy-MM-dd"));
            }
        });
        timePickerView.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_management_baby;
    }

    @Override
    protected void onDataLoaded(Object object, String tag) {

        if (ApiPaths.USER_INFO.equals(tag)) {

            this.userInfo = (UserInfo) object;

            // baby_time is formatted as seconds, the same unit in which babyBirthday is stored.
            CharSequence baby_time = DateUtils.formatSeconds(userInfo.getBaby_time(), "yyyy-MM-dd");
            babyBirthdayText.setText(baby_time);
            matherDateText.setText(baby_time);
        }
        else if (ApiPaths.UPDATE_USER.equals(tag)) {

            // The result mirrors the ticked box: 3, 2 or 1 under the baby extra, which the account
            // screen maps back to a label. Result code 3 matches that screen's request code.
            Intent intent = new Intent();
            if (babyCheck.isChecked()) {
                intent.putExtra("baby", "3");
                userInfo.setIdentity_id("3");
                userInfo.setBaby_time(babyBirthday);
            }
            if (matherCheck.isChecked()) {
                intent.putExtra("baby", "2");
                userInfo.setIdentity_id("2");
                userInfo.setBaby_time(babyBirthday);
            }
            if (babyReadyCheck.isChecked()) {
                intent.putExtra("baby", "1");
                userInfo.setIdentity_id("1");
                userInfo.setBaby_time("");
            }
            setResult(3, intent);
            finish();
        }
    }

}
