/*
 * Shows the signed-in user's cart grouped by brand and keeps it in step with the server. Each
 * load, selection change, quantity change or delete goes through CartApi with a tagged callback.
 * The reply lands in onDataLoaded, which stores it in cart and calls bind to redraw every view
 * from that one object; the settle reply instead opens ConfirmOrderActivity. Edit mode is local
 * only: it swaps settle for delete and tracks choices in each product's edit-selected flag, while
 * normal selection lives on the server.
 */
package com.zalvora.store.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CartApi;
import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.event.LoginedOrRegisteredEvent;
import com.zalvora.store.model.CartBrand;
import com.zalvora.store.model.CartProduct;
import com.zalvora.store.model.CartProductList;
import com.zalvora.store.ui.activity.cart.ConfirmOrderActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.adapter.CartAdapter;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（主页的第三页，或 CartActivity 里，参数 back 为 true 时显示返回键）：按品牌列出商品，勾选、改数量，
 * 编辑状态下勾选后删除；没有商品或未登录时显示提示。每次加载后把商品总数发给 AppMain 的角标。
 */
public class CartFragment extends AppBaseFragment implements View.OnClickListener, CartAdapter.OnQtyChangeListener {

    /**
     * Read once from the "back" argument; it decides both the top bar's back key and whether the
     * empty-state button finishes the activity or switches the main page.
     */
    private boolean back;
    /**
     * While true, checks drive each product's edit-selected flag instead of the server-side
     * selected flag, and the bottom bar shows delete in place of the total and settle.
     */
    private boolean editMode;
    /**
     * Last cart list from the server; null means logged out or not loaded yet, which bind reads to
     * choose the login prompt over the empty-cart prompt.
     */
    private CartProductList cart;

