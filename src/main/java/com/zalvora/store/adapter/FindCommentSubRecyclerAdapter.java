/*
 * Binds a row's list of replies, each showing avatar, masked name, message, time, like count and a
 * reply-or-delete action. Replies that quote another user get a styled " @name" segment built by
 * color. Reply and delete taps send Messages with what 3 or 4 to the Handler the parent passes in,
 * and like taps post to the server and raise the shown count in the callback. The parent
 * FindCommentRecyclerAdapter grows the list with addlist and shrinks it with replaceAll, calling
 * notifyDataSetChanged itself.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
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

public class FindCommentSubRecyclerAdapter extends RecyclerView.Adapter<FindCommentSubRecyclerAdapter.BaseViewHolder> {


    /**
     * The constructor replaces this with the caller's list: for a row with two or fewer replies
     * that is the parent bean's list, for longer rows the parent's two-row copy.
     */
    private ArrayList<FindDetailsSubCommentBean> dataList = new ArrayList<>();
    private Handler handler;

    private Context context;

    //替换或者添加全部数据
    public void replaceAll(ArrayList<FindDetailsSubCommentBean> list) {
        // Copies the argument before clearing, so passing this adapter's own dataList, as the
        // parent's collapse does, keeps its entries. list must not be null, since addAll on null
        // throws NullPointerException. Does not notify.
        ArrayList<FindDetailsSubCommentBean> findlist = new ArrayList<>();
        findlist.addAll(list);
        dataList.clear();
        if (findlist.size() > 0) {
            dataList.addAll(findlist);
        }
    }
    //添加更多数据
    public void addlist(ArrayList<FindDetailsSubCommentBean> list) {
        // Appends without notifying; the parent follows with notifyDataSetChanged.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Every row uses the same layout and holder; viewType is not read.
        return new OneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.find_comment_sub_recyleritem, viewGroup, false));
    }

    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        FindDetailsSubCommentBean bean = dataList.get(i);
        baseViewHolder.setData(bean, i);

    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Keeps the given list object as its data, so changes the caller makes to that list change the
     * rows.
     */
    public FindCommentSubRecyclerAdapter(Context context, Handler handler, ArrayList<FindDetailsSubCommentBean> list) {
        this.dataList = list;
        this.handler = handler;
        this.context = context;
    }

    /**
     * 定义ViewHolder
     */
    private class OneViewHolder extends BaseViewHolder {


        private CircleImageViewNew ivImage;
        private TextView tv_find_Name, tv_find_shape, tv_find_username, tv_find_diannumer, tv_find_hui;
        private ImageView tv_find_dianimage;
        /**
         * Bean of the latest bind, checked in the like callback so a recycled holder now showing
         * another reply is not updated.
         */
        private FindDetailsSubCommentBean boundBean;


        public OneViewHolder(View itemView) {
            super(itemView);

            ivImage = (CircleImageViewNew) itemView.findViewById(R.id.iv_find_image);
            tv_find_Name = itemView.findViewById(R.id.tv_find_Name);
            tv_find_shape = itemView.findViewById(R.id.tv_find_shape);
            tv_find_username = itemView.findViewById(R.id.tv_find_username);
            tv_find_diannumer = itemView.findViewById(R.id.tv_find_diannumer);
            tv_find_dianimage = itemView.findViewById(R.id.tv_find_dianimage);
            tv_find_hui = itemView.findViewById(R.id.tv_find_hui);

        }
        //色彩构造
        public void color(String myTitle, String myMessage, String otherName, TextView tv_find_shape,int mystyles) {
            // 利用参数otherName，创建Spannable实例
            SpannableStringBuilder otherSpannable = new SpannableStringBuilder(otherName);
            // 创建一个 TextAppearanceSpan 实例，用于显示otherName的样式
            TextAppearanceSpan otherSpan = new TextAppearanceSpan(context, mystyles);
            // 现在otherSpannable的第一个字符到otherName.length()的区间被赋予了 otherSpan 的样式
            otherSpannable.setSpan(otherSpan, 0, otherName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 把myTitle，otherName，myMessage依次显示到textview
            // myTitle 样式默认
            tv_find_shape.append(myTitle);
            // 显示otherName的样式
            tv_find_shape.append(otherSpannable);
            // myMessage默认样式
            tv_find_shape.append(myMessage);
        }

        @Override
        void setData(Object object, int position) {
            if (object != null) {
                FindDetailsSubCommentBean bean = (FindDetailsSubCommentBean) object;
                boundBean = bean;
                // Glide shows the launcher icon until the avatar arrives, caching source and
                // transformed images on disk.
                Glide.with(itemView.getContext()).load(bean.getMember_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_launcher).into(ivImage);
                // Up to the first 2 characters are kept; "abcdef" shows as "ab****".
                tv_find_Name.setText(bean.getMember_name().substring(0, Math.min(2, bean.getMember_name().length())) + "****");
                //判断是否为回复他人的评论
                tv_find_shape.setText("");
                // color only appends, so the text is cleared just above; without that, a recycled
                // row would keep the previous reply. A comma in comment_quote picks the quoted
                // form.
                if (bean.getComment_quote().indexOf(",") != -1) {
                    // Builds 回复, then " @" and the quote name in chat_sub_comment_style, then two
                    // spaces, a colon and the message. The span covers only the name, so the title
                    // and message keep the default style.
                    color("回复", "  : "+bean.getComment_message(), " @"+bean.getQuote_name(),tv_find_shape, R.style.chat_sub_comment_style);
                }else {
                    tv_find_shape.setText(bean.getComment_message());
                }

                // Hyphenated times go through TimeUtil.timejie; others are shown as given.
                if (bean.getComment_time().indexOf("-") != -1) {
                    tv_find_username.setText(TimeUtil.timejie(bean.getComment_time()));
                } else {
                    tv_find_username.setText(bean.getComment_time());
                }
                tv_find_diannumer.setText(bean.getComment_up());
                // ifup 0 shows find_no, anything else find_yes.
                if (bean.getIfup() == 0) {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_no);
                } else {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);
                }

                // ishf 0 shows the delete label, anything else reply; the click handler reads the
                // label back.
                if (bean.getIshf() == 0) {
                    tv_find_hui.setText("·删除");
                } else {
                    tv_find_hui.setText("·回复");
                }

                //回复或删除点击事件
                tv_find_hui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // what is 4 for delete and 3 for reply, with the bean in obj; the
                        // top-level adapter uses 2 and 1.
                        Message msg = Message.obtain();
                        msg.obj = bean;
                        if (tv_find_hui.getText().toString().equals("·删除")) {
                            msg.what = 4;
                        } else {
                            msg.what = 3;
                        }
                        handler.sendMessage(msg);
                    }
                });
                //点赞事件
                tv_find_dianimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("comment_id", bean.getComment_id());
                        params.put("key", MainApplication.getInstance().getLoginKey());
                        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=cms_comment&op=comment_up", params, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                String json = data.getJson();
                                // A non-200 transport code toasts the raw body; otherwise the JSON
                                // code field chooses between the success and already-liked toasts,
                                // and a parse error is only printed.
                                if (data.getCode() == 200) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        if (code==200){
                                            // Only the views change, and only while this holder
                                            // still shows the bean; the bean keeps its old count
                                            // and ifup.
                                            if (boundBean == bean) {
                                                tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);
                                                // Shown count is the loaded count plus one, e.g. 3
                                                // shows as 4.
                                                int m = Integer.valueOf(bean.getComment_up());
                                                m += 1;
                                                tv_find_diannumer.setText(String.valueOf(m));
                                            }
                                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                        }else {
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
         * Does nothing; OneViewHolder overrides it with the actual binding.
         */
        void setData(Object object, int position) {

        }

    }


}
