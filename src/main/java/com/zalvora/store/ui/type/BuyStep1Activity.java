/*
 * Runs the order confirmation screen: it posts the cart or goods selection to the checkout
 * endpoint, shows the reply as per-store goods, gifts and vouchers with a price summary, then
 * sends the order and moves to a payment result screen. The checkout reply is parsed into buyStep1
 * and kept whole in mOrderInfo. Balance use, gift cards, voucher choice, address, invoice, payment
 * type, identity check, prescription data and the F code all change fields that sendBuyStep2Data
 * reads later. Changing the address, voucher or cart contents reruns loadingBuyStep1Data, which
 * redraws the screen and drops any gift card choice. Submission goes through the commit click,
 * then an optional password dialog wired to commentHandler, then CheackPassword, and finally
 * sendBuyStep2Data.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.adapter.StoreVoucherListViewAdapter;
import com.zalvora.store.auth.RealizeFloat;
import com.zalvora.store.bargain.CrossPerformFloat;
import com.zalvora.store.bean.AddressDetails;
import com.zalvora.store.bean.BuyStep1;
import com.zalvora.store.bean.InvoiceInFO;
import com.zalvora.store.bean.StoreVoucherList;
import com.zalvora.store.common.Authentication;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.bridevex.app.baseblock.common.StringUtils;
import com.zalvora.store.custom.dialog.PasswordDialog;
import com.zalvora.store.gift.GiftSelectFloat;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.prescription.entity.PrescriptionEntity;
import com.zalvora.store.prescription.ui.PrescriptionActivity;
import com.zalvora.store.ui.mine.AccountActivity;
import com.zalvora.store.utils.IOSDialog;
import com.zalvora.store.utils.MessageDialog;
import com.zalvora.store.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyStep1Activity extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.rl_renzheng) RelativeLayout rl_renzheng;
	@BindView(R.id.tv_tomoney_type) TextView tv_tomoney_type;
	@BindView(R.id.GoodsOrderDiscountLayout) View GoodsOrderDiscountLayout;
	@BindView(R.id.NYDiscountLayout) View NYDiscountLayout;
	@BindView(R.id.textviewAllPrice) TextView textviewAllPrice;
	@BindView(R.id.textViewGoodsTotal) TextView textViewGoodsTotal;
	@BindView(R.id.tv_user_name) EditText tv_user_name;
	@BindView(R.id.et_code) EditText et_code;
	@BindView(R.id.tvGoodsyou) TextView tvGoodsyou;
	@BindView(R.id.tvGoodsOrderDiscount) TextView tvGoodsOrderDiscount;
	@BindView(R.id.tvNYDiscount) TextView tvNYDiscount;
	@BindView(R.id.tvGoodsFreight) TextView tvGoodsFreight;
	@BindView(R.id.tvGoodsshui) TextView tvGoodsshui;
	@BindView(R.id.tv_bt_content) TextView tv_bt_content;
	@BindView(R.id.textVoucher) TextView textVoucher;
	@BindView(R.id.mobPhoneID) TextView mobPhoneID;
	@BindView(R.id.trueNameID) TextView trueNameID;
	@BindView(R.id.areaInfoID) TextView areaInfoID;
	@BindView(R.id.editPasswordID) EditText editPasswordID;
	@BindView(R.id.noAreaInfoID) TextView noAreaInfoID;
	@BindView(R.id.fCodeLayoutID) LinearLayout fCodeLayoutID;
	@BindView(R.id.editFCodeID) EditText editFCodeID;
	@BindView(R.id.addressInFoLayoutID) LinearLayout addressInFoLayoutID;
	@BindView(R.id.storeCartListID) LinearLayout storeCartListID;
	@BindView(R.id.invInfoID) TextView invInfoID;
	@BindView(R.id.rl_yue) RelativeLayout rl_yue;
	@BindView(R.id.cb_yue) CheckBox cb_yue;
	@BindView(R.id.tvRpacket) TextView tvRpacket;
	@BindView(R.id.tvRpacketButton) TextView tvRpacketButton;
	@BindView(R.id.llRpacket) LinearLayout llRpacket;
	@BindView(R.id.flMain) FrameLayout flMain;
	@BindView(R.id.availablePredepositID) CheckBox availablePredepositID;
	@BindView(R.id.availableRCBalanceID) CheckBox availableRCBalanceID;
	@BindView(R.id.commitID) TextView commitID;
	@BindView(R.id.btnBack) ImageButton btnBack;
	@BindView(R.id.tvCommonTitle) TextView tvCommonTitle;
	@BindView(R.id.tvCommonTitleBorder) TextView tvCommonTitleBorder;
	@BindView(R.id.tv_tbalance) TextView tv_tbalance;
	@BindView(R.id.pvLayout) View pvLayout;
	@BindView(R.id.giftLayout) View giftLayout;
	@BindView(R.id.pvDesc) TextView pvDesc;
	@BindView(R.id.pvLable) TextView pvLable;
	@BindView(R.id.pvLog) TextView pvLog;
	@BindView(R.id.giftPre) TextView giftPre;
	@BindView(R.id.tvGiftInfo) TextView tvGiftInfo;
	@BindView(R.id.shuifei) LinearLayout shuifei;
	@BindView(R.id.llInvInfo) RelativeLayout llInvInfo;
	@BindView(R.id.rl_title) TextView rl_title;
	@BindView(R.id.rl_title_layout) RelativeLayout rl_title_layout;
	@BindView(R.id.predepositLayoutID) LinearLayout predepositLayoutID;

	private MainApplication myApplication;
	/**
	 * Holds "1" when an F code is required; in that case onCreate opens the F code popup, and
	 * sendBuyStep2Data sends the confirmed code as "fcode".
	 */
	private String is_fcode;
	private String is_huangdao;
	/**
	 * The int extra is turned into its string form, defaulting to "0"; it is sent to both
	 * endpoints, and the value "1" also makes the order request carry g_crosstype.
	 */
	private String ifcart;
	/**
	 * A comma-separated list of "id|quantity" pairs. initCartParam parses it into cartMap, and the
	 * area-removal callbacks rebuild it from whatever entries remain in that map.
	 */
	private String cart_id;
	private String bargain_goods_id;
	private String goods_id;
	/**
	 * A single voucher id from the intent or from a tap in the voucher popup, sent only to the
	 * checkout request. The server's selection then comes back per store and is collected into
	 * useVouchers for the order request.
	 */
	String use_vouchers;
	private String distri_id;
	private String crosstype;
	/**
	 * Set to "1" when the isGroup extra is present and non-empty, otherwise "0"; it is sent as
	 * "pintuan" on both checkout and order save.
	 */
	private String isGroup = "";
	/**
	 * The last successful checkout reply, null until the first one arrives; the invoice row, the
	 * balance toggle and the gift label all read it.
	 */
	private BuyStep1 buyStep1;
	/**
	 * Copied from each checkout reply and echoed back unchanged in the order request.
	 */
	private String vat_hash;
	/**
	 * Stays unset until a checkout reply carries an address or the address picker returns one.
	 * Once set, every later checkout request names it so the server prices that address.
	 */
	private String address_id;
	/**
	 * Set to "0" when a checkout reply includes invoice info, and replaced by the id the invoice
	 * screen returns with result code 4.
	 */
	private String inv_id;
	private String allow_offpay;
	private String offpay_hash;
	private String offpay_hash_batch;
	/**
	 * Reflects only the last goods item drawn by showGoodsList, and is passed on as shopType "1"
	 * or "0".
	 */
	private boolean is_own;
	/**
	 * Comma-joined goods ids from the latest checkout reply; it is passed to the prescription
	 * screen and to the delivery-area check.
	 */
	String prescriptionId;
	/**
	 * Holds the whole checkout JSON, assigned by showGoodsList. It stays null until a load
	 * succeeds, yet the balance toggle, the gift float and the order request all read it, so they
	 * depend on a load having finished.
	 */
	JSONObject mOrderInfo;
	private boolean showAvailableRCBalance = false;
	/**
	 * Set on each load from available_predeposit; a positive value is what makes the balance row
	 * visible outside the crosstype "1" flow.
	 */
	private boolean showAvailablePredeposit = false;
	/**
	 * The order request gets "rpt" only when rpacketId is non-empty, formatted as id|amount, for
	 * example "r1|5.0".
	 */
	private double rpacket = 0.0;
	private String rpacketId = "";
	/**
	 * Both the balance checkbox and the predeposit checkbox write this field, so whichever changed
	 * last wins. A value of "1" makes checkout ask for a password before submitting.
	 */
	private String if_pd_pay = "0";
	private String if_rcb_pay = "0";
	private String pay_name = "online";
	/**
	 * "1" shows the online-payment label and any other value shows the alternative label; result
	 * code 7 from the payment type screen updates it.
	 */
	private String paymenttype = "1";
	/**
	 * The balance amount being applied, capped at order_amount by the balance toggle. The gift
	 * float subtracts it from order_amount to get its base amount.
	 */
	double yue = 0.0;
	private double goodsallqu = 0.0;
	/**
	 * Starts as "0" and is replaced by the type the invoice screen returns; it is sent with the
	 * order and also handed back to the invoice screen.
	 */
	private String invoice_type = "0";
	private Boolean isone = false;

	/**
	 * Opens the prescription screen with request code 112. onActivityResult handles only result
	 * 111 for that code, storing the sick id, the recipe flag and the entity, which are then
	 * passed back in here on the next open.
	 */
	@OnClick(R.id.pvLog) public void pvAdd()
	{
		Intent intent = new Intent(this, PrescriptionActivity.class);
		intent.putExtra("data", prescriptionId);
		intent.putExtra("is_inquiry", is_inquiry);
		intent.putExtra("prescriptionEntity", prescriptionEntity);
		startActivityForResult(intent, 112);
	}

	@OnClick(R.id.tv_type) public void onRezhengClikced()
	{
		// Each click builds a fresh float and calls init before showing it.
		RealizeFloat rf = new RealizeFloat(this);
		rf.init();
		rf.showPopupWindow();
	}

	/**
	 * Posts the city id and fills the scrolling title bar from g_content. A non-200 reply hides
	 * the bar; a reply that does not parse leaves the bar visible with its previous text.
	 */
	public void loadGonggao(String cityId)
	{
		String url = "https://www.shop.example/app/v1.6/index.php?act=gonggao&op=addr";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("city_id", cityId);
		RemoteDataHandler.asyncPostDataString(url, param, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				if (data.getCode() == 200)
				{
					rl_title_layout.setVisibility(View.VISIBLE);
					try
					{
						JSONObject jObj = new JSONObject(data.getJson());
						rl_title.setText(jObj.optString("g_content"));
						rl_title.setSelected(true);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					rl_title_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	@OnClick(R.id.tvGiftInfo) public void onGiftClicked()
	{
	// Reads the amount currently shown by dropping the label's first character, so the label must
	// start with exactly one symbol character followed by a number. For example "¥12.50" gives
	// 12.50, while a label that does not parse throws here.
	double total = Double.parseDouble(textviewAllPrice.getText().toString().substring(1, textviewAllPrice.getText().toString().length()));
		// A zero or negative amount with no gift cards chosen means there is nothing to pay with a
		// card, so it clears giftInUse and shows a message instead of the float. Once cards are
		// chosen the float still opens, so the user can change them.
		if (ShopHelper.doubleCompare(total,0.0)<=0&&ShopHelper.isEmpty(giftParams))
		{
			ShopHelper.showMessage(this, "不需选择礼品卡");
			giftInUse = 0;
			return;
		}
		// The float is built on the first click after a checkout load or a balance toggle, both of
		// which discard it, so its base amount, order_amount minus the balance in use, and the
		// total captured by the callback match the current order.
		if (giftSelectFloat == null)
		{
			giftSelectFloat = new GiftSelectFloat(this);
			giftSelectFloat.setCallback(new GiftSelectFloat.Callback() {
				@Override
				public void deduction(double deduction, String params, int count) {
					// A negative deduction is treated as covering the whole captured total: the
					// label shows zero and giftInUse records the full amount.
					if (deduction<0)
					{
						textviewAllPrice.setText(ShopHelper.getSymbol()+ "0.00");
						giftInUse=total;
					}else {
						giftInUse = deduction;
						// With a total of 50 and a deduction of 20, giftInUse becomes 20 and the
						// label shows 30.00.
						textviewAllPrice.setText(ShopHelper.getSymbol()+ String.format("%.2f",total-deduction));

						// With no cards chosen, the invoice text comes back from the checkout
						// reply. When the cards cover the whole total, the invoice text is
						// replaced by the gift-card no-invoice notice.
						if (count==0)
						{
							InvoiceInFO inInfo = InvoiceInFO.newInstanceList(buyStep1.getInv_info());
							if (inInfo != null)
								invInfoID.setText(inInfo.getContent());
						}else {
							if (total<=deduction)
								invInfoID.setText("礼品卡支付不支持开票");
						}
					}

					// The float's params string is kept as is and sent later as use_card_info, so
					// it must match what the order endpoint expects.
					giftParams = params;
					Log.i("transform",giftParams);
					String giftprice = ShopHelper.getSymbol()+String.format("%.2f",deduction);
					tvGiftInfo.setText(getStyleTextColor("抵扣"+ giftprice, giftprice));
					giftPre.setText("[已选" + count + "张]");
				}
			});
			// The base is order_amount minus the balance in use; for example an order of 100 with
			// 30 of balance gives 70.
			giftSelectFloat.init(mOrderInfo.optDouble("order_amount")-yue);
		}
		giftSelectFloat.showPopupWindow();
	}
	/**
	 * Resets cartMap and cartString and then fills them from an "id|quantity" list. For example
	 * "12|2,15|1" gives the map {12=2, 15=1} and cartString "12,15". A null param throws at split.
	 */
	private void initCartParam(String param)
	{
		cartMap.clear();
		cartString = "";
		String[] array = param.split(",");
		if (array!=null&&array.length>0)
		{
			for (String s:array)
			{
				String two[] = s.split("\\|");
				// Entries that do not split into exactly two parts are skipped. A repeated id
				// overwrites its quantity in the map but appears twice in cartString.
				if (two!=null&&two.length==2)
				{
					cartMap.put(two[0],two[1]);
					cartString = cartString+two[0]+",";
				}
			}
			// Cuts the trailing comma, so at least one entry must be valid; with none, cartString
			// is empty and this substring call throws.
			cartString= cartString.substring(0, cartString.length() - 1);
			Log.i("transform","cartMapSize--->" + cartMap.size());
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Binding must come right after setContentView, because every step below reads or changes
		// bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_step1_view);
		ButterKnife.bind(this);
		MyExceptionHandler.getInstance().setContext(this);
		myApplication = (MainApplication) getApplicationContext();
		// Starts the frame's foreground fully transparent; this needs a foreground drawable in the
		// layout, or getForeground returns null.
		flMain.getForeground().setAlpha(0);
		is_fcode = getIntent().getStringExtra("is_fcode");
		is_huangdao = getIntent().getStringExtra("is_huangdao");
		ifcart = String.valueOf(getIntent().getIntExtra("ifcart", 0));
		cart_id = getIntent().getStringExtra("cart_id");
		// Parsing happens before the first load, so cartMap already matches cart_id when an area
		// check removes items.
		initCartParam(cart_id);
		bargain_goods_id = getIntent().getStringExtra("bargain_goods_id");
		goods_id = getIntent().getStringExtra("goods_id");
		use_vouchers = getIntent().getStringExtra("use_vouchers");
		isPrescription = getIntent().getBooleanExtra("isPrescription", false);
		distri_id = getIntent().getStringExtra("distri_id");
		crosstype = getIntent().getStringExtra("g_crosstype");
		isGroup = ShopHelper.isEmpty(getIntent().getStringExtra("isGroup"))?"0": "1";
		// initViewID starts the first checkout load, so every intent value that request uses has
		// to be read before this call.
		initViewID();
		if (isPrescription)
		{
			setCommonHeader("核对需求");
			commitID.setText("提交需求");
		}
		else
		{
			setCommonHeader("确认订单");
			commitID.setText("提交订单");
		}
		fullScreen(this);
		// The F code popup is opened only when is_fcode is exactly "1".
		if ("1".equals(is_fcode))
		{
			initPop();
		}

	}

	/**
	 * Builds the F code popup and shows it centred over flMain with the window dimmed to half
	 * alpha. The initPopupWindow dismiss listener later restores full alpha.
	 */
	public void initPop()
	{
		mPopupWindowView = initPopupWindowView(getApplicationContext());
		pop = initPopupWindow(getApplicationContext(), mPopupWindowView);
		// Showing the popup is posted to flMain so it runs only after the anchor view is attached
		// to a window, which PopupWindow.showAtLocation needs.
		flMain.post(new Runnable()
		{
			@Override public void run()
			{
				if (pop != null)
				{
					fcode_ed_text.setFocusable(true);
					fcode_ed_text.setFocusableInTouchMode(true);
					fcode_ed_text.requestFocus();
					pop.showAtLocation(flMain, Gravity.CENTER, 0, 0);
					backgroundAlpha(0.5f);
				}
			}
		});
	}

	public void initViewID()
	{
		// crosstype comes straight from the g_crosstype extra and is compared here without a null
		// check, so callers must always supply it.
		if (crosstype.equals("1"))
		{
			rl_renzheng.setVisibility(View.VISIBLE);
			giftLayout.setVisibility(View.GONE);
		}
		else
		{
			rl_renzheng.setVisibility(View.GONE);
			giftLayout.setVisibility(View.VISIBLE);
		}
		if (is_fcode != null && is_fcode.equals("1"))
		{
			fCodeLayoutID.setVisibility(View.GONE);
			editFCodeID.setVisibility(View.GONE);
		}
		else
		{
			fCodeLayoutID.setVisibility(View.GONE);
			editFCodeID.setVisibility(View.GONE);
		}
		if (isPrescription)
		{
			pvLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			pvLayout.setVisibility(View.GONE);
		}
		commitID.setOnClickListener(this);
		invInfoID.setOnClickListener(this);
		noAreaInfoID.setOnClickListener(this);
		addressInFoLayoutID.setOnClickListener(this);
		tv_tomoney_type.setOnClickListener(this);
		// The balance toggle recomputes the shown total from order_amount and
		// available_predeposit. It also records the applied amount in yue and yueInUse, which the
		// gift float and the invoice price depend on.
		cb_yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				double allPrice = mOrderInfo.optDouble("order_amount");
				if (isChecked)
				{
					if_pd_pay = "1";
					double yueTotal = mOrderInfo.optDouble("available_predeposit");
					// When the balance exceeds the order, only the order amount is used and the
					// payable shows 0.00; for example, order 80 with balance 100 gives yue 80.
					// Otherwise, for example with balance 30, yue is 30 and 50.00 is shown.
					if (yueTotal > allPrice)
					{
						textviewAllPrice.setText("¥" + String.format("%.2f", 0.00));
						yue = allPrice;
						yueInUse = allPrice;
						invInfoID.setText("余额支付不支持开票");
					}
					else
					{
						textviewAllPrice.setText("¥"+ String.format("%.2f", allPrice - yueTotal));
						yue = yueTotal;
						yueInUse = yueTotal;
					}
				}
				else
				{
					yue = 0;
					if_pd_pay = "0";
					yueInUse = 0;
					textviewAllPrice.setText("¥" + String.format("%.2f", allPrice));
					InvoiceInFO inInfo = InvoiceInFO.newInstanceList(buyStep1.getInv_info());
					if (inInfo != null)
						invInfoID.setText(inInfo.getContent());
				}
				// Any gift card choice was priced against the old balance, so it is discarded and
				// the float is rebuilt on the next click with the new base.
				giftParams = null;
				if (giftSelectFloat!=null)
				{
					giftSelectFloat.reset();
					giftInUse=0;
					giftSelectFloat = null;
				}
				if (buyStep1!=null)
				{
					// Puts back the count of available cards from the last checkout reply, which
					// is the same label a fresh load shows.
					tvGiftInfo.setText(usefullSpannable(buyStep1.getAvailable_rc_balance()));
					giftPre.setText("");
				}
			}
		});

		// Loading starts after the balance listener is attached and before the two checkbox
		// listeners below are set.
		loadingBuyStep1Data();
		// Shares if_pd_pay with the balance toggle, so whichever of the two changed last decides
		// whether a password is asked for.
		availablePredepositID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					if_pd_pay = "1";
				}
				else
				{
					if_pd_pay = "0";
				}
			}
		});

		// Sets if_rcb_pay, which is sent as rcb_pay and also triggers the password dialog at
		// commit.
		availableRCBalanceID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					if_rcb_pay = "1";
				}
				else
				{
					if_rcb_pay = "0";
				}
			}
		});
		// Checks identity: the user must be logged in, both fields must be filled, and
		// ShopHelper.IDCardValidate must accept the number before anything is posted.
		tv_bt_content.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				String key = MainApplication.getInstance().getLoginKey();
				if (ShopHelper.isEmpty(key))
				{
					ShopHelper.showMessage(BuyStep1Activity.this, "请登录");
					return;
				}
				String id_name = tv_user_name.getText().toString();
				String id_number = et_code.getText().toString();
				if (ShopHelper.isEmpty(id_name) || ShopHelper.isEmpty(id_number))
				{
					MessageDialog
							.showDialog(BuyStep1Activity.this, "请输入姓名和证件号码", "重新输入", null)
							.show();
					return;
				}
				boolean valid = ShopHelper.IDCardValidate(id_number);
				if (valid == false)
				{
					MessageDialog.showDialog(BuyStep1Activity.this, "证件号码无效", "重新输入", null).show();
				}
				else
				{
					String url = "https://www.shop.example/app/v1.6/index.php?act=member_address&op=avatar_card_new&key="
							+ key;
					HashMap<String, String> map = new HashMap<>();
					map.put("id_name", id_name);
					map.put("id_number", id_number);
					showDialog(BuyStep1Activity.this, "");
					RemoteDataHandler.asyncPostDataString(url, map, new RemoteDataHandler.Callback()
					{
						@Override public void dataLoaded(ResponseData data)
						{
							dissMissDialog();
							try
							{
								// The body is parsed before the status check, so a reply that is
								// not JSON lands in the catch and the user sees nothing.
								JSONObject job = new JSONObject(data.getJson());
								if (data.getCode() == 200)
								{
									// On success the parsed Authentication is stored on the
									// application and the fields are locked, matching the prefill
									// done below for an already verified user.
									Authentication au = gson.fromJson(data.getJson(),
											Authentication.class);
									MainApplication.getInstance().setAuthentication(au);
									tv_user_name.setText(au.id_name);
									tv_user_name.setEnabled(false);
									et_code.setText(au.id_number);
									et_code.setEnabled(false);
									tv_bt_content.setText("认证成功");
									tv_bt_content.setBackgroundResource(R.color.nc_white);
									tv_bt_content.setTextColor(getResources().getColor(R.color.style_bg));
									tv_bt_content.setEnabled(false);
								}
								else
								{
									MessageDialog
											.showDialog(BuyStep1Activity.this, job.optString("error"), "重新输入", null)
											.show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		// A verification stored on the application earlier prefills and locks the fields; with
		// none, the fields are cleared and left editable with the confirm button enabled.
		Authentication au = MainApplication.getInstance().getAuthentication();
		if (au != null)
		{
			tv_user_name.setText(au.id_name);
			tv_user_name.setEnabled(false);
			et_code.setText(au.id_number);
			et_code.setEnabled(false);
			tv_bt_content.setText("认证成功");
			tv_bt_content.setBackgroundResource(R.color.nc_white);
			tv_bt_content.setTextColor(getResources().getColor(R.color.style_bg));
			tv_bt_content.setEnabled(false);
		}
		else
		{
			tv_user_name.setText("");
			tv_user_name.setEnabled(true);
			et_code.setText("");
			et_code.setEnabled(true);
			tv_bt_content.setText("确定");
			tv_bt_content.setBackgroundResource(R.drawable.nc_btn_bg_on);
			tv_bt_content.setTextColor(getResources().getColor(R.color.nc_white));
			tv_bt_content.setEnabled(true);
		}
	}

	/**
	 * Fetches checkout data for the current cart_id, address, voucher and flags, and rebuilds the
	 * screen from the reply. It is rerun after address changes, voucher picks and area removals,
	 * so every state it resets here is reset on each of those paths.
	 */
	public void loadingBuyStep1Data()
	{
		// Cleared first so it reflects only goods in this reply; the loop below sets it again when
		// any item carries a rebate_scale.
		rebate_scale = false;
		String url = "https://www.shop.example/mapi/checkout";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", myApplication.getLoginKey());
		param.put("cart_id", cart_id);
		param.put("client", "app");
		param.put("is_huangdao", is_huangdao);
		param.put("ifcart", ifcart);
		param.put("pintuan", isGroup);
		if (isPrescription)
		{
			param.put("is_chufang", "1");
		}
		// Optional keys are added only when they have a value, so the server falls back to its own
		// defaults for voucher, distributor, address and bargain goods.
		if (!ShopHelper.isEmpty(use_vouchers))
		{
			param.put("use_vouchers", use_vouchers);
		}
		param.put("g_crosstype", crosstype);
		if (!StringUtils.isEmpty(distri_id))
		{
			param.put("dis_id", distri_id);
		}
		if (!ShopHelper.isEmpty(address_id))
		{
			param.put("address_id", address_id);
		}
		if (!ShopHelper.isEmpty(bargain_goods_id))
		{
			param.put("bargain_goods_id", bargain_goods_id);
		}
		// 日志中不输出登录密钥
		HashMap<String, String> logParam = new HashMap<String, String>(param);
		// Only the logged copy loses the key; the request itself still sends it.
		logParam.remove("key");
		Logger.d(logParam.toString());
		RemoteDataHandler.asyncLoginPostDataString(url, param, myApplication, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				dismissLoading();
				String json = data.getJson();
				if (data.getCode() == 200)
				{
					// Code 200 rebuilds everything, 40003 sends the user to pick an address, and
					// any other code shows the error and closes the screen.
					buyStep1 = BuyStep1.newInstanceList(json);
					// The first store id is kept as is_inquiry and passed to the prescription
					// screen.
					is_inquiry = buyStep1.getFirst_store_id();
					try
					{
						String store_cart_list = buyStep1.getStore_cart_list();
						JSONObject jObj = new JSONObject(store_cart_list);
						Log.i("transform",jObj.toString());
						// Collects goods ids across all stores, for example store A with goods 5
						// and 7 and store B with goods 9 gives "5,7,9". A store without goods_list
						// throws here and is caught below, leaving prescriptionId unchanged.
						Iterator<String> iterator = jObj.keys();
						StringBuffer idBuffer = new StringBuffer();
						while (iterator.hasNext())
						{
							String key = iterator.next();
							JSONObject optObj = jObj.optJSONObject(key);
							JSONArray goods_list = optObj.optJSONArray("goods_list");
							int length = goods_list.length();
							for (int i = 0; i < length; i++)
							{
								JSONObject good = goods_list.optJSONObject(i);
								idBuffer.append(good.optString("goods_id"));
								idBuffer.append(",");
								if (!ShopHelper.isEmpty(good.optString("rebate_scale"))){
									rebate_scale = true;
								}
							}
						}
						if (idBuffer.length() > 0)
						{
							idBuffer.setLength(idBuffer.length() - 1);
						}
						prescriptionId = idBuffer.toString();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					if (buyStep1 != null)
					{
						// A parsed default address fills the address block, loads the title bar
						// for its city and runs the delivery-area check. Without one, the address
						// picker opens with request code 5.
						AddressDetails defultAddress = AddressDetails.newInstanceDetails(buyStep1.getAddress_info());
						vat_hash = buyStep1.getVat_hash();
						if (defultAddress != null)
						{
							noAreaInfoID.setVisibility(View.GONE);
							addressInFoLayoutID.setVisibility(View.VISIBLE);

							address_id = defultAddress.getAddress_id();
							loadGonggao(defultAddress.getCity_id());
							// is_default must be non-null, since equals is called on it; "1" adds
							// the coloured default tag in front of the area text.
							if (defultAddress.getIs_default().equals("1"))
							{
								areaInfoID.setText(defultAddress.getArea_info() == null ? ""
										: Html.fromHtml("<font color='#ff7200'>【默认】</font>" + defultAddress.getArea_info() + defultAddress.getAddress()));
							}
							else
							{
								areaInfoID.setText(defultAddress.getArea_info() == null ? ""
										: defultAddress.getArea_info() + defultAddress.getAddress());
							}
							trueNameID.setText(defultAddress.getTrue_name() == null ? ""
									: defultAddress.getTrue_name());
							mobPhoneID.setText(defultAddress.getMob_phone() == null ? ""
									: defultAddress.getMob_phone());
							// cart_id may have been rebuilt after earlier removals, so cartMap and
							// cartString are parsed again before being sent to the area check.
							initCartParam(cart_id);

							// The check sends the goods ids, the address city and the cart ids.
							// Its callback runs only for a 200 reply, so other replies leave
							// areaNone as it was.
							checkAvailArea(prescriptionId, defultAddress.getCity_id(), cartString, new RemoteDataHandler.Callback()
							{
								@Override public void dataLoaded(ResponseData data)
								{
									try
									{
										if (data.getCode() == 200)
										{
											JSONObject object = new JSONObject(data.getJson());
											final JSONArray list = object.optJSONArray("list");
											// A non-empty list names goods that cannot be
											// delivered to this city. areaNone and areaList are
											// kept so that commit can show the same prompt again.
											if (list != null && list.length() > 0)
											{
												areaNone = true;
												areaList = list;
												GoodsCheckAreaFloat gcaf = new GoodsCheckAreaFloat(BuyStep1Activity.this);
												gcaf.setCallback(new GoodsCheckAreaFloat.Callback()
												{
													// Removes each listed item from cartMap, keyed by
													// cart_id, or by goods_id when an item has no
													// cart_id.
													@Override public void delete()
													{
														int length = list.length();
														for (int i = 0; i < length; i++)
														{
															JSONObject good = list.optJSONObject(i);
															String key = good.optString("cart_id");
															// An item without a cart_id marks the purchase as
															// not from the cart, which later decides where the
															// screen goes once nothing is left.
															if (ShopHelper.isEmpty(key))
															{
																fromCart = false;
																key = good.optString("goods_id");
															}
															if (cartMap.containsKey(key))
																cartMap.remove(key);
														}
														// Rebuilds cart_id from the remaining entries, for
														// example {15=1} gives "15|1", and reloads checkout
														// once the user confirms the removal.
														if (cartMap.size() > 0)
														{
															StringBuffer keybuffer = new StringBuffer();
															for (Map.Entry<String, String> e : cartMap.entrySet())
															{
																String key = e.getKey();
																String value = e.getValue();
																keybuffer.append(key);
																keybuffer.append("|");
																keybuffer.append(value);
																keybuffer.append(",");
															}
															if (keybuffer.length() > 0)
															{
																keybuffer.setLength(keybuffer.length() - 1);
															}
															// HashMap iteration order is not insertion order, so
															// the rebuilt cart_id may list items in a different
															// order than before.
															cart_id = keybuffer.toString();

															GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
															gcdf.setCallback(new GoodsCheckDeleteFloat.Callback()
															{
																@Override public void done()
																{
																	loadingBuyStep1Data();
																}
															});
															gcdf.init();
															gcdf.showPopupWindow();
														}
														else
														{
															// With every item removed, confirming closes the
															// screen. A cart purchase also broadcasts "3" and
															// opens MainFragmentManager first.
															GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
															gcdf.setCallback(new GoodsCheckDeleteFloat.Callback()
															{
																@Override public void done()
																{
																	if (fromCart)
																	{
																		Intent intent = new Intent(activity, MainFragmentManager.class);
																		MainApplication.getInstance()
																				.sendBroadcast(new Intent("3"));
																		activity.startActivity(intent);
																		finish();
																	}
																	else
																	{
																		finish();
																	}
																}
															});
															gcdf.init();
															gcdf.showPopupWindow();
														}
													}
												});
												gcaf.init(list);
												gcaf.showPopupWindow();
											}
											else
											{
												// A 200 reply with an empty or missing list clears
												// the flag, so commit goes ahead.
												areaNone = false;
											}
										}
										else
										{
											areaNone = false;
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}
								}
							});

						}
						else
						{
							noAreaInfoID.setVisibility(View.VISIBLE);
							addressInFoLayoutID.setVisibility(View.GONE);
							Intent intent = new Intent(BuyStep1Activity.this, AddressListActivity.class);
							intent.putExtra("addressFlag", "1");
							startActivityForResult(intent, 5);
						}
						// Every load resets the gift card state, because the amounts it was priced
						// against may have changed.
						String giftSum = buyStep1.getAvailable_rc_balance();
						tvGiftInfo.setText(usefullSpannable(giftSum));
						giftPre.setText("");
						giftParams = null;
						giftInUse = 0;
						giftSelectFloat = null;
						InvoiceInFO inInfo = InvoiceInFO.newInstanceList(buyStep1.getInv_info());
						if (inInfo != null)
						{
							// inv_id is reset to "0" whenever the reply carries invoice info, so
							// an invoice picked before a reload does not survive it.
							inv_id = "0";
							invInfoID.setText(inInfo.getContent());
							invInfoID.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.go_to, 0);
						}
						Ifshow_offpay = buyStep1.getIfshow_offpay();

						// Visibility is first set from can_pd_pay, but the predeposit check below
						// overrides it on every path, so that check decides the final state.
						if (!ShopHelper.isEmpty(buyStep1.getCan_pd_pay()) && !buyStep1.getCan_pd_pay().equals("null") && buyStep1.getCan_pd_pay().equals("true"))
						{
							rl_yue.setVisibility(View.VISIBLE);
						}
						else
						{
							rl_yue.setVisibility(View.GONE);
						}

						// A positive available_predeposit shows the balance row unless crosstype
						// is "1"; a missing, "null" or zero value hides it.
						if (!ShopHelper.isEmpty(buyStep1.getAvailable_predeposit()) && !TextUtils.equals("null", buyStep1.getAvailable_predeposit()) && Double.valueOf(buyStep1.getAvailable_predeposit()) > 0)
						{
							showAvailablePredeposit = true;
							if (TextUtils.equals(crosstype, "1"))
							{
								rl_yue.setVisibility(View.GONE);
							}
							else
							{
								rl_yue.setVisibility(View.VISIBLE);
							}

						}
						else
						{
							showAvailablePredeposit = false;
							rl_yue.setVisibility(View.GONE);
						}
						try
						{
							JSONObject json2 = new JSONObject(json);
							showGoodsList(json2);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
				else if (data.getCode() == 40003)
				{
					Intent intent = new Intent(BuyStep1Activity.this, AddressListActivity.class);
					intent.putExtra("addressFlag", "1");
					startActivityForResult(intent, 5);
				}
				else
				{
					// Other failures show the server's error and close the screen after 500 ms, so
					// the message can appear first.
					ShopHelper.showApiError(BuyStep1Activity.this, json);
					handler.postDelayed(new Runnable()
					{
						@Override public void run()
						{
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									finish();
								}
							});
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Redraws one block per store from store_cart_list: goods rows, gift goods, voucher row,
	 * freight and store total. It also stores the reply in mOrderInfo and rebuilds useVouchers
	 * from the server's voucher selection.
	 */
	private void showGoodsList(JSONObject json)
	{
		storeCartListID.removeAllViews();
		useVouchers = "";
		mOrderInfo = json;
		JSONObject storeCartList = json.optJSONObject("store_cart_list");
		// Stores are drawn in the order JSONObject.names returns them, and that same order is used
		// when the order request gathers per-store messages.
		JSONArray storeIds = storeCartList.names();
		int newslength = storeIds.length();
		for (int a = 0; a < newslength; a++)
		{
			//店铺键
			String storeName = storeIds.optString(a);
			//店铺对象
			JSONObject storeInfo = storeCartList.optJSONObject(storeName);

			View view = View.inflate(this, R.layout.buy_step1_playgoods_view, null);
			LinearLayout goodListLayoutID = (LinearLayout) view.findViewById(R.id.goodsListLayoutID);
			JSONArray goodlist = storeInfo.optJSONArray("goods_list");
			int goodsNum = 0;
			int goodLength = goodlist.length();
			for (int b = 0; b < goodLength; b++)
			{
				//商品对象
				final JSONObject goodsInfo = goodlist.optJSONObject(b);
				View goodView = View.inflate(this, R.layout.buy_step1_playgoods_view_item, null);
				TextView goodsNameID = (TextView) goodView.findViewById(R.id.goodsNameID);
				TextView goodsPriceID = (TextView) goodView.findViewById(R.id.goodsPriceID);
				TextView goodsNumID = (TextView) goodView.findViewById(R.id.goodsNumID);
				ImageView goodsPicID = (ImageView) goodView.findViewById(R.id.goodsPicID);
				ImageView zengpinID = (ImageView) goodView.findViewById(R.id.zengpinID);
				TextView tvNoSend = (TextView) goodView.findViewById(R.id.tvNoSend);
				TextView goodsspec = goodView.findViewById(R.id.goodsspec);
				TextView goodsguige = goodView.findViewById(R.id.goodsguige);
				// The goods name is prefixed with four placeholder characters that an ImageSpan
				// covers with the prescription tag image, followed by two spaces before the name.
				if (isPrescription)
				{
					ImageSpan icon = new ImageSpan(getApplicationContext(), R.mipmap.prescription_tag, ImageSpan.ALIGN_BASELINE);
					SpannableString spanString = new SpannableString("####  " + goodsInfo.optString("goods_name"));
					spanString.setSpan(icon, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					goodsNameID.setText(spanString);
					goodsNameID.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else
				{
					goodsNameID.setText(goodsInfo.optString("goods_name"));
				}
				goodsPriceID.setText(ShopHelper.getSymbol() + goodsInfo.optString("goods_price"));
				goodsNumID.setText("X" + goodsInfo.optString("goods_num"));
				if (ShopHelper.isEmpty(goodsInfo.optString("promotion_label_name")))
				{
					goodsspec.setVisibility(View.GONE);
				}
				else
				{
					goodsspec.setVisibility(View.VISIBLE);
					goodsspec.setText(goodsInfo.optString("promotion_label_name"));
				}
				if (ShopHelper.isEmpty(goodsInfo.optString("goods_spec")))
				{
					goodsguige.setVisibility(View.GONE);
				}
				else
				{
					goodsguige.setVisibility(View.VISIBLE);
					goodsguige.setText(goodsInfo.optString("goods_spec"));
				}
				ShopHelper.loadImage(this, goodsPicID, goodsInfo.optString("goods_image_url"));
				if (goodsInfo.optBoolean("premiums"))
				{
					zengpinID.setVisibility(View.VISIBLE);
				}
				else
				{
					zengpinID.setVisibility(View.GONE);
				}
				// A goods item that is not own-shop posts message 2, and the handler hides the
				// balance row, so that single item disables balance payment.
				if (goodsInfo.optString("is_own_shop").equals("0"))
				{
					Message msg = Message.obtain();
					msg.what = 2;
					commentHandler.sendMessage(msg);
					is_own = false;
				}
				else
				{
					is_own = true;
				}
				// goodsNum adds up goods_num across this store's items for the count label; gift
				// goods rows are not counted.
				int num = goodsInfo.optInt("goods_num");
				if (crosstype.equals("1"))
				{
					double tax_price = goodsInfo.optDouble("tax_price");
				}
				goodsNum = goodsNum + num;
				goodListLayoutID.addView(goodView);
			}
			// Gift goods under promotion_fit.manzeng are added to the same goods list, shown at a
			// price of zero and with "discount" as their count; tapping one opens that goods page.
			JSONObject promotionFit = storeInfo.optJSONObject("promotion_fit");
			if (promotionFit != null)
			{
				JSONObject manzeng = promotionFit.optJSONObject("manzeng");
				if (manzeng != null)
				{
					Iterator<String> iterator = manzeng.keys();
					while (iterator.hasNext())
					{
						String key = iterator.next();
						JSONObject manzengObj = manzeng.optJSONObject(key);
						JSONArray zengpins = manzengObj.optJSONArray("goods");
						if (zengpins != null && zengpins.length() > 0)
						{
							int zengLength = zengpins.length();
							for (int z = 0; z < zengLength; z++)
							{
								final JSONObject goodsItem = zengpins.optJSONObject(z);
								View item = View.inflate(this, R.layout.zeng_goods_check_item, null);
								TextView tv_name = (TextView) item.findViewById(R.id.name);
								TextView tv_price = (TextView) item.findViewById(R.id.price);
								TextView tv_num = (TextView) item.findViewById(R.id.num);
								ImageView img = (ImageView) item.findViewById(R.id.image);
								tv_name.setText(goodsItem.optString("mansong_goods_name"));
								tv_price.setText(ShopHelper.getSymbol() + "0.00");
								tv_num.setText("x" + goodsItem.optString("discount"));
								ShopHelper.loadImage(this, img, goodsItem.optString("goods_image"));
								item.setOnClickListener(new View.OnClickListener()
								{
									@Override public void onClick(View v)
									{
										ShopHelper.showGoods(BuyStep1Activity.this, goodsItem.optString("goods_id"));
									}
								});
								goodListLayoutID.addView(item);
							}
						}
					}
				}
			}
			LinearLayout llPromotionType = (LinearLayout) view.findViewById(R.id.llPromotionType);
			LinearLayout tax_layout = (LinearLayout) view.findViewById(R.id.tax_layout);
			TextView tvGoodsType = (TextView) view.findViewById(R.id.tvGoodsType);
			TextView tvPromotionInfo = (TextView) view.findViewById(R.id.tvPromotionInfo);
			ImageView iv_pict = (ImageView) view.findViewById(R.id.iv_pict);
			// These locals shadow the activity's textVoucher and tvGoodsFreight fields and refer
			// to views inside this store's block. upPriceUIData fills the page-level views.
			TextView textVoucher = (TextView) view.findViewById(R.id.textVoucher);
			TextView tvTax = (TextView) view.findViewById(R.id.tvTax);
			TextView tvGoodsFreight = (TextView) view.findViewById(R.id.tvGoodsFreight);
			EditText message = (EditText) view.findViewById(R.id.message);
			TextView tvStorePrice = (TextView) view.findViewById(R.id.tvStorePrice);
			TextView tv_goods_num = view.findViewById(R.id.tv_goods_num);
			final String key = storeName;
			// sendBuyStep2Data finds each store's message box by this tag, so the store key and
			// the "_message" suffix must stay the same on both sides.
			message.setTag(key+"_message");
			if (!crosstype.equals("1"))
			{
				tax_layout.setVisibility(View.GONE);
			}
			else
			{
				tax_layout.setVisibility(View.GONE);
			}
			LinearLayout selectVoucheID = (LinearLayout) view.findViewById(R.id.selectVoucheID);
			TextView tv_youhuinum = (TextView) view.findViewById(R.id.tv_youhuinum);
			TextView selectVouchenum = (TextView) view.findViewById(R.id.selectVouchenum);
			TextView manJianID = (TextView) view.findViewById(R.id.manJianID);
			RelativeLayout selectshuifei = (RelativeLayout) view.findViewById(R.id.selectshuifei);
			TextView tv_selectshuifei = (TextView) view.findViewById(R.id.tv_selectshuifei);
			TextView storeNameID = (TextView) view.findViewById(R.id.storeNameID);
			storeNameID.setText(storeInfo.optString("store_name"));
			if (crosstype.equals("1"))
			{
				storeNameID.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cross_label, 0, 0, 0);
			}
			else
			{
				storeNameID.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_ziying, 0, 0, 0);
			}

			JSONObject storeVoucherList = storeInfo.optJSONObject("store_voucher_list");
			JSONObject storeVoucherDeny = storeInfo.optJSONObject("store_voucher_deny_list");
			tvGoodsFreight.setTag(key + "_goods_freight");
			double taxFee = storeInfo.optDouble("store_tax_price_total");
			double allFee = storeInfo.optDouble("store_order_original_total");
			double freight = storeInfo.optDouble("goods_freight");
			double downPrice = storeInfo.optDouble("store_voucher_discount_total");
			JSONObject selectVoucher = storeInfo.optJSONObject("store_voucher_info");

			{
				selectVoucheID.setVisibility(View.VISIBLE);
				final ArrayList<StoreVoucherList> voucherArray = new ArrayList<StoreVoucherList>();
				final ArrayList<StoreVoucherList> voucherDenyArray = new ArrayList<StoreVoucherList>();
				// selectPos stays -1 unless a voucher id matches store_voucher_info; the popup's
				// adapter receives that index as the selected row.
				int selectPos = -1;
				if (storeVoucherList != null)
				{
					JSONArray list = storeVoucherList.names();
					int length = list.length();
					// Shows how many vouchers the store offers; once a voucher is selected, the
					// count is cleared and replaced by the saving text.
					selectVouchenum.setText(String.valueOf(length));
					for (int v = 0; v < length; v++)
					{
						String storeNameStr = list.optString(v);
						JSONObject voucher = storeVoucherList.optJSONObject(storeNameStr);
						voucherArray.add(StoreVoucherList.newInstanceList(storeVoucherList.optString(storeNameStr)));
						// A store voucher matching store_voucher_info is the selected one; its
						// index v is kept for this store and becomes mPos when this store's
						// voucher popup opens, and its id goes into useVouchers with a trailing
						// comma.
						if (selectVoucher != null && voucher.optString("voucher_id").equals(selectVoucher.optString("voucher_id")))
						{
							selectPos = v;
							String type = selectVoucher.optString("coupon_type");
							String price0;
							if (!ShopHelper.isEmpty(type) && type.equals("1"))
							{
								price0 = selectVoucher.optString("voucher_price") + "元";
								useVouchers = useVouchers + selectVoucher.optString("voucher_id") + ",";
							}
							else
							{
								price0 = selectVoucher.optString("voucher_price") + "元";
								useVouchers = useVouchers + selectVoucher.optString("voucher_id") + ",";
							}
							tv_youhuinum.setText(getStyleTextColor("节省" + price0, price0));
							selectVouchenum.setText("");
						}
					}
				}
				// Vouchers the server lists as unusable are collected separately and shown in the
				// popup's second tab.
				if (storeVoucherDeny != null)
				{
					JSONArray list = storeVoucherDeny.names();
					int length = list.length();
					for (int k = 0; k < length; k++)
					{
						String storeNameStr = list.optString(k);
						voucherDenyArray.add(StoreVoucherList.newInstanceList(storeVoucherDeny.optString(storeNameStr)));
					}
				}
				// A final copy is taken so the click listener reads this store's index and not a
				// later store's value.
				final int voucherPos = selectPos;
				selectVoucheID.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						mPos = voucherPos;
						getPopupWindow(v, voucherArray, voucherDenyArray);
					}
				});
			}
			// Per-store discount and freight labels use two decimals; a missing amount comes out
			// as NaN from optDouble.
			textVoucher.setText("优惠: -" + ShopHelper.getSymbol() + String.format("%.2f", downPrice));
			tvGoodsFreight.setText("运费: +" + ShopHelper.getSymbol() + String.format("%.2f", freight));
			tv_goods_num.setText("共计" + goodsNum + "件商品");
			tvStorePrice.setText(String.format("%.2f",storeInfo.optDouble("store_order_total")));
			view.setTag(storeName);
			storeCartListID.addView(view);
			// Runs once per store, but it reads only mOrderInfo, so every call writes the same
			// summary.
			upPriceUIData();
		}
	}
	/**
	 * Colours the first occurrence of color inside str with style_bg. color must occur in str,
	 * because an index of -1 would make setSpan throw. For example, str "abc12" with color "12"
	 * colours positions 3 to 5.
	 */
	public  SpannableString getBaiyanghongString(String str,String color){
		SpannableString span=new SpannableString(str);
		ForegroundColorSpan ss = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.style_bg));
		int indexOf = str.indexOf(color);
		int slength = color.length();
		int endIndex = indexOf+slength;
		span.setSpan(ss, indexOf, endIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}
	/**
	 * Same as getBaiyanghongString but uses style_text_color; the saving and deduction labels rely
	 * on the coloured part being found in the full string.
	 */
	public  SpannableString getStyleTextColor(String str,String color){
		SpannableString span=new SpannableString(str);
		ForegroundColorSpan ss = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.style_text_color));
		int indexOf = str.indexOf(color);
		int slength = color.length();
		int endIndex = indexOf+slength;
		span.setSpan(ss, indexOf, endIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}
	/**
	 * Builds the full-screen voucher popup with a usable tab and an unusable tab, a code exchange
	 * box, and selection by tap. The tab order is fixed: index 0 is usable and index 1 is
	 * unusable.
	 */
	protected void initPopuptWindow(View v1, ArrayList<StoreVoucherList> voucherList, ArrayList<StoreVoucherList> voucherDenyList)
	{
		LayoutInflater layoutInflater = getLayoutInflater();
		View popView = layoutInflater.inflate(R.layout.view_coupe_float, null, false);
		RecyclerView listViewID = (RecyclerView) popView.findViewById(R.id.listViewID);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		listViewID.setLayoutManager(manager);
		final View exchangeLayout = popView.findViewById(R.id.exchangeLayout);
		final EditText exchangeInput = (EditText) popView.findViewById(R.id.exchangeInput);
		final View exchange = popView.findViewById(R.id.exchange);
		final StoreVoucherListViewAdapter mAdapter = new StoreVoucherListViewAdapter(voucherList);
		final StoreVoucherListViewAdapter mDenyAdapter = new StoreVoucherListViewAdapter(voucherDenyList, 1);
		// The exchange button starts disabled and is enabled only while the input holds text.
		exchange.setEnabled(false);
		exchangeInput.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (ShopHelper.isEmpty(exchangeInput.getText().toString()))
				{
					exchange.setEnabled(false);
				}
				else
				{
					exchange.setEnabled(true);
				}
			}

			@Override public void afterTextChanged(Editable s)
			{
			}
		});
		final TabLayout tabLayout = (TabLayout) popView.findViewById(R.id.tabLayout);
		exchange.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("key", MainApplication.getInstance().getLoginKey());
				param.put("exchange_code", exchangeInput.getText().toString());
				RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/voucher/exchangeCoupon", param, new RemoteDataHandler.Callback()
				{
					@Override public void dataLoaded(ResponseData data)
					{
						try
						{
							if (data.getCode() == 200)
							{
								ShopHelper.showMessage(BuyStep1Activity.this, "兑换成功");
								StoreVoucherList storeVoucherList = StoreVoucherList.newInstanceList(data.getJson());
								// A newly exchanged voucher goes into the usable list when the
								// user level is 0 or no goods carries a rebate_scale; otherwise it
								// goes into the unusable list, and that tab's count is updated.
								if (MainApplication.getInstance().getUserlevel() == 0 || !rebate_scale)
								{
									mAdapter.addData(0, storeVoucherList);
									mAdapter.notifyDataSetChanged();
									TabLayout.Tab tabAt = tabLayout.getTabAt(0);
									if (tabAt != null)
										tabAt.setText(String.format(getString(R.string.tabUsedCoupe), mAdapter.getData().size()));
								}
								else
								{
									mDenyAdapter.addData(0, storeVoucherList);
									mDenyAdapter.notifyDataSetChanged();
									TabLayout.Tab tabAt = tabLayout.getTabAt(1);
									if (tabAt != null)
										tabAt.setText(String.format(getString(R.string.tabDenyCoupe), mDenyAdapter.getData().size()));
								}
							}
							else
							{
								ShopHelper.showApiError(BuyStep1Activity.this, data.getJson());
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		});
		// The stored index from the opening store marks the currently selected voucher in the
		// usable list.
		mAdapter.setSelectPos(mPos);
		listViewID.setAdapter(mAdapter);
		// Tab titles are formatted from string resources with the size of each list.
		int tabCount = tabLayout.getTabCount();
		for (int i = 0; i < tabCount; i++)
		{
			TabLayout.Tab tabAt = tabLayout.getTabAt(i);
			if (i == 0)
			{
				tabAt.setText(String.format(getString(R.string.tabUsedCoupe), voucherList.size()));
			}
			else
			{
				tabAt.setText(String.format(getString(R.string.tabDenyCoupe), voucherDenyList.size()));
			}
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override public void onTabSelected(TabLayout.Tab tab)
			{
				if (tab.getPosition() == 0)
				{
					listViewID.setAdapter(mAdapter);
					exchangeLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					listViewID.setAdapter(mDenyAdapter);
					exchangeLayout.setVisibility(View.GONE);
				}
			}

			@Override public void onTabUnselected(TabLayout.Tab tab)
			{
			}

			@Override public void onTabReselected(TabLayout.Tab tab)
			{
			}
		});
		// The popup is focusable so the exchange input can receive the soft keyboard.
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.showAtLocation(v1, Gravity.CENTER, 0, 0);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Touches that no child consumes reach this listener and close the popup. It returns false
		// so the event is not marked as handled.
		popView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// A tap takes the voucher at that position from voucherList, stores its id in use_vouchers
		// and reloads checkout, so the server's reply decides the new selection.
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}
				StoreVoucherList list = voucherList.get(position);
				use_vouchers = list.getVoucher_id();
				loadingBuyStep1Data();
			}
		});

	}

	/**
	 * Sends the order with the current address, hashes, payment flags, invoice, gift cards,
	 * vouchers, F code, prescription and per-store messages. It then opens either the success
	 * screen or the order submission screen and closes this one.
	 */
	public void sendBuyStep2Data(String passWord)
	{
		String url = "https://www.shop.example/mapi/order/save";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", myApplication.getLoginKey());
		param.put("buyer_id", myApplication.getMemberID());
		param.put("cart_id", cart_id);
		param.put("ifcart", ifcart);
		param.put("address_id", address_id);
		param.put("vat_hash", vat_hash);
		param.put("offpay_hash", offpay_hash);
		param.put("offpay_hash_batch", offpay_hash_batch);
		param.put("pay_name", pay_name);
		param.put("invoice_id", inv_id);
		param.put("invoice_type", invoice_type);

		param.put("pd_pay", if_pd_pay);
		param.put("rcb_pay", if_rcb_pay);
		// An empty string is passed when no balance payment is used; otherwise this is the
		// password that CheackPassword accepted.
		param.put("password", passWord);
		param.put("client", "app");
		param.put("pintuan", isGroup);
		param.put("is_huangdao", is_huangdao);
		if (!ShopHelper.isEmpty(bargain_goods_id))
		{
			param.put("bargain_goods_id", bargain_goods_id);
		}
		if (!rpacketId.equals(""))
		{
			param.put("rpt", rpacketId + "|" + rpacket);
		}

		if (!ShopHelper.isEmpty(giftParams))
		{
			param.put("use_card_info", giftParams);
		}
		// g_crosstype is sent only for cart purchases, those with ifcart "1".
		if (ifcart.equals("1"))
		{
			param.put("g_crosstype", crosstype);
		}

		//加入F码状态
		if (is_fcode != null && is_fcode.equals("1"))
		{
			param.put("fcode", editFCodeID.getText().toString());
		}
		// Prescription orders send mSickId, which is set only after the prescription screen
		// returns result 111.
		if (isPrescription)
		{
			param.put("is_chufang", "1");
			param.put("sick_id", mSickId);
		}
		// useVouchers ends with a comma, which is cut here; for example "11,12," becomes "11,12".
		if (!ShopHelper.isEmpty(useVouchers)) param.put("use_vouchers", useVouchers.substring(0, useVouchers.length() - 1));
		JSONObject storeCartList = mOrderInfo.optJSONObject("store_cart_list");
		if (storeCartList != null)
		{
			JSONArray storeIds = storeCartList.names();
			int length = storeIds.length();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < length; i++)
			{
				String storeKey = storeIds.optString(i);
				// Each store's message box is found by the tag set in showGoodsList; stores
				// without one are skipped.
				EditText messageID = (EditText) storeCartListID.findViewWithTag(storeKey + "_message");
				if (messageID != null)
				{
					String message = messageID.getText().toString();
					sb.append(storeKey);
					sb.append("|");
					sb.append(message);
					sb.append(",");
				}
			}
			// Messages go out as storeKey|text pairs joined by commas, for example "3|hello,8|".
			// An empty message still keeps its pair.
			if (sb.length() > 0)
			{
				sb.setLength(sb.length() - 1);
				param.put("pay_message", sb.toString());
			}
		}
		RemoteDataHandler.asyncLoginPostDataString(url, param, myApplication, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				String json = data.getJson();
				dismissLoading();
				if (data.getCode() == 200)
				{
					try
					{
						JSONObject jObj = new JSONObject(json);
						// payment_success of 1 means the order was fully paid. The success screen
						// gets order_amount, finishes this screen and broadcasts "22"; otherwise
						// the submission screen gets the shown total to pay the rest.
						if (jObj.optInt("payment_success") == 1)
						{
							String pay_sn = jObj.optString("pay_sn");
							String totalAllStr = textviewAllPrice.getText().toString().substring(1, textviewAllPrice.getText().toString().length());
							Intent intent = new Intent(BuyStep1Activity.this, PaymentSuccessfulActivity.class);
							intent.putExtra("OrderNumber", pay_sn);
							intent.putExtra("PaymentMethod", jObj.optString("payment_name"));
							intent.putExtra("PaymentAmount", mOrderInfo.optString("order_amount"));
							intent.putExtra("isPrescription", isPrescription);
							intent.putExtra("mIsRecipe", mIsRecipe);
							intent.putExtra("card_pd_amount", jObj.optDouble("card_pd_amount"));
							intent.putExtra("pd_amount", jObj.optDouble("pd_amount"));
							intent.putExtra("online", "");
							intent.putExtra("select_voucher_type", jObj.optString("select_voucher_type"));
							startActivity(intent);
							finish();
							Intent intent2 = new Intent("22");
							sendBroadcast(intent2);
						}
						else
						{
							String pay_sn = jObj.optString("pay_sn");
							// The amount still to pay is the visible total with its first
							// character removed, so it includes any balance or gift deduction
							// shown.
							String totalAllStr = textviewAllPrice.getText().toString().substring(1, textviewAllPrice.getText().toString().length());
							Intent intent = new Intent(BuyStep1Activity.this, OrderSubmissionActivity.class);
							intent.putExtra("pay_sn", pay_sn);
							intent.putExtra("totalAll", totalAllStr);
							intent.putExtra("payment_code", jObj.optString("payment_code"));
							intent.putExtra("crosstype", crosstype);
							intent.putExtra("isPrescription", isPrescription);
							intent.putExtra("mIsRecipe", mIsRecipe);
							intent.putExtra("shopType", is_own ? "1" : "0");
							intent.putExtra("card_pd_amount", jObj.optDouble("card_pd_amount"));
							intent.putExtra("pd_amount", jObj.optDouble("pd_amount"));
							startActivity(intent);
							finish();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Non-200 replies show the server's "error" as a toast; a null or non-JSON
					// body shows nothing.
					if (json != null)
					{
						try
						{
							JSONObject jObj = new JSONObject(json);
							Toast.makeText(BuyStep1Activity.this, jObj.optString("error"), Toast.LENGTH_SHORT).show();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Checks the payment password with the server and submits the order only when the reply body
	 * is exactly "1". A 200 reply with any other body does nothing.
	 */
	public void CheackPassword(final String password)
	{
		String url = "https://www.shop.example/app/v1.6/index.php?act=member_buy&op=check_password";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", myApplication.getLoginKey());
		param.put("password", password);
		RemoteDataHandler.asyncLoginPostDataString(url, param, myApplication, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				String json = data.getJson();

				if (data.getCode() == 200)
				{
					if (json.equals("1"))
					{
						sendBuyStep2Data(password);
					}
				}
				else
				{
					try
					{
						JSONObject jOber = new JSONObject(json);
						// getString throws when "error" is missing, so that case lands in the
						// catch and no toast appears.
						String errMsg = jOber.getString("error");
						if (errMsg != null)
						{
							Toast.makeText(BuyStep1Activity.this, errMsg, Toast.LENGTH_SHORT).show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 1：校验输入的支付密码；2：隐藏余额支付
	Handler commentHandler = new Handler()
	{
		// Created as a field with the no-argument Handler constructor, which binds it to the
		// looper of the thread that builds the activity.
		@Override public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					String password = (String) msg.obj;
					CheackPassword(password);
					break;
				case 2:
					rl_yue.setVisibility(View.GONE);
					break;
				default:
					break;
			}

		}

	};
	private PasswordDialog passwordDialog;
	/**
	 * Balance amount in use, read by the invoice row to lower the invoiceable price and to block
	 * invoicing when the balance covers it.
	 */
	double yueInUse = 0;
	/**
	 * Gift card amount in use, set by the gift float callback and cleared whenever the gift state
	 * resets; the invoice row reads it together with yueInUse.
	 */
	double giftInUse = 0;
	/**
	 * null or empty means no cards are chosen; otherwise the value is sent as use_card_info.
	 */
	String giftParams = null;
	/**
	 * null means the float must be rebuilt on the next gift click; loads and balance toggles set
	 * it back to null.
	 */
	GiftSelectFloat giftSelectFloat;
	/**
	 * The voucher popup currently open, if any; it is cleared on dismissal by touch or by item
	 * tap.
	 */
	private PopupWindow popupWindow;

	private void getPopupWindow(View v, ArrayList<StoreVoucherList> voucherArray, ArrayList<StoreVoucherList> voucherDenyArray)
	{
		initPopuptWindow(v, voucherArray, voucherDenyArray);
	}

	/**
	 * Fills the page-level summary from mOrderInfo: voucher total, order and handpick discounts,
	 * freight, tax for crosstype "1", goods total, the balance label and the payable amount.
	 */
	public void upPriceUIData()
	{
		textVoucher.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("voucher_total")));
		tvGoodsyou.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", 0.00));
		// A discount row is hidden when its total compares equal to zero.
		if (ShopHelper.doubleCompare(mOrderInfo.optDouble("order_discount_total"),0.00) == 0)
		{
			GoodsOrderDiscountLayout.setVisibility(View.GONE);
		}
		else
		{
			GoodsOrderDiscountLayout.setVisibility(View.VISIBLE);
		}
		if (ShopHelper.doubleCompare(mOrderInfo.optDouble("handpick_discount_total"),0.00) == 0)
		{
			NYDiscountLayout.setVisibility(View.GONE);
		}
		else
		{
			NYDiscountLayout.setVisibility(View.VISIBLE);
		}
		tvGoodsOrderDiscount.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("order_discount_total")));
		tvNYDiscount.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("handpick_discount_total")));
		tvGoodsFreight.setText(" +" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("freight_total")));
		if (crosstype.equals("1"))
		{

			shuifei.setVisibility(View.VISIBLE);
			tvGoodsshui.setText("+" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("tax_price_total")));
		}
		else
		{
			shuifei.setVisibility(View.GONE);
		}
		textViewGoodsTotal.setText(" " + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("goods_total")));
		// optDouble returns NaN for a missing key, so a reply without order_amount makes the
		// payable show NaN.
		double allPrice = mOrderInfo.optDouble("order_amount");
		double yueTotal = 0;
		try
		{
			// The balance used is capped at the order amount: 120 available on an order of 100
			// uses 100 and shows 0.00, while 40 available shows 60.00.
			if (!ShopHelper.isEmpty(mOrderInfo.optString("available_predeposit")) && mOrderInfo.optDouble("available_predeposit") > allPrice)
			{
				tv_tbalance.setText("账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）");
				yueTotal = allPrice;
			}
			else
			{
				tv_tbalance.setText("账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）");
				yueTotal = mOrderInfo.optDouble("available_predeposit");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Only the checked state of the balance box decides whether the capped balance is
		// subtracted; this method does not update yue or yueInUse.
		if (cb_yue.isChecked())
		{
			textviewAllPrice.setText("¥" + String.format("%.2f", allPrice - yueTotal));
		}
		else
		{
			textviewAllPrice.setText("¥" + String.format("%.2f", allPrice));
		}
	}

	/**
	 * Posts the current address id and the entered id number. On success it marks the verify
	 * button as done and disables it; otherwise it shows the server error.
	 */
	public void getavatar_card()
	{
		String url = "https://www.shop.example/app/v1.6/index.php?act=member_address&op=avatar_card";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", myApplication.getLoginKey());
		param.put("address_id", address_id);
		param.put("id_number", et_code.getText().toString());
		RemoteDataHandler.asyncLoginPostDataString(url, param, myApplication, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				String json = data.getJson();
				if (data.getCode() == 200)
				{
					tv_bt_content.setText("认证成功");
					tv_bt_content.setBackgroundResource(R.color.nc_white);
					tv_bt_content.setTextColor(getResources().getColor(R.color.style_bg));
					tv_bt_content.setEnabled(false);
				}
				else
				{
					try
					{
						JSONObject jOber = new JSONObject(json);
						String errMsg = jOber.getString("error");
						if (errMsg != null)
						{
							Toast.makeText(BuyStep1Activity.this, errMsg, Toast.LENGTH_SHORT).show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Most branches are chosen by result code alone, not by request code; only the prescription
	 * branch checks both. Every handled branch reads data, so the returning screen must supply an
	 * Intent.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 4 comes from the invoice screen and sets the id, type and text sent with the
		// order.
		if (resultCode == 4)
		{
			inv_id = data.getStringExtra("inv_id");
			invoice_type = data.getStringExtra("invoice_type");
			String inv_context = data.getStringExtra("inv_context");
			invInfoID.setText(inv_context == null ? "" : inv_context);
		}
		// Result 7 comes from the payment type screen; the type extra must be present, since
		// equals is called on it.
		if (resultCode == 7)
		{
			paymenttype = data.getStringExtra("type");
			if (paymenttype.equals("1"))
			{
				tv_tomoney_type.setText("在线支付");
			}
			else
			{
				tv_tomoney_type.setText("货到付款");
			}
		}
		// Result 6 comes from the address picker. It updates address_id and the address block,
		// then reloads checkout so prices and the area check follow the new address.
		if (resultCode == 6)
		{
			address_id = data.getStringExtra("address_id");
			String city_id = data.getStringExtra("city_id");
			String area_id = data.getStringExtra("area_id");
			String tureName = data.getStringExtra("tureName");
			String addressInFo = data.getStringExtra("addressInFo");
			String address = data.getStringExtra("address");
			String mobPhone = data.getStringExtra("mobPhone");
			String is_default = data.getStringExtra("is_default");
			String id_number = data.getStringExtra("id_number");
			String identity_confirmed = data.getStringExtra("identity_confirmed");
			// is_default must be present in the result, because equals is called on it.
			if (is_default.equals("1"))
			{
				areaInfoID.setText(addressInFo == null ? "" : Html.fromHtml("<font color='#ff7200'>【默认】</font>" + addressInFo + address));
			}
			else
			{
				areaInfoID.setText(addressInFo == null ? "" : addressInFo + address);
			}
			trueNameID.setText(tureName == null ? "" : tureName);
			mobPhoneID.setText(mobPhone == null ? "" : mobPhone);
			addressInFoLayoutID.setVisibility(View.VISIBLE);
			noAreaInfoID.setVisibility(View.GONE);
			loadingBuyStep1Data();
		}
		// Stores the patient id and recipe flag for the order request, shows the patient line, and
		// changes the button text for the next edit.
		if (requestCode == 112 && resultCode == 111)
		{
			String data_chufang = data.getStringExtra("data");
			String sick_user_name = data.getStringExtra("sick_user_name");
			String mobile_phone = data.getStringExtra("mobile_phone");
			String isRecipe = data.getStringExtra("isRecipe");
			mSickId = data_chufang;
			mIsRecipe = isRecipe;
			pvLable.setText("用药人：" + sick_user_name + "    " + mobile_phone);
			prescriptionEntity = data.getParcelableExtra("prescriptionEntity");
			pvLog.setText("修改");
		}
	}

	/**
	 * Commit checks run in order: partner account, then delivery area, then the one-time
	 * cross-border notice, then password or direct submission. An earlier check that fails returns
	 * before any later one runs.
	 */
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.commitID:
				// Users with a non-zero level and no bank account get a prompt that can open
				// AccountActivity, and the order is not sent.
				if (MainApplication.getInstance().getUserlevel() != 0 && !MainApplication.getInstance().isHasAccount())
				{
					IOSDialog.showDialog(this, "", "您未添加合伙人账户收款银行信息，将 影响您的分销商品返佣结算打款，请完 善后再提交订单。", "立即完善", "取消",
							new View.OnClickListener()
							{
								@Override public void onClick(View v)
								{
									Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
									startActivity(intent);
								}
							}, new View.OnClickListener()
							{
								@Override public void onClick(View v)
								{
								}
							}).show();
					return;
				}
				// While goods are undeliverable, commit shows the same removal prompt as the load
				// did, using the saved areaList, and stops.
				if (areaNone)
				{
					GoodsCheckAreaFloat gcaf = new GoodsCheckAreaFloat(this);
					gcaf.setCallback(new GoodsCheckAreaFloat.Callback()
					{
						@Override public void delete()
						{
							int length = areaList.length();
							for (int i = 0; i < length; i++)
							{
								JSONObject good = areaList.optJSONObject(i);
								String key = good.optString("cart_id");
								if (ShopHelper.isEmpty(key))
								{
									fromCart = false;
									key = good.optString("goods_id");
								}
								if (cartMap.containsKey(key))
									cartMap.remove(key);
							}
							if (cartMap.size() > 0)
							{
								StringBuffer keybuffer = new StringBuffer();
								for (Map.Entry<String, String> e : cartMap.entrySet())
								{
									String key = e.getKey();
									String value = e.getValue();
									keybuffer.append(key);
									keybuffer.append("|");
									keybuffer.append(value);
									keybuffer.append(",");
								}
								if (keybuffer.length() > 0)
								{
									keybuffer.setLength(keybuffer.length() - 1);
								}
								cart_id = keybuffer.toString();

								GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
								gcdf.setCallback(new GoodsCheckDeleteFloat.Callback()
								{
									@Override public void done()
									{
										loadingBuyStep1Data();
									}
								});
								gcdf.init();
								gcdf.showPopupWindow();
							}
							else
							{
								GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
								gcdf.setCallback(new GoodsCheckDeleteFloat.Callback()
								{
									@Override public void done()
									{
										if (fromCart)
										{
											Intent intent = new Intent(activity, MainFragmentManager.class);
											MainApplication.getInstance().sendBroadcast(new Intent("3"));
											activity.startActivity(intent);
											finish();
										}
										else
										{
											finish();
										}
									}
								});
								gcdf.init();
								gcdf.showPopupWindow();
							}
						}
					});
					gcaf.init(areaList);
					gcaf.showPopupWindow();
					return;
				}

				if (crosstype.equals("1"))
				{
					// The notice appears until the user chooses to skip it; the choice is saved
					// under userConfigShowTip, and the payment step runs after it closes.
					if ((boolean) SPUtils.getParam(BuyStep1Activity.this, "userConfigShowTip", true))
					{
						CrossPerformFloat cpf = new CrossPerformFloat(BuyStep1Activity.this);
						cpf.setCallback(new CrossPerformFloat.Callback()
						{
							@Override public void done(boolean skip)
							{
								if (skip)
								{
									SPUtils.setParam(BuyStep1Activity.this, "userConfigShowTip", false);
								}
								else
								{
									SPUtils.setParam(BuyStep1Activity.this, "userConfigShowTip", true);
								}

								// Balance or rc payment needs a password, entered through
								// PasswordDialog with commentHandler; otherwise the order is sent
								// with an empty password.
								if (if_pd_pay.equals("1") || if_rcb_pay.equals("1"))
								{
									passwordDialog = new PasswordDialog(BuyStep1Activity.this, commentHandler);
									passwordDialog.showPopupWindow();
								}
								else
								{
									sendBuyStep2Data("");
								}
							}
						});
						cpf.init();
						cpf.showPopupWindow();
					}
					else
					{
						if (if_pd_pay.equals("1") || if_rcb_pay.equals("1"))
						{
							passwordDialog = new PasswordDialog(BuyStep1Activity.this, commentHandler);
							passwordDialog.showPopupWindow();
						}
						else
						{
							sendBuyStep2Data("");
						}
					}
				}
				else
				{
					if (if_pd_pay.equals("1") || if_rcb_pay.equals("1"))
					{
						passwordDialog = new PasswordDialog(BuyStep1Activity.this, commentHandler);
						passwordDialog.showPopupWindow();
					}
					else
					{
						sendBuyStep2Data("");
					}
				}
				break;
			case R.id.invInfoID:
				if (buyStep1 != null)
				{
					InvoiceInFO inInfo = InvoiceInFO.newInstanceList(buyStep1.getInv_info());
					// Invoicing is allowed only when goods_inv is "1". Otherwise it shows the
					// info's content, or a not-supported message when there is no info.
					if (inInfo == null || !inInfo.getGoods_inv().equals("1"))
					{
						ShopHelper.showMessage(this, inInfo == null ? "不支持开发票" : inInfo.getContent());
						return;
					}
					Intent intent = new Intent(BuyStep1Activity.this, InvoiceListActivity.class);
					intent.putExtra("can_pd_pay", buyStep1.getCan_pd_pay());
					intent.putExtra("invoice_type", invoice_type);
					try
					{
						// The invoiceable price is the invoice price minus gift and balance use:
						// for example 100 minus 30 and 20 gives 50.00. When they cover it fully, a
						// message is shown instead. A price that does not parse is caught and the
						// screen opens without a price.
						Double invoiceTotal = Double.parseDouble(inInfo.getInvoice_price());
						if (giftInUse>0||yueInUse>0)
						{
							if (invoiceTotal>giftInUse+ yueInUse)
							{
								intent.putExtra("price", ShopHelper.getSymbol() + String.format("%.2f", invoiceTotal-giftInUse-yueInUse));
							}else {
								if (giftInUse>0)
									ShopHelper.showMessage(this, "礼品卡支付不支持开发票");
								else if (yueInUse>0)
									ShopHelper.showMessage(this, "余额支付不支持开发票");
								return;
							}
						}else {
							intent.putExtra("price", ShopHelper.getSymbol() + inInfo.getInvoice_price());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					startActivityForResult(intent, 2);
				}
				break;
			case R.id.noAreaInfoID:
			case R.id.addressInFoLayoutID:
				Intent intent = new Intent(this, AddressListActivity.class);
				intent.putExtra("addressFlag", "1");
				// A tap on the existing address sends "2" as from; a tap on the no-address prompt
				// sends crosstype.
				intent.putExtra("from",addressInFoLayoutID.getId() == v.getId()?"2":crosstype);
				startActivityForResult(intent, 5);
				break;
			case R.id.tv_tomoney_type:
				Intent inttent8 = new Intent(BuyStep1Activity.this, PaymentTypeActivity.class);
				inttent8.putExtra("type", paymenttype);
				// from is "1" only when offline payment is allowed and Ifshow_offpay is "true";
				// when offline payment is not allowed, from is "2".
				if (allow_offpay != null && allow_offpay.equals("1"))
				{
					if (Ifshow_offpay.equals("true"))
					{
						inttent8.putExtra("from", "1");
					}
				}
				else
				{
					inttent8.putExtra("from", "2");
				}
				startActivityForResult(inttent8, 7);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the wrap-content F code popup, focusable and dismissible by an outside touch;
	 * dismissal restores full window alpha.
	 */
	public PopupWindow initPopupWindow(Context mContext, View mPopupWindowView)
	{
		final PopupWindow popupWindow = new PopupWindow(mPopupWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup gets a non-null background drawable, which PopupWindow needs for outside
		// touches to dismiss it on older Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
		popupWindow.update();
		popupWindow.setAnimationStyle(R.anim.popup_window_enter);
		popupWindow.setAnimationStyle(R.anim.popup_window_exit);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});
		return popupWindow;
	}

	PopupWindow pop;
	private EditText fcode_ed_text;
	private View mPopupWindowView;

	/**
	 * 创建F码输入弹窗的视图
	 */
	public View initPopupWindowView(Context mContext)
	{
		// fcode_ed_text is kept as a field so initPop can focus it and the confirm button can read
		// it.
		View customView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_fcode, null,false);
		fcode_ed_text=(EditText) customView.findViewById(R.id.fcode_ed_text);
		/* 取消：关闭页面 */
		TextView fcode_miss=(TextView) customView.findViewById(R.id.fcode_miss);
		fcode_miss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes the whole checkout screen, since it cannot go on without an F
				// code.
				finish();
			}
		});
        /* 确定：校验F码 */
		TextView fcode_sure=(TextView) customView.findViewById(R.id.fcode_sure);
		fcode_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed before the check; an empty code shows a prompt
				// instead of posting.
				String Fcode = fcode_ed_text.getText().toString().trim();
				if(!StringUtils.isEmpty(Fcode)){
					CheackFcode(Fcode);
				}else{
					com.zalvora.store.common.T.showShort(BuyStep1Activity.this,"请输入F码");
				}
			}
		});
		return customView;
	}
	/**
	 * Posts the goods id and code. Only a 200 reply with body "1" closes the popup and copies the
	 * code into editFCodeID, which sendBuyStep2Data sends.
	 */
	public void CheackFcode(final String Fcode)
	{
		String url = "https://www.shop.example/app/v1.6/index.php?act=member_buy&op=check_fcode";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", myApplication.getLoginKey());
		param.put("goods_id", goods_id);
		param.put("fcode", Fcode);
		RemoteDataHandler.asyncLoginPostDataString(url, param, myApplication, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				String json = data.getJson();
				if (data.getCode() == 200)
				{
					if (json.equals("1"))
					{
						// pop must already exist, which holds because this is reached only from
						// the popup built in initPop.
						pop.dismiss();
						backgroundAlpha(1f);
						editFCodeID.setText(Fcode);
					}
				}
				else
				{
					try
					{
						JSONObject jOber = new JSONObject(json);
						String errMsg = jOber.getString("error");
						if (errMsg != null)
						{
							Toast.makeText(BuyStep1Activity.this, errMsg, Toast.LENGTH_SHORT).show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * isPrescription comes from the intent. mSickId, mIsRecipe and prescriptionEntity come back
	 * from the prescription screen, and is_inquiry comes from the checkout reply.
	 */
	boolean isPrescription;
	String mSickId;
	String is_inquiry;
	String mIsRecipe;
	PrescriptionEntity prescriptionEntity = null;


	/**
	 * Asks the server which goods cannot be delivered to a city. The caller's callback is invoked
	 * only for a 200 reply, and exceptions it throws are caught and printed here.
	 */
	private void checkAvailArea(String goodsIds, String cityId, String cartIds, final RemoteDataHandler.Callback callback)
	{
		String url = "https://www.shop.example/app/v1.6/index.php?act=member_buy&op=checkAvailArea&key=" + MainApplication.getInstance().getLoginKey();
		HashMap<String, String> param = new HashMap<>();
		param.put("goods_list", goodsIds);
		param.put("city_id", cityId);
		param.put("cart_id", cartIds);
		RemoteDataHandler.asyncPostDataString(url, param, new RemoteDataHandler.Callback()
		{
			@Override public void dataLoaded(ResponseData data)
			{
				try
				{
					if (data.getCode() == 200 && callback != null)
					{
						callback.dataLoaded(data);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Changes the alpha of the whole activity window, 0.5 while the F code popup is shown and 1
	 * again on dismissal.
	 */
	public void backgroundAlpha(float f)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Taken from each checkout reply and compared with "true" when the payment type screen opens,
	 * which reads it only when offline payment is allowed.
	 */
	private String Ifshow_offpay;
	/**
	 * True while the last area check named undeliverable goods; commit reads it and shows the
	 * removal prompt using areaList.
	 */
	boolean areaNone = false;
	JSONArray areaList;
	/**
	 * Starts true and turns false once any removed item lacks a cart_id. It is not set back, and
	 * it decides whether leaving after removing everything goes to MainFragmentManager.
	 */
	boolean fromCart = true;

	/**
	 * Returns the first run of digits in double quotes, without the quotes, or "" when there is
	 * none; for example {"12":1} gives "12".
	 */
	public String getStoreID(String strNum)
	{
		String number = strNum;
		// {0,} also matches zero digits, so an empty quoted string is found as a match and yields
		// "".
		Pattern r = Pattern.compile("\"[0-9]{0,}\"");
		// 现在创建 matcher 对象
		Matcher m = r.matcher(number);
		if (m.find())
		{
			return m.group().replaceAll("\"", "");
		}
		else
		{
			return "";
		}
	}

	/**
	 * Appends the availability suffix to value and colours the value part; for example "3" colours
	 * positions 0 to 1. value must be non-null, since its length is read.
	 */
	private SpannableString usefullSpannable(String value)
	{
		String result = value + "张可用";
		SpannableString span = new SpannableString(result);
		ForegroundColorSpan ss = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.style_text_color));
		int start = result.indexOf(value);
		int end = start + value.length();
		span.setSpan(ss, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}
	/**
	 * Comma-separated cart ids without quantities, built by initCartParam and sent as cart_id to
	 * the area check.
	 */
	String cartString;
	/**
	 * Maps cart or goods id to quantity; the removal callbacks delete from it and rebuild cart_id
	 * from what remains.
	 */
	Map<String ,String > cartMap=new HashMap<>();
	/**
	 * True when any goods item in the latest reply has a non-empty rebate_scale; it decides which
	 * tab a newly exchanged voucher lands in.
	 */
	boolean rebate_scale = false;
	/**
	 * Created with the activity and used to delay finishing after a load error.
	 */
	Handler handler=new Handler();
	/**
	 * Voucher ids selected by the server across stores, each followed by a comma, rebuilt on every
	 * showGoodsList and trimmed before sending.
	 */
	String useVouchers = "";
	/**
	 * The selected voucher index for the store whose voucher row was last tapped, or -1 when none;
	 * the popup adapter reads it.
	 */
	int mPos = -1;
}
