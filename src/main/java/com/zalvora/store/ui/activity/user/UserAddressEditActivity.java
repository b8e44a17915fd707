/*
 * Lets the user create a new delivery address, or edit one passed in as the serializable extra
 * "userAddress", and sends it with ApiCalls.saveAddress. Once the server answers, it returns
 * result code 1 and closes. Text fields start unfocusable and only take focus and show the
 * keyboard after a tap. The area field instead opens a three-level region picker, built from the
 * region list cached in AppContext or, if none is cached, fetched on the first tap. The picker,
 * applyRegion and the save request share the areaId, cityId and districtId fields, and picking a
 * device contact can fill the receiver name and phone.
 */
package com.zalvora.store.ui.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.model.Location;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.model.UserRegionList;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.pickerview.CityPickerView;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAddressEditActivity extends AppBaseActivity implements CompoundButton.OnCheckedChangeListener{

    private static final String TAG = UserAddressEditActivity.class.getName();

    private EditText receiverNameEdit;
     private EditText telephoneEdit;
     private EditText areaEdit;
     private EditText addrInfoEdit;
     private EditText postEdit;
      private Button saveButton;
       private CheckBox defaultCheckBox;
    /**
     * addressId is only set just before saving: it is the edited address's id, or an empty string
     * for a new one. defaultAddr holds the "1" or "0" flag sent to the server and follows the
     * checkbox through onCheckedChanged.
     */
    private String addressId,defaultAddr="0";
    /** 联系人图标 */
    private ImageView contactImage;
    /** 联系人 */
    private TextView contactPickerText;

    @Override
    protected void initViews() {
        receiverNameEdit=(EditText)findViewById(R.id.receiver_name);
        telephoneEdit=(EditText)findViewById(R.id.telephone);
        areaEdit=(EditText)findViewById(R.id.sheng_shi_qu);
        addrInfoEdit=(EditText)findViewById(R.id.addr_info);
        postEdit=(EditText)findViewById(R.id.post);
        saveButton=(Button)findViewById(R.id.btn_save);
        defaultCheckBox=(CheckBox)findViewById(R.id.checkbox);
        contactImage=(ImageView)findViewById(R.id.imageview_peple);
        contactPickerText=(TextView)findViewById(R.id.tev_xuan_pepel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_address_edit;
    }

    @Override
    protected void initData() {
        super.initData();
        // All fields start unfocusable so that opening the screen raises no keyboard; the first
        // click on each one, handled in onClick, makes it focusable and shows the keyboard.
        receiverNameEdit.setFocusable(false);
        telephoneEdit.setFocusable(false);
        addrInfoEdit.setFocusable(false);
        postEdit.setFocusable(false);
        areaEdit.setFocusable(false);
         receiverNameEdit.setOnClickListener(this);
        telephoneEdit.setOnClickListener(this);
        addrInfoEdit.setOnClickListener(this);
        postEdit.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        contactImage.setOnClickListener(this);
        contactPickerText.setOnClickListener(this);
        defaultCheckBox.setOnCheckedChangeListener(this);
        // Non-null extras mean edit mode and are expected to hold "userAddress"; copying its
        // region ids means that saving without touching the picker resends the stored region.
        if (extras!=null){
            topBarView.setTitle("修改收货地址");
            address= (UserAddressList.UserAddress) extras.getSerializable("userAddress");
            receiverNameEdit.setText(address.getReceiver_name());
            telephoneEdit.setText(address.getTelephone());
            // The three names are joined here without separators, whereas applyRegion joins them
            // with spaces.
            areaEdit.setText(address.getArea_name()+address.getCity_name()+address.getDistrict_name());
            addrInfoEdit.setText(address.getAddr_info());
            postEdit.setText(address.getPost());
            districtId=address.getDistrictid();
            cityId=address.getCityid();
            areaId=address.getAreaid();
            defaultAddr=address.getDefault_addr();
            // If setChecked changes the state it fires onCheckedChanged, which writes the same "1"
            // or "0" back into defaultAddr.
            defaultCheckBox.setChecked(defaultAddr.equals("1"));
        }else {
            topBarView.setTitle("新增收货地址");
            defaultCheckBox.setChecked(false);
        }
        //开始从本地取地级市
        if (AppContext.getInstance().getUserRegionList()!=null){
            showRegionPicker(AppContext.getInstance().getUserRegionList(),false);
        }
    }
    @Override
    protected void onDataLoaded(Object data, String tag) {
        // The region request was started by an area tap, so the picker is shown at once, and the
        // area listener removed while the request ran is put back.
        if (tag.equals(ApiPaths.REGION_LIST)){
            areaEdit.setOnClickListener(this);
            showRegionPicker((UserRegionList) data,true);
        }else if (tag.equals(ApiPaths.EDIT_ADDRESS)){
            //回调刷新列表
            setResult(1);//回调
            finish();//返回后立即强制刷新
        }
    }

    @Override
    protected void handleResult(Result result, boolean isRefresh, String tag) {
        super.handleResult(result, isRefresh, tag);
        // On failure the area listener is restored as well, so another tap retries the region
        // request.
        if (tag.equals(ApiPaths.REGION_LIST)){
            areaEdit.setOnClickListener(this);
            ToastUtils.show(result.message);
        }else if (tag.equals(ApiPaths.EDIT_ADDRESS)){
            ToastUtils.show(result.message);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.receiver_name://收件人姓名点击
                // The focusable check makes this run only on the first tap; later taps reach the
                // already editable field normally.
                if (!receiverNameEdit.isFocusable()){
                    receiverNameEdit.setFocusable(true);receiverNameEdit.setFocusableInTouchMode(true);receiverNameEdit.requestFocus();
                    receiverNameEdit.requestFocusFromTouch();receiverNameEdit.findFocus();
                    ActivityUtils.showKeyboard(UserAddressEditActivity.this,receiverNameEdit);
                }
                break;
            case R.id.telephone://收件人手机号码
                if (!telephoneEdit.isFocusable()){
                    telephoneEdit.setFocusable(true);telephoneEdit.setFocusableInTouchMode(true);telephoneEdit.requestFocus();
                    telephoneEdit.requestFocusFromTouch();telephoneEdit.findFocus();
                    ActivityUtils.showKeyboard(UserAddressEditActivity.this,telephoneEdit);
                }
                break;
            case R.id.sheng_shi_qu:/*省市区*/
                // Once the picker exists, taps only show it. Otherwise the region list is
                // requested and the listener is dropped until onDataLoaded or handleResult
                // restores it, so repeated taps cannot start parallel requests.
                ActivityUtils.hideKeyboard(UserAddressEditActivity.this,areaEdit);//关闭键盘
                if (regionPicker!=null){
                    regionPicker.show();
                }else {
                    ApiCalls.getRegionList(createCallback(ApiPaths.REGION_LIST,false));//调接口取地址
                    areaEdit.setOnClickListener(null);
                }
                break;
            case R.id.addr_info://详细地址
                if (!addrInfoEdit.isFocusable()){
                    addrInfoEdit.setFocusable(true);addrInfoEdit.setFocusableInTouchMode(true);addrInfoEdit.requestFocus();
                    addrInfoEdit.requestFocusFromTouch();addrInfoEdit.findFocus();
                    ActivityUtils.showKeyboard(UserAddressEditActivity.this,addrInfoEdit);
                }
                break;
            case R.id.post://邮政编码
                if (!postEdit.isFocusable()){
                    postEdit.setFocusable(true);postEdit.setFocusableInTouchMode(true);postEdit.requestFocus();
                    postEdit.requestFocusFromTouch();postEdit.findFocus();
                    ActivityUtils.showKeyboard(UserAddressEditActivity.this,postEdit);
                }
                break;
            case R.id.btn_save:/*保存*/
                boolean isFormValid = isFormValid();
                if (!isFormValid) {
                    ToastUtils.show("地址信息还未填写完整哦~");
                    return;
                }
                // A non-null address means edit mode, so the server receives the existing id; an
                // empty id marks a new address.
                if (address!=null){
                    addressId=address.getAddr_id();
                }else
                    addressId="";
                //电话号码去空格
                String uphoneNumber=telephoneEdit.getText().toString().trim().replace(" ","");
                // The region ids are passed in district, city, area order, the reverse of the
                // order in which applyRegion assigns them.
                ApiCalls.saveAddress(addressId,
                                        receiverNameEdit.getText().toString(),
                                        uphoneNumber,
                                        districtId,
                                        cityId,
                                        areaId,
                                        postEdit.getText().toString(),
                                        addrInfoEdit.getText().toString(),
                                        defaultAddr,
                                        createCallback(ApiPaths.EDIT_ADDRESS,false));
                break;
            case R.id.imageview_peple:
                pickContact();
                break;
            case R.id.tev_xuan_pepel:
                pickContact();
                break;
        }
    }
    /**
     * 从联系人选择对话框
     */
    public void pickContact() {
        // Request code 0 is the value onActivityResult matches to read the picked contact.
        Uri uri = Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode , final int resultCode, final Intent data) {
        String phoneNumber = "";
        // Only request code 0 is handled. When it comes back without data, as after a cancelled
        // pick, the method returns without calling super; every other request code falls through
        // to super.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    try {
                        // 取得联系人的Uri
                        Uri contactData = data.getData();
                        // queryContact returns {name, number}. If it returns no array or no
                        // number, the resulting exception is caught below and both fields keep
                        // their text.
                        String[] str = queryContact(contactData);
                        phoneNumber = str[1];
                        Logger.log(TAG,phoneNumber.toString());
                        if (phoneNumber != null) {
                            // Dashes go first, then the regex strips whitespace, so "12-34 56"
                            // becomes "123456".
                            phoneNumber = phoneNumber.replace("-", "");
                            if (phoneNumber != null) {
                                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                                Matcher m = p.matcher(phoneNumber);
                                phoneNumber = m.replaceAll("");
                            }
                        }
                        receiverNameEdit.setText(str[0]);
                        telephoneEdit.setText(phoneNumber);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询联系人名字和电话号码
     */
    private String[] queryContact(final Uri contactData) {
        Cursor cursor = null;
        Cursor phone = null;
        String result[] = null;
        final ContentResolver resolver = getContentResolver();
        // Reads the display name and _ID from the picked contact row, then queries the phone table
        // for rows with that contact id. A missing contact cursor or any exception, such as
        // getString on an empty cursor, gives a null return; the finally block closes both
        // cursors.
        cursor = resolver.query(contactData, null, null, null, null);
        try {
            if (cursor != null) {
                result = new String[2];
                cursor.moveToFirst();
                // 联系人名字
                result[0] = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                // 联系人Id
                final String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                // 取得电话号码
                phone = resolver.query(Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + "=" + contactId, null,
                        null);
                // Only the first phone row is read, so a contact with several numbers yields
                // whichever one the provider returns first.
                if (phone != null) {
                    phone.moveToFirst();
                    result[1] = phone.getString(phone
                            .getColumnIndex(Phone.NUMBER));
                }
                cursor.close();
            } else {
                return null;
            }

        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (phone != null) {
                phone.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * areaId, cityId and districtId are the province, city and district ids, filled by applyRegion
     * or, in edit mode, from the stored address.
     */
    private String cityId,districtId,areaId;
    private CityPickerView regionPicker;
    /**
     * These are parallel lists: cities.get(i) holds region i's cities and districts.get(i).get(j)
     * holds the districts of city j in region i, matching the picker's three wheel indexes.
     */
    private ArrayList<UserRegionList.RegionListEntity> regions=new ArrayList<>();
    private ArrayList<ArrayList<UserRegionList.RegionListEntity.CityListEntity>> cities=new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<UserRegionList.RegionListEntity.CityListEntity.DistrictListEntity>>> districts=new ArrayList<>();
    private UserAddressList.UserAddress address;
    //省市区
    private void showRegionPicker(UserRegionList regionList,boolean isShow){
        // Builds a new picker and fills the three lists in one pass while searching for the device
        // location. A region matches when the located province starts with its name, so "Northern
        // Province" matches a region named "Northern". If several regions match, the last index is
        // kept. Cities are checked only inside the matched region, and district names must be
        // equal.
        regionPicker=new CityPickerView<>(this);
        regions=(ArrayList)regionList.getRegion_list();
        int tempId  =-1;//省级对应的下标
        int tempId2  =-1;//市级对应的下标
        int tempId3  =-1;//区级对应的下标
         Location mLocation = AppContext.getInstance().getLocation();
        for (int i=0;i<regions.size();i++){
            final UserRegionList.RegionListEntity regionListEntity = regions.get(i);
            //取当前地址的id
            if (mLocation.getProvince().startsWith(regionListEntity.getName())){
                tempId =i;
            }
            final ArrayList<UserRegionList.RegionListEntity.CityListEntity> cityList = (ArrayList)regionListEntity.getCity_list();
            cities.add(cityList);
            ArrayList<ArrayList<UserRegionList.RegionListEntity.CityListEntity.DistrictListEntity>> cityLists=new ArrayList<>();
            for (int i1=0;i1<cityList.size();i1++){
                final UserRegionList.RegionListEntity.CityListEntity cityListEntity = cityList.get(i1);
                if (tempId==i){
                    //对应地址以下属于同一个分级里面
                    if (mLocation.getCity().startsWith(cityListEntity.getName())){
                        tempId2=i1;
                    }
                }
                ArrayList<UserRegionList.RegionListEntity.CityListEntity.DistrictListEntity> districtList = (ArrayList)cityListEntity.getDistrict_list();
                cityLists.add(districtList);
                for (int i2=0;i2<districtList.size();i2++){
                    final UserRegionList.RegionListEntity.CityListEntity.DistrictListEntity districtListEntity = districtList.get(i2);
                    // tempId3 is only set while the loop is inside the matched region and the
                    // matched city.
                    if (tempId==i&&tempId2==i1&&mLocation.getDistrict().equals(districtListEntity.getName())){
                        tempId3=i2;
                    }
                }
            }
            districts.add(cityLists);
        }
        regionPicker.setPicker(regions, cities,districts,true);
        regionPicker.setTitle("选择城市");
        regionPicker.setCyclic(false, false,false);
        // All three levels must match before anything is preselected. For a new address the area
        // field and ids are also filled from the location; edit mode keeps the stored address's
        // region.
        if (tempId>=0&&tempId2>=0&&tempId3>=0){
            regionPicker.setSelectOptions(tempId, tempId2,tempId3);//获取当前地址在省市的id
            if (extras==null){
                applyRegion(tempId, tempId2,tempId3);//从本地
            }
        }
        regionPicker.setOnRegionSelectListener(new CityPickerView.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(int options1, int options2, int options3) {
                //设置区域
                if (regions.get(options1)==null||regions.get(options1).getName()==null||
                        cities.get(options1)==null||cities.get(options1).get(options2)==null
                        ||districts.get(options1)==null||districts.get(options1).get(options2)==null
                        ||districts.get(options1).get(options2).get(options3)==null
                        ||districts.get(options1).get(options2).get(options3).getId()==null){
                    return;
                }
                applyRegion(options1, options2,options3);
            }
        });
        if (isShow){
            regionPicker.show();
        }
    }
   //应用区域
    private void applyRegion(int options1, int options2, int options3) {
        // The indexes must fit the parallel lists, or get throws; the names shown and the ids sent
        // to saveAddress come from the same positions.
        areaEdit.setText(regions.get(options1).getName() + " " +
                cities.get(options1).get(options2).getName() + " " +
                districts.get(options1).get(options2).get(options3).getName());
        areaId=regions.get(options1).getId();
        cityId=cities.get(options1).get(options2).getId();
        districtId=districts.get(options1).get(options2).get(options3).getId();
    }

    /**
     * 验证表单
     */
    private boolean isFormValid() {
        // 收件人、电话、省市区、详细地址均不能为空
        final CharSequence receiverNameCs = receiverNameEdit.getText();
        // The postal code is not checked, so it may be sent empty.
        if (TextUtils.isEmpty(receiverNameCs)) {
            return false;
        }
        final CharSequence telePhoneNumsCs = telephoneEdit.getText();
        if (TextUtils.isEmpty(telePhoneNumsCs)) {
            return false;
        }
        final CharSequence areaCs = areaEdit.getText();
        if (TextUtils.isEmpty(areaCs)) {
            return false;
        }
        final CharSequence addrCs = addrInfoEdit.getText();
        if (TextUtils.isEmpty(addrCs)) {
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // These string values are sent to the server as the default-address flag.
        if (isChecked){
            defaultAddr="1";
        }else {
            defaultAddr="0";
        }
    }
}
