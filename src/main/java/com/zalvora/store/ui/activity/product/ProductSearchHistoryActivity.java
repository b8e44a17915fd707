/*
 * Runs the product search entry screen: it shows saved history keywords and server-supplied hot
 * keywords as tappable tags, requests suggestions as the text changes, and opens
 * ProductSearchActivity with the chosen keyword. The history list is read from appContext under
 * "historys" in onResume and written back in onPause. Between those two calls, addHistory moves
 * each searched keyword to the front. Server replies come back through onDataLoaded, which tells
 * hot words from suggestions by their ApiPaths action string. initData sets listeners on the views
 * that initViews looks up, so initViews must already have run.
 */
package com.zalvora.store.ui.activity.product;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.CouponApi;
import com.zalvora.store.api.ProductSearchApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.model.ProductSearch;
import com.zalvora.store.ui.adapter.SearchItemAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.zalvora.store.ui.view.FlowLayout;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.RequestConfig;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchHistoryActivity extends AppBaseActivity implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Holds the history tags, which showHistoryTags rebuilds from historyList each time it is
     * called.
     */
    private FlowLayout historyFlowLayout;
    private ImageButton backButton;
    private EditTextWithDel searchEdit;
    private TextView rightText;
    private FlowLayout hotFlowLayout;
    private ListView searchListView;
    private ImageView deleteIcon;
    /**
     * Newest keyword first. onResume replaces this list with the shared copy, and onPause stores
     * it back, so edits made here are lost if they happen after onPause.
     */
    private List<String> historyList;
    private SearchItemAdapter searchAdapter;
    /**
     * Keeps the latest suggestion response, because onItemClick maps a row position back to a word
     * through this object rather than through the adapter.
     */
    private ProductSearch productSearch;

    private String keyword;
    /**
     * Read from the "tag" extra. Only the value 20 causes the incoming keyword to be shown in the
     * search box.
     */
    private int tagType;
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);
        searchEdit = (EditTextWithDel) findViewById(R.id.edt_content);
        rightText = (TextView) findViewById(R.id.txt_right);
        hotFlowLayout = (FlowLayout) findViewById(R.id.flowLayout_hot);
        deleteIcon = (ImageView) findViewById(R.id.txt_delete);
        historyFlowLayout = (FlowLayout) findViewById(R.id.flowLayout_clock);
        searchListView = (ListView) findViewById(R.id.list_searche);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.product_search_history;
    }


    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchAdapter = new SearchItemAdapter(this, R.layout.search_item);
        searchListView.setOnItemClickListener(this);
        // Asks for hot words once per initData call. Each reply appends tags to hotFlowLayout
        // without clearing it first.
        ProductSearchApi.getHotWords(createCallback(ApiPaths.HOT_SEARCH_WORDS, false));
        if(extras != null){
            tagType = extras.getInt("tag");
            keyword = Uri.decode(extras.getString("fan_key"));
            // The text watcher is already attached at this point, so setText here also fires
            // afterTextChanged and sends a suggestion request for the prefilled keyword.
            if (tagType==20) {
                searchEdit.setText(keyword);
                searchEdit.setSelection(searchEdit.length());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current list reference so that the next onResume, on this screen or on a new
        // one, sees keywords added by addHistory.
        appContext.put("historys", historyList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first visit nothing is stored, so the empty default list gives no history tags
        // and hides the delete icon.
        historyList = appContext.getOrDefault("historys", new ArrayList());
        showHistoryTags();
        if (null != historyList && historyList.size() > 0) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.txt_delete:
                // Clearing only happens after the user confirms in the dialog built by
                // showClearHistoryDialog.
                showClearHistoryDialog("是否删除历史记录？");
                break;

            case R.id.imgBtn_back:
                finish();
                break;
            case R.id.txt_right:
                search();
                break;
        }
    }

    public void showClearHistoryDialog(String message) {

        final Dialog dialogCustom = new Dialog(this, R.style.MyDialogStyle);
        dialogCustom.setContentView(R.layout.dialog_init);

        ((TextView) dialogCustom.findViewById(R.id.dialog_message_2)).setText(message);
        ((TextView) dialogCustom.findViewById(R.id.cancel_2)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCustom.dismiss();
            }
        });
        ((TextView) dialogCustom.findViewById(R.id.ok_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the list and removes the stored key, so onPause later stores this empty
                // list and the history stays cleared.
                historyList = new ArrayList<>();
                appContext.remove("historys");
                showHistoryTags();
                deleteIcon.setVisibility(View.GONE);
                dialogCustom.dismiss();
            }
        });

        dialogCustom.show();

    }

    @Override
    protected void onDataLoaded(Object result, String action) {
        if (action.equals(ApiPaths.SEARCH_SUGGESTIONS)) {
            // The suggestion list is hidden when the reply holds no words, and it is shown again
            // as soon as a later reply has any.
            productSearch = (ProductSearch) result;
            searchAdapter.setData(productSearch.getWord_list());
            searchListView.setAdapter(searchAdapter);
            if (searchListView.getCount() <= 0) {
                searchListView.setVisibility(View.GONE);
            } else {
                searchListView.setVisibility(View.VISIBLE);
            }
        }
        if (action.equals(ApiPaths.HOT_SEARCH_WORDS)) {

            List<String> temp = (List<String>) result;
            for (int i = 0; i < temp.size(); i++) {
                hotFlowLayout.addView(createTagView(temp.get(i)));
            }
        }

    }

    /**
     * Keeps each keyword only once and puts it at the front. Example: with [a, b, c], adding "b"
     * gives [b, a, c], and adding "d" gives [d, b, a, c]. There is no size limit.
     */
    private void addHistory(String key) {
        if (historyList.contains(key)) {
            historyList.remove(key);
        }
        historyList.add(0, key);
    }

    /**
     * Removes the old tags first, because it is called on every resume and after clearing, and
     * would otherwise add duplicate tags.
     */
    private void showHistoryTags() {
        historyFlowLayout.removeAllViews();
        for (String his : historyList) {
            historyFlowLayout.addView(createTagView(his));
        }
    }

    /**
     * Builds one tag for both hot words and history. Tapping a tag records it in history and opens
     * the search. The history tags themselves are not redrawn until the next onResume.
     */
    private TextView createTagView(final String text) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelOffset(R.dimen.px50dp));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.c_666666));
        textView.setBackgroundResource(R.drawable.rect_line_dadada_6);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px14dp), 0, getResources().getDimensionPixelOffset(R.dimen.px14dp), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addHistory(text);
                Bundle bundle = new Bundle();
                bundle.putString("keyword", text);
                IntentUtils.startActivity(activity, ProductSearchActivity.class, bundle);
            }
        });
        return textView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including when the box is emptied. Loading and error UI are turned
        // off so that the request does not interrupt typing.
        RequestConfig requestConfig = createCallback(ApiPaths.SEARCH_SUGGESTIONS, false);
        requestConfig.showLoading = false;
        requestConfig.showError = false;
        CouponApi.getSearchWords(searchEdit.getText().toString(), "", requestConfig);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        // Any editor action, or only the key-down of a key event, triggers search. Returning false
        // leaves the action to the default handling too.
        return false;
    }

    /**
     * Does nothing when the box is empty. The same trimmed text is both recorded in history and
     * passed as "keyword", so the two always match.
     */
    private void search() {
        if (!StringUtils.isTextEmpty(searchEdit)) {
            addHistory(searchEdit.getText().toString().trim());
            Bundle bundle = new Bundle();
            bundle.putString("keyword", searchEdit.getText().toString().trim());
            IntentUtils.startActivity(this, ProductSearchActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the word list from the latest suggestion response that was set on the
        // adapter at the same time.
        if (productSearch.getWord_list().get(i) != null) {
            addHistory(productSearch.getWord_list().get(i).getName());
            Bundle bundle = new Bundle();
            bundle.putString("keyword", productSearch.getWord_list().get(i).getName());
            IntentUtils.startActivity(this, ProductSearchActivity.class, bundle);
        }
    }
}