    private TopBarView topBarView;
    private TextView promoteText;
    private ExpandableListView listView;
    private View emptyLayout;
    private TextView emptyText;
    private Button emptyButton;
    private View bottomLayout;
    private CheckBox allCheck;
    private TextView totalText;
    private Button settleButton;
    private Button deleteButton;
    private CartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment, container, false);
        back = getArguments() != null && getArguments().getBoolean("back");
        topBarView = (TopBarView) view.findViewById(R.id.top_bar_view);
        topBarView.setTitle("购物车", back);
        // The top bar's right text (txt_right) uses this fragment as its listener, so onClick
        // toggles edit mode through that id.
        topBarView.setRightText("编辑", this);
        promoteText = (TextView) view.findViewById(R.id.txt_promote);
        listView = (ExpandableListView) view.findViewById(R.id.expand_listview);
        emptyLayout = view.findViewById(R.id.llayout_empty);
        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        emptyButton = (Button) view.findViewById(R.id.btn_empty);
        bottomLayout = view.findViewById(R.id.llayout_bottom);
        allCheck = (CheckBox) view.findViewById(R.id.cbx_all);
        totalText = (TextView) view.findViewById(R.id.txt_total);
        settleButton = (Button) view.findViewById(R.id.btn_settle);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        emptyButton.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        adapter = new CartAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // bind expands every group itself, so no expand arrow is shown.
        listView.setGroupIndicator(null);
        // Registers for CartEvent and LoginedOrRegisteredEvent; onDestroyView unregisters, so
        // events stop once the view is gone.
        eventBus.register(this);
        loadCart();
        return view;
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * When logged out, no request is sent and the login prompt shows directly; otherwise the reply
     * arrives in onDataLoaded under the CART_LIST tag.
     */
    private void loadCart() {
        if (!appContext.isLoggedIn()) {
            showLoggedOut();
            return;
        }
        CartApi.getCartList(createCallback(ApiPaths.CART_LIST));
    }

    /**
     * Clears the cart and leaves edit mode, whose bind redraws the login prompt, then resets the
     * main page's cart badge to 0.
     */
    private void showLoggedOut() {
        cart = null;
        setEditMode(false);
        eventBus.post(new AppMainEvent(AppMainEvent.CART_QTY, "0"));
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        if (ApiPaths.CART_SETTLE.equals(tag)) {
            Bundle bundle = new Bundle();
            // The settle reply is passed on in its string form under "data" for the confirm page.
            bundle.putString("data", data.toString());
            IntentUtils.startActivity(getActivity(), ConfirmOrderActivity.class, bundle);
            return;
        }
        cart = (CartProductList) data;
        bind();
        eventBus.post(new AppMainEvent(AppMainEvent.CART_QTY, cart.getTotal_qty()));
    }

    @Override
    protected void handleResult(Result result, String tag) {
        // Only a no-login result is handled here: the cart falls back to the logged-out state.
        if (result.isNoLogin()) {
            showLoggedOut();
        }
    }

    /**
     * Flattens every brand's products into one new list in brand order. A null cart or a null
     * brand list gives an empty list, which is how bind detects both the empty and the logged-out
     * state.
     */
    private List<CartProduct> products() {
        List<CartProduct> products = new ArrayList<>();
        if (cart != null && cart.getBrand_list() != null) {
            for (CartBrand brand : cart.getBrand_list()) {
                products.addAll(brand.getProduct_list());
            }
        }
        return products;
    }

    /** 列表、空或未登录的提示、底部的合计（编辑状态下为删除） */
    private void bind() {
        List<CartProduct> products = products();
        boolean empty = products.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        topBarView.setRightVisibility(empty ? View.GONE : View.VISIBLE);
        // A null cart means logged out, so the prompt and button lead to login; a loaded but empty
        // cart offers to go shopping instead.
        emptyText.setText(cart == null ? "登录后可以查看购物车中的商品" : "购物车还是空的");
        emptyButton.setText(cart == null ? "登录" : "去逛逛");
        if (empty) {
            promoteText.setVisibility(View.GONE);
            return;
        }
        adapter.setData(cart.getBrand_list(), editMode);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // The select-all box is checked only when every product has the flag for the current mode
        // set to "1"; for example, flags "1", "1", "0" leave it unchecked.
        boolean all = true;
        for (CartProduct product : products) {
            all &= "1".equals(editMode ? product.getEditSelected() : product.getSelected());
        }
        allCheck.setChecked(all);
        // Promotion lines are joined with spaces. A null list gives an empty string, which hides
        // the promotion text, and so does edit mode.
        String promote = cart.getPromote_text() == null ? "" : TextUtils.join(" ", cart.getPromote_text());
        promoteText.setText(promote);
        promoteText.setVisibility(editMode || promote.isEmpty() ? View.GONE : View.VISIBLE);
        totalText.setText(editMode ? "" : "合计：¥" + cart.getReal_pay());
        // The settle count comes from the server's selected quantity, not from counting local
        // flags.
        settleButton.setText("结算(" + cart.getSelected_qty() + ")");
        settleButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Every product's edit choice is cleared both when entering and when leaving edit mode, so a
     * delete never picks up choices from an earlier session.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        for (CartProduct product : products()) {
            product.setEditSelected("0");
        }
        topBarView.getTxtRight().setText(edit ? "完成" : "编辑");
        bind();
    }

    /**
     * REFRESH_CART reloads, and RESET_EDIT leaves edit mode only if it is on. UPDATE_CHECK_CART
     * finds one product by its group and child position; it is ignored while cart is null.
     */
    public void onEventMainThread(CartEvent event) {
        if (CartEvent.REFRESH_CART.equals(event.tag)) {
            loadCart();
        } else if (CartEvent.RESET_EDIT.equals(event.tag)) {
            if (editMode) {
                setEditMode(false);
            }
        } else if (CartEvent.UPDATE_CHECK_CART.equals(event.tag) && cart != null) {
            CartProduct product = cart.getBrand_list().get(event.groupPosition).getProduct_list().get(event.childPosition);
            // In edit mode the choice stays local and only redraws. Otherwise the server is asked
            // to change the selection, and its reply rebinds the whole cart.
            if (editMode) {
                product.setEditSelected(event.isCheck);
                bind();
            } else {
                List<String> ids = new ArrayList<>();
                ids.add(product.getProduct_id());
                CartApi.select(ids, event.isCheck, createCallback(ApiPaths.CART_SELECT));
            }
        }
    }

    /**
     * After a login or registration, the cart is loaded for the new user.
     */
    public void onEventMainThread(LoginedOrRegisteredEvent event) {
        loadCart();
    }

    @Override
    public void onQtyChanged(CartProduct product, int qty) {
        CartApi.updateQty(product.getProduct_id(), String.valueOf(qty), createCallback(ApiPaths.CART_UPDATE_QTY));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right:
                setEditMode(!editMode);
                break;
            case R.id.cbx_all:
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // wanted state, and it is applied to every product.
                if (editMode) {
                    for (CartProduct product : products()) {
                        product.setEditSelected(allCheck.isChecked() ? "1" : "0");
                    }
                    bind();
                } else {
                    List<String> ids = new ArrayList<>();
                    for (CartProduct product : products()) {
                        ids.add(product.getProduct_id());
                    }
                    CartApi.select(ids, allCheck.isChecked() ? "1" : "0", createCallback(ApiPaths.CART_SELECT));
                }
                break;
            case R.id.btn_settle:
                CartApi.settle(createCallback(ApiPaths.CART_SETTLE));
                break;
            case R.id.btn_delete:
                // Only products chosen in edit mode are deleted. With none chosen, a toast asks
                // for a choice and no request is sent.
                List<String> ids = new ArrayList<>();
                for (CartProduct product : products()) {
                    if ("1".equals(product.getEditSelected())) {
                        ids.add(product.getProduct_id());
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtils.show("请选择要删除的商品");
                } else {
                    CartApi.delete(ids, createCallback(ApiPaths.CART_DELETE));
                }
                break;
            case R.id.btn_empty:
                // When logged out, this opens login. Inside a standalone cart activity it closes
                // that activity, and on the main page it switches AppMain to page 0.
                if (cart == null) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                } else if (back) {
                    getActivity().finish();
                } else {
                    eventBus.post(new AppMainEvent(AppMainEvent.SET_CURRENT, 0));
                }
                break;
        }
    }
}
