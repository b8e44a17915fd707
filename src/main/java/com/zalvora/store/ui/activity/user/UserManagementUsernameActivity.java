/*
 * Lets the user change a nickname. initData shows the current value passed in the extras under
 * "username". A tap on the top bar's right button validates the typed text, and a valid name goes
 * to ApiCalls.updateUserInfo with every other field null. When the response arrives, onDataLoaded
 * posts a "Refresh_user" event, returns the new name with result code 1 and finishes. Checks run
 * in a fixed order (empty, too short, too long, special characters), and only the first one that
 * fails is shown as a toast.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.util.regex.Pattern;

/**
 * 修改昵称
 */

public class UserManagementUsernameActivity extends AppBaseActivity{
    private LinearLayout usernameLayout;
    private TextView usernameText;
    private LinearLayout newUsernameLayout;
    private EditText usernameEdit;
    private String username;
    /**
     * Set on every save tap before validation and read again in onDataLoaded, so the name returned
     * to the caller is the one last sent.
     */
    private String newUsername;

    @Override
    protected void initViews() {
        usernameLayout = (LinearLayout) findViewById(R.id.llayout_username);
        usernameText = (TextView) findViewById(R.id.txt_username);
        newUsernameLayout = (LinearLayout) findViewById(R.id.llayout_new_username);
        usernameEdit = (EditText) findViewById(R.id.edit_username);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("修改昵称");
        topBarView.setRightButton("保存", this);
        username = extras.getString("username");
        usernameText.setText(username);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean isChinese;
        switch (v.getId()) {
            case R.id.txt_right:
                // Every ASCII space anywhere in the text is removed before any check, so "a b c d"
                // is validated and saved as "abcd".
                newUsername = usernameEdit.getText().toString().replaceAll(" ", "");

                if(StringUtils.isEmpty(newUsername)){
                    ToastUtils.show("请输入昵称");
                }else if(getCharLength(newUsername) < 4){
                    ToastUtils.show("用户名不能少于4个字符");
                }else if (getCharLength(newUsername) > 20){
                    ToastUtils.show("用户名不能多于20个字符");
                }else {
                    String reg = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                    // find() succeeds if any single character of the name is in the class, which
                    // mixes ASCII and full-width punctuation.
                    isChinese = Pattern.compile(reg).matcher(newUsername).find();
                    if(isChinese){
                        ToastUtils.show("用户名不能有特殊字符");
                    }else {
                        ApiCalls.updateUserInfo(newUsername,
                                null,
                                null,
                                null,
                                null,
                                null,
                                createCallback(ApiPaths.UPDATE_USER_INFO, false));
                    }
                }

                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_management_username;
    }

    @Override
    protected void onDataLoaded(Object result, String action) {
        eventBus.post(new RefreshEvent("Refresh_user"));
        Intent intent = new Intent();
        intent.putExtra("username",newUsername);
        setResult(1,intent);
        finish();
    }
    /**
     * Sums a weight for each UTF-16 unit: 2 for units in the range tested below and 1 otherwise.
     * For example, "张三ab" gives 2+2+1+1 = 6, and eleven such wide characters give 22, which is
     * over the limit of 20.
     */
    public  int getCharLength(String str){
        int length=0;
        for(int i=0;i<str.length();i++){
            String temp=str.substring(i, i+1);
            //该范围内的字符（如汉字）长度计2
            if(temp.matches("[\u0391-\uFFE5]")) {
                length+=2;
            }else {
                length+=1;
            }
        }
        return length;
    }
}
