/*
 * Shows one Find article, chosen by the article_id extra, with its picture, author, text, linked
 * goods, like state and comment count. The like state starts from the ifup and article_up extras
 * so the like row is filled before any answer arrives. loadData then replaces it with the server's
 * values on every onResume. The like icon posts a like and, on success, raises the local count by
 * one. The comment link opens the comment screen with the id and the last loaded comment count.
 * showUp redraws the like row from ifup and article_up, which the launch extras, loadData and the
 * like request all write.
 */
package com.zalvora.store.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.FindGoodsListAdapter;
import com.zalvora.store.bean.FindDetailsGoodsImageBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Find article (extra article_id): its picture, text and goods, its thumbs-up (extras ifup and
 * article_up until it is loaded) and the way to its comments.
 */
public class FindDetailsActivity extends BaseActivity {
    private String article_id;
    /**
     * Starts at "0" so the comment screen gets a count even when it is opened before the first
     * load finishes.
     */
    private String article_comment_count = "0";
    /**
     * Non-zero means liked. It is set from the extras, from each load and after a successful like,
     * and read by showUp.
     */
    private int ifup;
    private String article_up;
    private ImageView ivUp;
    private TextView tvUp, tvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_details);
        setCommonHeader(getString(R.string.find_details_title));
        article_id = getIntent().getStringExtra("article_id");
        // Only the string "1" counts as liked; a missing extra gives 0.
        ifup = "1".equals(getIntent().getStringExtra("ifup")) ? 1 : 0;
        article_up = getIntent().getStringExtra("article_up");
        ivUp = findViewById(R.id.ivUp);
        tvUp = findViewById(R.id.tvUp);
        tvComment = findViewById(R.id.tvComment);
        // Drawn from the extras before any load, so the like row is filled while loadData runs.
        showUp();
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleUp();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindDetailsCommentActivity.class);
                intent.putExtra("article_id", article_id);
                intent.putExtra("article_comment_count", article_comment_count);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // comments written on the comment screen change the count shown here
        loadData();
    }

    private void showUp() {
        // A non-zero ifup, such as the server's 1 or the 1 set after a like, shows the liked
        // drawable.
        ivUp.setBackgroundResource(ifup == 0 ? R.drawable.find_no : R.drawable.find_yes);
        tvUp.setText(article_up);
    }

    private void loadData() {
        // Runs from every onResume, so all views and the goods strip are filled again each time
        // the screen comes back to the front.
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=cms_article&op=article_detail&article_id=" + article_id + "&key=" + MainApplication.getInstance().getLoginKey(),
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A transport code other than 200 shows the API error from the body and
                        // leaves the current views as they are.
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(context, data.getJson());
                            return;
                        }
                        try {
                            JSONObject article = new JSONObject(data.getJson());
                            ShopHelper.loadImage(context, (ImageView) findViewById(R.id.ivImage), article.optString("article_image"));
                            ShopHelper.loadImage(context, (ImageView) findViewById(R.id.ivAvatar), article.optString("member_avatar"));
                            ((TextView) findViewById(R.id.tvTitle)).setText(article.optString("article_title"));
                            ((TextView) findViewById(R.id.tvAuthor)).setText(article.optString("member_name"));
                            ((TextView) findViewById(R.id.tvTime)).setText(article.optString("article_time"));
                            ((TextView) findViewById(R.id.tvContent)).setText(Html.fromHtml(article.optString("article_content")));
                            // optInt gives 0 when ifup is missing or not numeric, which shows as
                            // not liked.
                            ifup = article.optInt("ifup");
                            article_up = article.optString("article_up");
                            showUp();
                            // Stored in the field so the comment button passes the latest loaded
                            // count to the comment screen.
                            article_comment_count = article.optString("article_comment_count");
                            tvComment.setText(getString(R.string.find_comment_count, article_comment_count));
                            // The "[]" fallback makes a missing goods_list parse to an empty list.
                            ArrayList<FindDetailsGoodsImageBean> goods = gson.fromJson(article.optString("goods_list", "[]"),
                                    new TypeToken<ArrayList<FindDetailsGoodsImageBean>>() {
                                    }.getType());
                            RecyclerView rvGoods = findViewById(R.id.rvGoods);
                            // A new horizontal layout manager and a new adapter are set on each
                            // load, replacing the previous goods strip.
                            rvGoods.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                            rvGoods.setAdapter(new FindGoodsListAdapter(context, goods));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Likes the article once, as the article list does. */
    private void articleUp() {
        // The article id and the login key are sent as form fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("key", MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=cms_article&op=article_up", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    // The transport code and the body's own code must both be 200. Any other body
                    // code is taken as already liked and leaves the local state unchanged.
                    if (new JSONObject(data.getJson()).getInt("code") == 200) {
                        ifup = 1;
                        // The count is raised locally instead of reloading, so "12" becomes "13";
                        // article_up must hold an integer string at this point.
                        article_up = String.valueOf(Integer.valueOf(article_up) + 1);
                        showUp();
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "赞过了", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
