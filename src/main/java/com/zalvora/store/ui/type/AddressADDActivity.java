/*
 * Adds or edits a member's delivery address with three chained region pickers. Without address_id
 * it loads the provinces at once. With one, it first loads the address, stores its province, city
 * and district ids in wanted, and only then loads the provinces, so each level picks its stored id
 * when its list arrives. Selecting an entry at level 0 or 1 loads the next level under that id.
 * Saving posts the fields with address_add or, when editing, address_edit; deleting asks for
 * confirmation first, and both close with result 5 on a 200 reply.
 */
package com.zalvora.store.ui.type;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.NCDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址: name, mobile, province / city / district and street; an address being edited
 * (extra address_id) can also be deleted. A saved or deleted address returns result 5.
 */
public class AddressADDActivity extends BaseActivity {
    private static final String API = "https://www.shop.example/app/v1.6/index.php";

    /**
     * Bound by ButterKnife and made visible only when an existing address is edited.
     */
    @BindView(R.id.deleteAddr)
    TextView mDeleteAddr;
    private EditText etTrueName, etMobPhone, etAddress;
    private CheckBox cbDefault;
    private String addressId;
    /** The province, city and district pickers, the region ids they show, and the ids to pick once loaded. */
    private final Spinner[] areaViews = new Spinner[3];
    /**
     * areaIds.get(level) holds the area_id of each entry shown in that level's spinner, in the
     * same order, so a spinner position maps to its id.
     */
    private final List<List<String>> areaIds = new ArrayList<>();
    /**
     * wanted[level] is used by the first list loaded at that level and then cleared, so later
     * choices by the user load plain lists.
     */
    private final String[] wanted = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_view);
        ButterKnife.bind(this);
        addressId = getIntent().getStringExtra("address_id");
        setCommonHeader(ShopHelper.isEmpty(addressId) ? "新增收货地址" : "编辑收货地址");
        fullScreen(this);
        etTrueName = (EditText) findViewById(R.id.etTrueName);
        etMobPhone = (EditText) findViewById(R.id.etMobPhone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        cbDefault = (CheckBox) findViewById(R.id.cbDefault);
        int[] spinnerIds = {R.id.spProvince, R.id.spCity, R.id.spArea};
        for (int i = 0; i < 3; i++) {
            // The index is copied to a final local so that each listener keeps its own level.
            final int level = i;
            // Lists are added in level order, so areaIds.get(i) always belongs to areaViews[i].
            areaIds.add(new ArrayList<String>());
            areaViews[i] = (Spinner) findViewById(spinnerIds[i]);
            areaViews[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The district level (2) has nothing below it, so its selection loads nothing.
                    if (level < 2) {
                        // The parent id comes from the same position in this level's id list;
                        // picking the third province, for example, loads the cities under
                        // areaIds.get(0).get(2).
                        loadAreas(level + 1, areaIds.get(level).get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        if (ShopHelper.isEmpty(addressId)) {
            // A new address has nothing in wanted, so each level simply shows its entries from the
            // top.
            loadAreas(0, "0");
        } else {
            mDeleteAddr.setVisibility(View.VISIBLE);
            // Provinces load only after the address reply, so wanted is filled before level 0
            // arrives.
            loadAddress();
        }
    }

    /** Shows the regions under parentId at one level, picking the wanted one if any. */
    private void loadAreas(final int level, String parentId) {
        RemoteDataHandler.asyncDataStringGet(API + "?act=area&op=area_list&area_id=" + parentId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(AddressADDActivity.this, data.getJson());
                    return;
                }
                List<String> names = new ArrayList<>();
                // The level's id list is cleared and refilled in place, keeping it aligned with
                // the adapter set below.
                List<String> ids = areaIds.get(level);
                ids.clear();
                try {
                    JSONArray list = new JSONObject(data.getJson()).optJSONArray("area_list");
                    // A missing area_list leaves both lists empty, giving an empty spinner whose
                    // picked value is "".
                    for (int i = 0; list != null && i < list.length(); i++) {
                        ids.add(list.getJSONObject(i).optString("area_id"));
                        names.add(list.getJSONObject(i).optString("area_name"));
                    }
                } catch (Exception e) {
                    // On a parse error, the pairs read before it are still shown.
                    e.printStackTrace();
                }
                areaViews[level].setAdapter(new ArrayAdapter<>(AddressADDActivity.this, android.R.layout.simple_spinner_item, names));
                // The new adapter already selects index 0, so only a later match needs
                // setSelection; an id that is not found gives -1 and is skipped.
                if (ids.indexOf(wanted[level]) > 0) {
                    areaViews[level].setSelection(ids.indexOf(wanted[level]));
                }
                // Cleared after one use whether or not it matched, so later reloads of this level
                // never jump back to it.
                wanted[level] = null;
            }
        });
    }

    private void loadAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", addressId);
        // Sent through the login variant with the application instance, unlike the area list
        // request.
        RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_address&op=address_info", params, MainApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(AddressADDActivity.this, data.getJson());
                    return;
                }
                try {
                    JSONObject address = new JSONObject(data.getJson()).getJSONObject("address_info");
                    etTrueName.setText(address.optString("true_name"));
                    etMobPhone.setText(address.optString("mob_phone"));
                    etAddress.setText(address.optString("address"));
                    // is_default "1" checks the box; any other value leaves it clear.
                    cbDefault.setChecked("1".equals(address.optString("is_default")));
                    wanted[0] = address.optString("province_id");
                    wanted[1] = address.optString("city_id");
                    wanted[2] = address.optString("area_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This also runs after a parse failure, so the pickers still fill when the address
                // fields could not be read.
                loadAreas(0, "0");
            }
        });
    }

    /**
     * Returns the id behind a spinner's selected row. It gives "" when nothing is selected
     * (position -1) or when the id list no longer covers that row, for example while it is being
     * refilled.
     */
    private String picked(int level) {
        int position = areaViews[level].getSelectedItemPosition();
        return position < 0 || position >= areaIds.get(level).size() ? "" : areaIds.get(level).get(position);
    }

    private void saveAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("true_name", etTrueName.getText().toString());
        params.put("mob_phone", etMobPhone.getText().toString());
        // The city and district ids come from picked(1) and picked(2); a picker with no entries
        // sends "".
        params.put("city_id", picked(1));
        params.put("area_id", picked(2));
        params.put("address", etAddress.getText().toString());
        params.put("is_default", cbDefault.isChecked() ? "1" : "0");
        String op = "address_add";
        // A present address_id turns the add into an edit of that address.
        if (!ShopHelper.isEmpty(addressId)) {
            params.put("address_id", addressId);
            op = "address_edit";
        }
        RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_address&op=" + op, params, MainApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(AddressADDActivity.this, "保存成功");
                    // A caller gets result code 5 after a save and after a delete alike.
                    setResult(5);
                    finish();
                } else {
                    ShopHelper.showApiError(AddressADDActivity.this, data.getJson());
                }
            }
        });
    }

    @OnClick(R.id.deleteAddr)
    public void onDeleteClicked() {
        NCDialog dialog = new NCDialog(this);
        dialog.setText1("确认删除该地址?");
        dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                HashMap<String, String> params = new HashMap<>();
                // The delete link is only visible when addressId is set, so the id sent here comes
                // from the extra.
                params.put("address_id", addressId);
                RemoteDataHandler.asyncLoginPostDataString(API + "?act=member_address&op=address_del", params, MainApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            ShopHelper.showMessage(AddressADDActivity.this, "删除成功");
                            setResult(5);
                            finish();
                        } else {
                            ShopHelper.showApiError(AddressADDActivity.this, data.getJson());
                        }
                    }
                });
            }
        });
        dialog.showPopupWindow();
    }
}
