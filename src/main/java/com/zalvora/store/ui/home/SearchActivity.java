/*
 * Runs a goods search from three sources that all go into search: text typed and sent with the
 * keyboard's search key or the button, a hot word, or a history entry. History is a JSON array
 * string in shared preferences, newest first, rewritten on each search and redrawn as tappable
 * words. Hot words are fetched once in onCreate and drawn the same way. Clearing history goes
 * through a confirmation dialog.
 */
package com.zalvora.store.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopDataHelper;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.DeleteHistoryDiaLog;
import com.zalvora.store.ui.type.GoodsListFragmentManager;
import com.zalvora.store.utils.SPUtils;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods search: a keyword typed, a hot word or a past search opens the goods found. An empty keyword
 * searches the hot term shown as the hint; without one it is refused. The last ten searches are kept.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Preference key for the history array.
     */
    private static final String HISTORY = "search_history";
    /**
     * Cap on stored searches, counting the newest one.
     */
    private static final int HISTORY_SIZE = 10;

    private EditText searchInput;
    private FlexboxLayout historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = findViewById(R.id.searchInput);
        historyLayout = findViewById(R.id.historyLayout);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                // Other editor actions get the default handling.
                return false;
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString());
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteHistoryDiaLog(SearchActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing writes an empty array rather than removing the key, and the
                        // list is redrawn at once.
                        SPUtils.setParam(SearchActivity.this, HISTORY, "[]");
                        showHistory();
                    }
                }).show();
            }
        });
        ShopDataHelper.getSearchHot(searchInput);
        loadHotWords();
        showHistory();
    }

    private void loadHotWords() {
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=index&op=search_key_list", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 leaves the hot area as it is.
                if (data.getCode() != 200) {
                    return;
                }
                try {
                    JSONArray list = new JSONObject(data.getJson()).optJSONArray("list");
                    // A reply without a list clears the hot area, and parse errors are only
                    // logged.
                    fill((FlexboxLayout) findViewById(R.id.hotLayout), list == null ? new JSONArray() : list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private JSONArray history() {
        try {
            // The stored value defaults to "[]", and an unparsable value also gives an empty array
            // instead of an exception.
            return new JSONArray((String) SPUtils.getParam(this, HISTORY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void showHistory() {
        JSONArray history = history();
        fill(historyLayout, history);
        // The history title hides when nothing is stored.
        findViewById(R.id.historyTitle).setVisibility(history.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void fill(FlexboxLayout layout, JSONArray words) {
        // Old words are removed first, so each call redraws the layout from scratch.
        layout.removeAllViews();
        for (int i = 0; i < words.length(); i++) {
            // Each click listener captures its own word and searches it.
            final String word = words.optString(i);
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.search_word_item, layout, false);
            view.setText(word);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            layout.addView(view);
        }
    }

    private void search(String keyword) {
        // Surrounding spaces are dropped, so " tea " and "tea" count as the same search.
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            keyword = application.getSearchHotValue();
        }
        // When ShopHelper.isEmpty reports the keyword empty even after the fallback, a message is
        // shown and nothing is stored or opened.
        if (ShopHelper.isEmpty(keyword)) {
            ShopHelper.showMessage(this, getString(R.string.search_empty));
            return;
        }
        JSONArray history = history();
        // The new keyword goes first and any older copy is skipped, so a repeat moves to the
        // front; for example, history [b, a, c] and keyword a give [a, b, c]. Copying stops at
        // HISTORY_SIZE entries.
        JSONArray kept = new JSONArray().put(keyword);
        for (int i = 0; i < history.length() && kept.length() < HISTORY_SIZE; i++) {
            if (!keyword.equals(history.optString(i))) {
                kept.put(history.optString(i));
            }
        }
        SPUtils.setParam(this, HISTORY, kept.toString());
        showHistory();
        // The result list gets the keyword both as keyword and as gc_name.
        startActivity(new Intent(this, GoodsListFragmentManager.class).putExtra("keyword", keyword).putExtra("gc_name", keyword));
    }
}
