/*
 * Shows the comments of one article and lets the user post comments, reply to them and delete
 * them. onCreate reads the article id and comment count from the intent, wires the views and calls
 * loadCommentData, which fetches a page of comments. showComment builds the comment list from
 * "list", and showSubComment attaches each comment's replies from "sublist" before binding the
 * list. The page, isHasMore and isposoin fields carry paging state between loads. iftype, isSub
 * and the two selected beans, set through commentHandler, decide whether sendSave posts a new
 * comment or a reply, and each successful post or delete reloads the list through loadCommentData.
 */
package com.zalvora.store.ui.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.adapter.FindCommentRecyclerAdapter;
import com.zalvora.store.bean.FindDetailsCommentBean;
import com.zalvora.store.bean.FindDetailsSubCommentBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindDetailsCommentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_comment_recylerview;
    private TextView tv_comment_more_button;
    //    在线留言
    private TextView tv_send;
    private EditText tvSearchD;
    private String article_id, article_comment_count;
    /**
     * Sent as the page parameter; it starts at 10 and grows by 10 after each response that reports
     * more data.
     */
    private int page = 10;
    private MyDialog dialog;
    /**
     * True until the first response that reports more data; while true, each load builds a new
     * adapter, and afterwards loads reuse it through replaceAll. Nothing here sets it back to
     * true.
     */
    private boolean isHasMore = true;
    /**
     * True means the next send is a plain comment; false means it is a reply to the selected
     * comment.
     */
    private boolean iftype = true;
    /**
     * Read only when iftype is false: it picks the sub-comment bean over the top-level bean as the
     * reply target.
     */
    private boolean isSub = false;
    private ArrayList<FindDetailsCommentBean> findListBeansList;
    /**
     * Size of the list before the latest reload, used as the scroll target after replaceAll.
     */
    private int isposoin;
    private FindCommentRecyclerAdapter adapterComment;
    private FindDetailsCommentBean findDetailsCommentBean;
    private FindDetailsSubCommentBean findDetailsSubCommentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_finddetail_commnet);
        MyExceptionHandler.getInstance().setContext(this);
        article_id = getIntent().getStringExtra("article_id");
        article_comment_count = getIntent().getStringExtra("article_comment_count");
        // The header uses the count passed in the intent, so it does not change after posting or
        // deleting.
        setCommonHeader(article_comment_count + "条评论");
        initViewID();
        loadCommentData(article_id);
    }

    private void loadCommentData(String article_id) {

        dialog = MyDialog.showDialog(this, 2);
        dialog.show();

        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_list&comment_object_id=" + article_id + "&key=" + MainApplication.getInstance().getLoginKey() + "&type=article&page="+page,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            dialog.dismiss();
                            try {
                                String json = data.getJson();
                                JSONObject jsonObject = new JSONObject(json);
                                // showComment must run first, because showSubComment walks the
                                // list it builds.
                                showComment(jsonObject.getString("list"));
                                showSubComment(jsonObject.getString("sublist"));
                                // Example: the first load, with page 10, reports more, so page
                                // becomes 20 and isHasMore turns false. The next tap on the button
                                // asks for page 20, and the adapter is refreshed instead of
                                // rebuilt.
                                if (data.isHasMore()) {
                                    tv_comment_more_button.setText("查看全部" + article_comment_count + "条评论>");
                                    page = page + 10;
                                    isHasMore = false;
                                } else {
                                    // With no more data, the button becomes an end marker and is
                                    // disabled so it can't start another load.
                                    tv_comment_more_button.setText("我是有底线的");
                                    tv_comment_more_button.setEnabled(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(FindDetailsCommentActivity.this,
                                    R.string.load_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }

    private void showSubComment(String list) throws JSONException {
        // An empty sublist arrives as the text "[]", which is an array rather than an object, so
        // it is skipped before parsing.
        if (!list.equals("[]")) {
            JSONObject jsonObject = new JSONObject(list);
            for (int i = 0; i < findListBeansList.size(); i++) {
                // sublist is an object keyed by comment id; comments with no entry keep whatever
                // replies their bean already had.
                if (!jsonObject.isNull(findListBeansList.get(i).getComment_id())) {
                    ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans = FindDetailsSubCommentBean.newInstanceList(jsonObject.getString(findListBeansList.get(i).getComment_id()));
                    findListBeansList.get(i).setFindDetailsSubCommentBeans(findDetailsSubCommentBeans);
                }
            }
        }

        if (isHasMore) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_comment_recylerview.setLayoutManager(layoutManager);
            adapterComment = new FindCommentRecyclerAdapter(context, commentHandler, findListBeansList);
            rv_comment_recylerview.setAdapter(adapterComment);
        } else {
            adapterComment.replaceAll(findListBeansList);

            // Scrolls to where the previous list ended, for example position 10 after the first
            // ten comments, so the newly loaded ones start in view.
            rv_comment_recylerview.scrollToPosition(isposoin);
        }
    }

    private void showComment(String list) {//评论列表

        if (isHasMore) {
            findListBeansList = FindDetailsCommentBean.newInstanceList(list);
        } else {
            // Recorded before the list is replaced, so that showSubComment can scroll to the old
            // end.
            isposoin = findListBeansList.size();
            findListBeansList = FindDetailsCommentBean.newInstanceList(list);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void initViewID() {
        rv_comment_recylerview = findViewById(R.id.rv_comment_recylerview);
        tv_comment_more_button = findViewById(R.id.tv_comment_more_button);
        tv_comment_more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCommentData(article_id);
            }
        });
        tvSearchD = findViewById(R.id.tvSearchD);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or empty input shows a toast and sends nothing; only other text reaches
                // sendSave.
                if (tvSearchD.getText().toString().equals("") || ShopHelper.isEmpty(tvSearchD.getText().toString())) {
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendSave();
                }
            }
        });
    }

    private void sendSave() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_object_id", article_id);
        params.put("comment_type", "article");
        params.put("comment_message", tvSearchD.getText().toString());
        // comment_id is added only for replies; without it the request creates a top-level
        // comment.
        if (!iftype) {
            if (isSub) {
                params.put("comment_id", findDetailsSubCommentBean.getComment_id());
            } else {
                params.put("comment_id", findDetailsCommentBean.getComment_id());
            }

        }
        params.put("key", MainApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_save", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // Emptying the list first means that, when the adapter is reused, isposoin
                    // becomes 0 on the reload and the view scrolls to the top.
                    if (findListBeansList != null) {
                        findListBeansList.clear();
                    }
                    tvSearchD.setText("");
                    // the reply is sent: the next comment is a comment again
                    iftype = true;
                    isSub = false;
                    tvSearchD.setHint(R.string.comment_hint);
                    loadCommentData(article_id);
                } else {
                    // On failure the raw response text is shown as the toast message.
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 1: reply to comment, 3: reply to sub comment, 4: delete sub comment, 2: delete comment
    Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler is handed to FindCommentRecyclerAdapter. Codes 1 and 3 only store the
            // target and switch the input into reply mode, so nothing is sent until the send
            // button is tapped, while codes 2 and 4 delete at once.
            switch (msg.what) {
                case 1:
                    // The stored bean supplies the comment_id that sendSave adds to the reply.
                    findDetailsCommentBean = (FindDetailsCommentBean) msg.obj;

                    tvSearchD.setHint("回复 ："+" @" + findDetailsCommentBean.getMember_name());
                    iftype = false;
                    isSub = false;
                    break;
                case 3:
                    findDetailsSubCommentBean = (FindDetailsSubCommentBean) msg.obj;
                    tvSearchD.setHint("回复 ："+ " @" + findDetailsSubCommentBean.getMember_name());
                    iftype = false;
                    isSub = true;
                    break;
                case 4:
                    FindDetailsSubCommentBean findDetailsSubCommentBean = (FindDetailsSubCommentBean) msg.obj;
                    deletComment(findDetailsSubCommentBean.getComment_id());
                    break;
                case 2:
                    FindDetailsCommentBean findDetailsSubCommentBean1 = (FindDetailsCommentBean) msg.obj;
                    deletComment(findDetailsSubCommentBean1.getComment_id());
                    break;
            }
        }
    };

    /**
     * Deletes one comment or sub-comment by id and shows the response text either way; on success
     * it first reloads the list so the removed entry disappears.
     */
    private void deletComment(String comment_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_type", "article");
        params.put("comment_id", comment_id);
        params.put("key", MainApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_drop", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    loadCommentData(article_id);
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
