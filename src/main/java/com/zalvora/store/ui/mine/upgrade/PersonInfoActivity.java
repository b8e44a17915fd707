/*
 * Shows and edits the user's sex, birthday and city. On create, and again after each change the
 * server accepts, it fetches the member profile and fills each field for which the server sends a
 * non-empty value. Each field opens its own picker. A pick updates the text at once and posts a
 * partial update whose type is 1 for sex, 2 for birthday and 3 for city, and the profile is
 * reloaded when the server replies with data 1.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.picker.DatePicker;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnAddressDialogConfirm;
import com.base.baiyang.widget.TypefaceTextView;

import java.util.HashMap;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.sex)
    TypefaceTextView sex;
    @BindView(R.id.sexLayout)
    LinearLayout sexLayout;
    @BindView(R.id.birthday)
    TypefaceTextView birthday;
    @BindView(R.id.birthdayLayout)
    LinearLayout birthdayLayout;
    @BindView(R.id.city)
    TypefaceTextView city;
    @BindView(R.id.cityLayout)
    LinearLayout cityLayout;


    /**
     * Set from the last city pick that had a district name.
     */
    String province_id;
    String city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_invite_code);
        ButterKnife.bind(this);
        setCommonHeader("个人信息");
        fullScreen(this);
        loadData();
    }

    /**
     * GETs the profile. A field whose value is empty keeps its current text, so a pick made before
     * the reply arrives is not cleared.
     */
    private void loadData() {
        String url = "https://www.shop.example/mapi/member/info/detail?key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        JSONObject object = new JSONObject(data.getJson());
                        object = object.optJSONObject("data");
                        // When sign is true, finishMission is called with 2, 0, "" and null after
                        // the fields are filled.
                        boolean sign = object.optBoolean("sign");

                        if (!ShopHelper.isEmpty(object.optString("member_sex"))) {
                            // A member_sex of 1 shows 男 and any other non-empty value shows 女, so
                            // "2" gives 女.
                            sex.setText(object.optInt("member_sex") == 1 ? "男" : "女");
                        }
                        if (!ShopHelper.isEmpty(object.optString("area_name"))) {
                            city.setText(object.optString("area_name"));
                        }
                        if (!ShopHelper.isEmpty(object.optString("member_birthday"))) {
                            birthday.setText(object.optString("member_birthday"));
                        }

                        if (sign) {
                            ShopHelper.finishMission(context, 2, 0, "", null);
                        }
                    } else {
                        // Non-200 responses are passed to showApiError with the raw JSON.
                        ShopHelper.showApiError(context, data.getJson());
                    }
                } catch (Exception e) {
                    // A missing "data" object leaves object null, so the next call throws; the
                    // catch leaves the fields as they were.
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.birthdayLayout, R.id.cityLayout, R.id.sexLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.birthdayLayout:
                // The picked date is joined as year-month-day from the strings the picker
                // supplies, shown at once and sent with type 2. The picker's range starts in the
                // year 1900.
                DatePicker picker = new DatePicker(this);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        birthday.setText(year + "-" + month + "-" + day);
                        birthday.setActivated(true);
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("key", MainApplication.getInstance().getLoginKey());
                        dataMap.put("type", "2");
                        dataMap.put("member_birthday", year + "-" + month + "-" + day);
                        commit(dataMap);
                    }
                });
                picker.setRangeStart(1900, 1, 1);
                picker.setGravity(Gravity.BOTTOM);
                picker.show();
                break;
            case R.id.cityLayout: {
                PickCityFloat pcf = new PickCityFloat(this);
                pcf.setTitle("选择所在城市");
                pcf.setConfirm(new INCOnAddressDialogConfirm() {
                    @Override
                    public void onAddressDialogConfirm(String provinceCode, String cityCode, String districtCode, String districtName) {
                        // An empty district name resets the field to the 请选择 prompt and sends
                        // nothing.
                        if (!ShopHelper.isEmpty(districtName)) {
                            city.setText(districtName);
                            city.setActivated(true);
                            province_id = provinceCode;
                            city_id = cityCode;
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("key", MainApplication.getInstance().getLoginKey());
                            dataMap.put("type", "3");
                            dataMap.put("province_id", provinceCode);
                            dataMap.put("city_id", cityCode);
                            commit(dataMap);
                        } else {
                            city.setActivated(false);
                            city.setText("请选择");
                        }
                    }
                });
                pcf.init();  //初始化
                pcf.showPopupWindow();
                break;
            }
            case R.id.sexLayout: {
                try {
                    // The options map code 1 and code 2 to the two sex labels, matching the check
                    // for 1 used when loading.
                    SexPickFloat spf = new SexPickFloat(context);
                    spf.setCallback(new SexPickFloat.Callback() {
                        @Override
                        public void done(int sexCode, String sexName) {
                            // An empty name restores the prompt and deactivates the field. The
                            // code is still stored in the tag, but nothing is posted.
                            sex.setText(ShopHelper.isEmpty(sexName) ? "请选择" : sexName);
                            sex.setTag("" + sexCode);
                            sex.setActivated(!ShopHelper.isEmpty(sexName));
                            if (!ShopHelper.isEmpty(sexName)) {
                                HashMap<String, String> dataMap = new HashMap<>();
                                dataMap.put("key", MainApplication.getInstance().getLoginKey());
                                dataMap.put("type", "1");
                                dataMap.put("member_sex", "" + sexCode);
                                commit(dataMap);
                            }
                        }
                    });
                    spf.init(new JSONObject("{\"1\":\"男\",\"2\":\"女\"}"));
                    spf.showPopupWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Posts the partial update, with the login key in both the URL and the body. Only a data value
     * of 1 triggers a reload. Any other reply, a non-200 code or an exception leaves the text the
     * picker set, even if the server did not save it.
     */
    private void commit(HashMap<String, String> dataMap) {
        String url = "https://www.shop.example/mapi/member/info/action?key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncPostDataString(url, dataMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        JSONObject object = new JSONObject(data.getJson());
                        int code = object.optInt("data");
                        if (code == 1) {
                            loadData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
