/*
 * Shows the logged-in member's shipping addresses in a swipe-menu list and lets the user set a
 * default, delete, add or edit one through a remote address API. onCreate builds the delete and
 * edit callbacks and the swipe menu, hands them to the adapter, then calls loadAddressList, which
 * fetches the list and fills the adapter or shows the empty view. Each successful change ends by
 * calling loadAddressList again, so the screen always reflects the server. When started with a
 * non-empty addressFlag other than "0", tapping a row returns that address to the caller with
 * result code 6 and closes the screen.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.AddressListViewAdapter;
import com.zalvora.store.bean.AddressList;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.NCDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnDel;
import com.zalvora.store.ncinterface.INCOnDialogConfirm;
import com.zalvora.store.ncinterface.INCOnEdit;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 * 
 */
public class AddressListActivity extends BaseActivity {

	/**
	 * Container for the list; shown only when the server returns at least one address, and swapped
	 * with llNoResult otherwise.
	 */
	private RelativeLayout llAddressList;
	private LinearLayout llNoResult;
	private SwipeMenuListView listViewID;
	/**
	 * Holds the loaded rows; the swipe-menu handler reads items back from it by position, so it
	 * must be filled before any menu action works.
	 */
	private AddressListViewAdapter adapter;
	private NCDialog ncDialog;
	private MainApplication myApplication;
	// 切换地址删除及编辑回调接口
	private INCOnDel incOnDel;
	private INCOnEdit incOnEdit;
	/**
	 * Value of the "from" extra, or "2" when absent; sent as store_type when listing and passed on
	 * to the adapter and the add/edit screen.
	 */
	private String crosstype;
	/**
	 * Built by creatSwipeListMenu, which must run before setMenuCreator or the list would receive
	 * null.
	 */
	private SwipeMenuCreator menuCreator;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_view);
		MyExceptionHandler.getInstance().setContext(this);

		myApplication = (MainApplication) getApplicationContext();

		llNoResult = (LinearLayout) findViewById(R.id.llNoResult);
		llAddressList = (RelativeLayout) findViewById(R.id.llAddressList);

		// Given to the adapter so row-level delete goes through the same confirmation dialog as
		// the swipe delete.
		incOnDel = new INCOnDel() {
			@Override
			public void onDel(String addressId) {
				detAddress(addressId);
			}
		};

		// Opens the add/edit screen for an existing address with request code 3; onActivityResult
		// reloads only if that screen returns result code 5.
		incOnEdit = new INCOnEdit() {

			@Override
			public void onEdit(String addressId) {
				Intent tmpIntent = new Intent(AddressListActivity.this, AddressADDActivity.class);
				tmpIntent.putExtra("address_id", addressId);
				tmpIntent.putExtra("cross_type", crosstype);
				startActivityForResult(tmpIntent, 3);
			}
		};

		// Read before the adapter is built, because the adapter receives crosstype in its
		// constructor.
		crosstype = getIntent().getStringExtra("from");
		if (crosstype == null) {
			crosstype = "2";
		}

		creatSwipeListMenu();
		final SwipeMenuListView listview = (SwipeMenuListView) findViewById(R.id.listViewID);
		adapter = new AddressListViewAdapter(this, incOnDel, incOnEdit, crosstype);
		listViewID = listview;
		listViewID.setAdapter(adapter);
		listViewID.setMenuCreator(menuCreator);
		// Index matches the order items are added in creatSwipeListMenu: 0 is the set-default
		// item, 1 is the delete item.
		listViewID.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				AddressList item = (AddressList) adapter.getItem(position);
				switch (index) {
				case 0:
					// The edit call resends every field of the row with is_default forced to "1",
					// so setting a default is an ordinary address edit.
					HashMap<String, String> addressInfoParams = new HashMap<String, String>();
					addressInfoParams.put("key", myApplication.getLoginKey());
					addressInfoParams.put("address_id", item.getAddress_id());
					addressInfoParams.put("is_default", "1");
					addressInfoParams.put("true_name", item.getTrue_name());
					addressInfoParams.put("area_id", item.getArea_id());
					addressInfoParams.put("city_id", item.getCity_id());
					addressInfoParams.put("area_info", item.getArea_info());
					addressInfoParams.put("address", item.getAddress());
					addressInfoParams.put("mob_phone", item.getMob_phone());

					editAddressRes(addressInfoParams);
					break;
				case 1:
					detAddress(item.getAddress_id());
					break;
				}
				return false;
			}
		});

		// 对应重新加载地址列表
		loadAddressList();

		String addressFlag = getIntent().getStringExtra("addressFlag");
		// For example a missing flag, "" or "0" leaves rows inert, while "1" makes a tap return
		// the address to the caller.
		if (addressFlag != null && !addressFlag.equals("") && !addressFlag.equals("0")) {
			// 如果值不为空,则代表为通过购物车第一步过来的调用请求
			setCartCallBack();
		}

		setCommonHeader("收货地址");
		fullScreen(this);
	}

	/**
	 * Posts the given fields to the address edit endpoint. On HTTP 200 it reloads the list only
	 * when the body is exactly "1"; any other 200 body is ignored, and other codes show the API
	 * error.
	 */
	private void editAddressRes(HashMap<String, String> params) {

		String apiUrl = "https://api.shop.example/app/v1.6/index.php?act=member_address&op=address_edit";
		RemoteDataHandler.asyncLoginPostDataString(apiUrl, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData responseData) {

				String responseText = responseData.getJson();
				if (responseData.getCode() == 200) {
					// 接口调用成功
					if (responseText.equals("1")) {
						// 重新加载地址列表
						loadAddressList();
					}
				} else {
					// 接口调用失败
					ShopHelper.showApiError(AddressListActivity.this, responseText);
				}
			}
		});

	}

	/**
	 * Creates two 200-wide items per row, set-default first and delete second; the adapter's swipe
	 * handler depends on this order.
	 */
	private void creatSwipeListMenu() {
		menuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.nc_bg)));
				openItem.setWidth(200);
				openItem.setTitle("设为默认");
				openItem.setTitleColor(context.getResources().getColor(R.color.nc_text));
				openItem.setTitleSize(14);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.app_red)));
				deleteItem.setWidth(200);
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.parseColor("#ffffff"));
				deleteItem.setTitleSize(14);
				menu.addMenuItem(deleteItem);
			}
		};
	}
	

	/**
	 * 设置购物车第一步的回调函数,只调用一次
	 */
	public void setCartCallBack() {

		// Replaces any earlier item-click listener, so calling this more than once keeps only the
		// last one.
		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				AddressList tmpAddress = (AddressList) listViewID.getItemAtPosition(position);
				if (tmpAddress != null) {

					Intent tmpIntent = new Intent(AddressListActivity.this, BuyStep1Activity.class);

					tmpIntent.putExtra("address_id", tmpAddress.getAddress_id());
					// Null fields are sent as empty strings so the receiving screen always gets a
					// non-null value for each key.
					tmpIntent.putExtra("city_id", tmpAddress.getCity_id() == null ? "" : tmpAddress.getCity_id());
					tmpIntent.putExtra("area_id", tmpAddress.getArea_id() == null ? "" : tmpAddress.getArea_id());
					tmpIntent.putExtra("addressInFo", tmpAddress.getArea_info() == null ? "" : tmpAddress.getArea_info());
					tmpIntent.putExtra("address", tmpAddress.getAddress() == null ? "" : tmpAddress.getAddress());
					tmpIntent.putExtra("tureName", tmpAddress.getTrue_name() == null ? "" : tmpAddress.getTrue_name());
					tmpIntent.putExtra("mobPhone", tmpAddress.getMob_phone() == null ? "" : tmpAddress.getMob_phone());
					tmpIntent.putExtra("is_default", tmpAddress.getIs_default() == null ? "" : tmpAddress.getIs_default());
					tmpIntent.putExtra("id_number", tmpAddress.getId_number() == null ? "" : tmpAddress.getId_number());
					tmpIntent.putExtra("identity_confirmed", tmpAddress.getIdentity_confirmed() == null ? "" : tmpAddress.getIdentity_confirmed());

					// Result code 6 with the address extras goes back to whoever started this
					// screen; finish must follow so the result is delivered.
					AddressListActivity.this.setResult(6, tmpIntent);
					AddressListActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Same entry as editing but without address_id, so the add/edit screen starts empty.
	 */
	public void btnAddClick(View v) {
		Intent tmpIntent = new Intent(this, AddressADDActivity.class);
		tmpIntent.putExtra("cross_type", crosstype);
		startActivityForResult(tmpIntent, 3);
	}

	/**
	 * 加载地址信息
	 * 
	 */
	public void loadAddressList() {

		// Requests addresses filtered by store_type, which is crosstype.
		HashMap<String, String> addrParams = new HashMap<String, String>();
		addrParams.put("key", myApplication.getLoginKey());
		addrParams.put("store_type", crosstype);
		String apiUrl = "https://api.shop.example/app/v1.6/index.php?act=member_address&op=address_list";
		RemoteDataHandler.asyncLoginPostDataString(apiUrl, addrParams, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData responseData) {

				String responseText = responseData.getJson();
				if (responseData.getCode() == 200) {
					// 接口调用成功
					try {
						// getString returns a JSON array as its text, so an empty list arrives as
						// "[]" and switches to the empty view. A missing address_list key throws
						// JSONException, which is only printed, leaving the previous views and
						// rows in place.
						JSONObject responseJson = new JSONObject(responseText);
						String addressText = responseJson.getString("address_list");
						if (addressText == null || addressText.equals("[]")) {
							llNoResult.setVisibility(View.VISIBLE);
							llAddressList.setVisibility(View.GONE);

						} else {
							llNoResult.setVisibility(View.GONE);
							llAddressList.setVisibility(View.VISIBLE);
							// The parsed list replaces the adapter's rows and notifyDataSetChanged
							// redraws them.
							ArrayList<AddressList> addrTmpLists = AddressList.newInstanceList(addressText);
							adapter.setAddressLists(addrTmpLists);
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 接口调用失败
					ShopHelper.showApiError(AddressListActivity.this, responseText);
				}
			}
		});
	}

	/**
	 * 删除相应的收获地址
	 * 
	 * @param addressId
	 */
	public void detAddress(final String addressId) {
		// A new dialog is made on each call and stored in ncDialog; the server request is sent
		// only after the user confirms.
		ncDialog = new NCDialog(this);
		ncDialog.setText1("确认删除该地址?");
		ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {

			@Override
			public void onDialogConfirm() {

				HashMap<String, String> delParams = new HashMap<String, String>();
				delParams.put("key", myApplication.getLoginKey());
				delParams.put("address_id", addressId);
				String apiUrl = "https://api.shop.example/app/v1.6/index.php?act=member_address&op=address_del";
				RemoteDataHandler.asyncLoginPostDataString(apiUrl, delParams, myApplication, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData responseData) {
						String resText = responseData.getJson();
						// Like editing, success is recognised only when the body is "1"; then a
						// message is shown and the list reloaded.
						if (responseData.getCode() == 200) {
							// 接口调用成功
							if (resText.equals("1")) {
								ShopHelper.showMessage(AddressListActivity.this, "删除成功");
								loadAddressList();
							}
						} else {
							// 接口调用失败
							ShopHelper.showApiError(AddressListActivity.this, resText);
						}
					}
				});
			}
		});
		ncDialog.showPopupWindow();
	}

	/**
	 * 地址新增或编辑返回后重新加载列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child screen returning result code 5 triggers a
		// reload.
		if (resultCode == 5) {
			loadAddressList();
		}
	}
}
