/*
 * Binds a list of top-level comments to rows that show avatar, masked name, message, time, like
 * count and a reply-or-delete action, each with a nested RecyclerView of its replies served by
 * FindCommentSubRecyclerAdapter. Reply and delete taps go to the shared Handler as Messages, while
 * like taps and reply loading post to the server through RemoteDataHandler and update views in the
 * callbacks. Rows with more than two replies show only two plus a toggle. Each toggle tap first
 * calls switchSubState to swap in that row's paging state, then either CommentSubmore loads the
 * next batch or downSubCommnent collapses back to two rows. page, isup, subState and subOwner
 * together hold that expand state, shared by all rows.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.FindDetailsCommentBean;
import com.zalvora.store.bean.FindDetailsSubCommentBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.TimeUtil;
import com.zalvora.store.widght.CircleImageViewNew;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCommentRecyclerAdapter extends RecyclerView.Adapter<FindCommentRecyclerAdapter.BaseViewHolder> {


    /**
     * The constructor replaces this with the caller's list object, so the adapter works on that
     * list itself; getItemCount guards against it being null.
     */
    private ArrayList<FindDetailsCommentBean> dataList = new ArrayList<>();
    private Handler handler;
    private Context context;
    /**
     * page and isup hold the state of the row whose "view all" toggle was tapped last; the state of
     * other rows is kept in subState by comment id. page starts at 10 and grows by 10 per loaded
     * batch. isup true means the next tap loads more; false means it collapses.
     */
    private int page=10;
    private boolean isup=true;
    /**
     * Saved expand state per comment id as {page, isup ? 1 : 0}. The row named by subOwner keeps
     * its live state in page and isup instead, and switchSubState moves state between the two.
     */
    private HashMap<String, int[]> subState = new HashMap<>();
    /**
     * Comment id of the row whose state page and isup currently hold; null until the first toggle
     * tap, so nothing is saved on that tap.
     */
    private String subOwner;

    //替换或者添加全部数据
    public void replaceAll(ArrayList<FindDetailsCommentBean> list) {
        // Clears before adding, so a null or empty list leaves the adapter empty and
        // notifyDataSetChanged redraws it with no rows.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    //添加更多数据
    public void addlist(ArrayList<FindDetailsCommentBean> list) {
        // Appends without notifying the RecyclerView, so the new rows are drawn only after a
        // notify call or a full rebind.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // viewType is not read: every row is a OneViewHolder on the same layout.
        return new OneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.find_comment_recyleritem, viewGroup, false));
    }

    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        FindDetailsCommentBean bean = dataList.get(i);
        // Dispatches through BaseViewHolder.setData, which OneViewHolder overrides; the position
        // is passed but not used there.
        baseViewHolder.setData(bean, i);

    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public FindCommentRecyclerAdapter(Context context, Handler handler, ArrayList<FindDetailsCommentBean> list) {
        this.dataList = list;
        this.handler = handler;
        this.context = context;
    }

    /**
     * 定义ViewHolder
     */
    private class OneViewHolder extends BaseViewHolder {


        private CircleImageViewNew ivImage;
        private TextView tv_find_Name, tv_find_shape, tv_find_username, tv_find_diannumer, tv_find_hui,tv_sub_number;
        private ImageView tv_find_dianimage,iv_sub_up;
        private RecyclerView recylerview;
        private LinearLayout ll_subcomment,ll_sub_list;
        /**
         * Bean of the most recent bind. Like callbacks compare against it because a recycled
         * holder may show another comment by the time the server replies.
         */
        private FindDetailsCommentBean boundBean;

        public OneViewHolder(View itemView) {
            super(itemView);

            ivImage = (CircleImageViewNew) itemView.findViewById(R.id.iv_find_image);
            tv_find_Name = itemView.findViewById(R.id.tv_find_Name);
            tv_find_shape = itemView.findViewById(R.id.tv_find_shape);
            tv_find_username = itemView.findViewById(R.id.tv_find_username);
            tv_find_diannumer = itemView.findViewById(R.id.tv_find_diannumer);
            tv_find_dianimage = itemView.findViewById(R.id.tv_find_dianimage);
            tv_find_hui = itemView.findViewById(R.id.tv_find_hui);
            recylerview = itemView.findViewById(R.id.recylerview);
            ll_subcomment = itemView.findViewById(R.id.ll_subcomment);
            tv_sub_number = itemView.findViewById(R.id.tv_sub_number);
            iv_sub_up = itemView.findViewById(R.id.iv_sub_up);
            ll_sub_list=itemView.findViewById(R.id.ll_sub_list);

        }

        @Override
        void setData(Object object, int position) {
            if (object != null) {
                FindDetailsCommentBean bean = (FindDetailsCommentBean) object;
                boundBean = bean;
                // Glide shows the launcher icon until the avatar loads, and caches both the source
                // and the transformed image on disk.
                Glide.with(itemView.getContext()).load(bean.getMember_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_launcher).into(ivImage);
                // Up to the first 2 characters are kept; "abcdef" shows as "ab****".
                tv_find_Name.setText(bean.getMember_name().substring(0, Math.min(2, bean.getMember_name().length())) + "****");
                tv_find_shape.setText(bean.getComment_message());
                // Times that contain a hyphen are passed through TimeUtil.timejie; any other value
                // is shown unchanged.
                if (bean.getComment_time().indexOf("-") != -1) {
                    tv_find_username.setText(TimeUtil.timejie(bean.getComment_time()));
                } else {
                    tv_find_username.setText(bean.getComment_time());

                }
                tv_find_diannumer.setText(bean.getComment_up());
                // ifup 0 shows the find_no drawable; any other value shows find_yes.
                if (bean.getIfup() == 0) {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_no);
                } else {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);

                }

                // ishf 0 labels the action delete, any other value reply; the click handler below
                // reads this label back to pick the message code.
                if (bean.getIshf() == 0) {
                    tv_find_hui.setText("·删除");
                } else {
                    tv_find_hui.setText("·回复");
                }
                // A null or empty reply list hides the whole reply area. The nested list gets a
                // new layout manager and adapter on every bind.
                if (bean.getFindDetailsSubCommentBeans()!=null&&bean.getFindDetailsSubCommentBeans().size()>0){
                    ll_sub_list.setVisibility(View.VISIBLE);
                    //把子评论集合bean传递至适配器
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recylerview.setLayoutManager(linearLayoutManager);
                    FindCommentSubRecyclerAdapter adapterSubComment;
                    // With more than two replies only the first two are shown and the toggle
                    // reports the full count; e.g. five replies show two rows and the count 5.
                    if (bean.getFindDetailsSubCommentBeans().size()>2){
                        //显示查看所有回复UI
                        ll_subcomment.setVisibility(View.VISIBLE);
                        tv_sub_number.setText("查看全部"+String.valueOf(bean.getFindDetailsSubCommentBeans().size())+"条回复");
                        // 先截取出bean里面的子评论集合的2个数据显示到界面
                        ArrayList<FindDetailsSubCommentBean> findListBeansList = new ArrayList<>();
                        // Copies into a separate list so the adapter can grow and shrink it while
                        // the bean's full reply list stays intact for the count text and for
                        // collapsing.
                        for (int j=0;j<2;j++){
                            FindDetailsSubCommentBean findlist=bean.getFindDetailsSubCommentBeans().get(j);
                            findListBeansList.add(findlist);
                        }
                        adapterSubComment = new FindCommentSubRecyclerAdapter(context,handler, findListBeansList);
                        //查看全部子评论点击事件
                        FindCommentSubRecyclerAdapter finalAdapterComment = adapterSubComment;
                        // This list is the same object the sub adapter holds as its data, so
                        // clearing and refilling it on collapse changes the adapter's rows
                        // directly.
                        ArrayList<FindDetailsSubCommentBean> finalFindListBeansList = findListBeansList;
                        ll_subcomment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //展开时加载更多子评论，否则收起为前2条
                                switchSubState(bean.getComment_id());
                                if(isup){
                                    //请求后台获取当前页的子评论
                                    CommentSubmore(bean.getComment_id(),page,ll_subcomment, finalAdapterComment,tv_sub_number,iv_sub_up);
                                }else {
                                    // Collapse path: refills the adapter's own list with the
                                    // bean's first two replies before downSubCommnent resets the
                                    // labels and state.
                                    finalFindListBeansList.clear();
                                    for (int i=0;i<2;i++){
                                        FindDetailsSubCommentBean findlist=bean.getFindDetailsSubCommentBeans().get(i);
                                        finalFindListBeansList.add(findlist);
                                    }
                                    //把子评论集合bean传递至适配器
                                    downSubCommnent(finalFindListBeansList,bean,finalAdapterComment,tv_sub_number,iv_sub_up);

                                }
                            }
                        });
                    }else {
                        //隐藏查看所有回复UI
                        ll_subcomment.setVisibility(View.GONE);
                        // Two or fewer replies: the adapter gets the bean's list itself and no
                        // toggle is shown.
                        adapterSubComment = new FindCommentSubRecyclerAdapter(context,handler, bean.getFindDetailsSubCommentBeans());
                    }
                    recylerview.setAdapter(adapterSubComment);
                }else {
                    ll_sub_list.setVisibility(View.GONE);
                }

                //回复或删除点击事件
                tv_find_hui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // msg.obj carries the bean; what is 2 for delete and 1 for reply, distinct
                        // from the 4 and 3 the sub-comment adapter sends.
                        Message msg = Message.obtain();
                        msg.obj = bean;
                        if (tv_find_hui.getText().toString().equals("·删除")) {
                            msg.what = 2;
                        } else {
                            msg.what = 1;
                        }
                        handler.sendMessage(msg);
                    }
                });
                //点赞事件
                tv_find_dianimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Sends the comment id and the stored login key; the result is handled in
                        // the callback.
                        params.put("comment_id", bean.getComment_id());
                        params.put("key", MainApplication.getInstance().getLoginKey());
                        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_up", params, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                String json = data.getJson();
                                // Two checks: the transport code from ResponseData, then the code
                                // field inside the JSON body. A non-200 transport code shows the
                                // raw body text as a toast.
                                if (data.getCode() == 200) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        // Any body code other than 200 shows the already-liked
                                        // toast; a parse failure is only printed.
                                        if (code == 200) {
                                            // Only the views change, and only while this holder
                                            // still shows the bean; the bean keeps its old count
                                            // and ifup. A rebind therefore shows the loaded values
                                            // again.
                                            if (boundBean == bean) {
                                                tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);
                                                // Shows the loaded count plus one, e.g. a count of 7
                                                // shows as 8.
                                                int m = Integer.valueOf(bean.getComment_up());
                                                m += 1;
                                                tv_find_diannumer.setText(String.valueOf(m));
                                            }
                                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "赞过了", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }

        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default does nothing; OneViewHolder overrides it with the actual binding.
         */
        void setData(Object object, int position) {

        }

    }
    /**
     * Loads one batch of replies for comment_id and appends it to the row's sub adapter. mypage is
     * sent as the page parameter, while the trimming and paging in the callback read the field
     * page. ll_subcomment, tv_sub_number and iv_sub_up are that row's toggle views.
     */
    private void CommentSubmore(String comment_id, int mypage, LinearLayout ll_subcomment, FindCommentSubRecyclerAdapter adapterSubComment, TextView tv_sub_number, ImageView iv_sub_up) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_id", comment_id);
        params.put("key", MainApplication.getInstance().getLoginKey());
        params.put("page", String.valueOf(mypage));
        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_sublist", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // list holds the reply array as text, parsed by
                        // FindDetailsSubCommentBean.newInstanceList.
                        String list = jsonObject.getString("list");
                        ArrayList<FindDetailsSubCommentBean> findListBeansList = FindDetailsSubCommentBean.newInstanceList(list);
                        // Past the first batch, the first page minus 10 entries are dropped before
                        // appending; e.g. with page 20, m is 10 and a 25-entry list keeps its last
                        // 15. The list needs at least m entries, since remove(0) on an empty list
                        // throws IndexOutOfBoundsException, and only JSONException is caught here.
                        if (page>10){
                           int m=page-10;
                            for (int i=0;i<m;i++){
                                findListBeansList.remove(0);
                            }
                        }
                        // addlist does not notify, hence the explicit notifyDataSetChanged.
                        adapterSubComment.addlist(findListBeansList);
                        adapterSubComment.notifyDataSetChanged();
                        //判断是否显示更多条
                        if (data.isHasMore()) {
                            ll_subcomment.setVisibility(View.VISIBLE);
                            // Advances the page for the next tap, e.g. 10 becomes 20.
                            FindCommentRecyclerAdapter.this.page=page+10;
                        } else {
                            // No more data, so the next tap on this row collapses instead of
                            // loading.
                            isup=false;
                            // Switches the toggle to its collapse label and the qb_ad_expand icon.
                            tv_sub_number.setText("收起全部评论");
                            iv_sub_up.setBackgroundResource(R.drawable.qb_ad_expand);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Restores the two-row view of a row: its adapter keeps two replies, the toggle shows the full
     * count again with the qb_ad_coll icon, and page and isup return to 10 and true, ready for the
     * next load.
     */
    private void downSubCommnent(ArrayList<FindDetailsSubCommentBean> finalFindListBeansList, FindDetailsCommentBean bean, FindCommentSubRecyclerAdapter finalAdapterComment, TextView tv_sub_number, ImageView iv_sub_up) {
        //重新设置适配器子item，只保留前2条
        finalAdapterComment.replaceAll(finalFindListBeansList);
        finalAdapterComment.notifyDataSetChanged();
        //查看所有子评论恢复
        tv_sub_number.setText("查看全部"+String.valueOf(bean.getFindDetailsSubCommentBeans().size())+"条回复");
        iv_sub_up.setBackgroundResource(R.drawable.qb_ad_coll);
        isup=true;
        page=10;
    }

    /**
     * Swaps the shared page and isup to the tapped row. E.g. row A loads once (page 20, isup true)
     * and then row B is tapped: A is saved as {20, 1} and B starts at {10, true}; tapping A again
     * restores page 20.
     */
    private void switchSubState(String commentId) {
        if (subOwner != null) {
            subState.put(subOwner, new int[]{page, isup ? 1 : 0});
        }
        int[] s = subState.get(commentId);
        page = s != null ? s[0] : 10;
        // A missing entry counts as true, so a row never tapped loads on its first tap.
        isup = s == null || s[1] == 1;
        subOwner = commentId;
    }
}
