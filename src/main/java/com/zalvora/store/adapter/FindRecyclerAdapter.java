/*
 * Feeds a feed of articles; each row shows a cover sized to half the given width, the titles, the
 * author's avatar and name, and the like count and like state. replaceAll swaps the backing list
 * and refreshes the view, while addlist only appends. Rows are bound through
 * BaseViewHolder.setData, which OneViewHolder overrides. Tapping a row opens the article details
 * screen with the article's id, like state, count and position. Tapping the like icon posts a like
 * request; on success, both the views and the bean are updated, so the new state survives
 * rebinding.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.FindListBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.find.FindDetailsActivity;
import com.zalvora.store.widght.CircleImageViewNew;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindRecyclerAdapter extends RecyclerView.Adapter<FindRecyclerAdapter.BaseViewHolder> {


    /**
     * The adapter creates this list and never reassigns it, so the null check in getItemCount
     * always takes the size branch.
     */
    private ArrayList<FindListBean> dataList = new ArrayList<>();

    /**
     * Width passed in by the caller; each cover image gets half of it.
     */
    private int width;
    private Context context;
    private Handler mHandler;

    public FindRecyclerAdapter(Context context, int width, Handler mHandler) {
        this.width = width;
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * Clears the list first, so null or empty input leaves an empty list; then every row is
     * redrawn.
     */
    public void replaceAll(ArrayList<FindListBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying the adapter, so callers must notify it themselves before the new
     * rows appear.
     */
    public void addlist(ArrayList<FindListBean> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every row uses the same layout and OneViewHolder, whatever the view type.
        return new OneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.find_recyleritem, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Goes through the base setData, so the holder subclass decides how a row is rendered.
        holder.setData(dataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The default does nothing; OneViewHolder overrides it.
         */
        void setData(Object data, int postion) {
        }
    }


    private class OneViewHolder extends BaseViewHolder {

        private ImageView ivImage;
        private TextView tv_find_Name;
        private TextView tv_find_shape;
        private CircleImageViewNew iv_find_userimage;
        private TextView tv_find_username;
        private TextView tv_find_diannumer;
        private ImageView tv_find_dianimage;
        private LinearLayout ll_all;

        public OneViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_find_image);
            tv_find_Name = itemView.findViewById(R.id.tv_find_Name);
            tv_find_shape = itemView.findViewById(R.id.tv_find_shape);
            iv_find_userimage = itemView.findViewById(R.id.iv_find_userimage);
            tv_find_username = itemView.findViewById(R.id.tv_find_username);
            tv_find_diannumer = itemView.findViewById(R.id.tv_find_diannumer);
            tv_find_dianimage = itemView.findViewById(R.id.tv_find_dianimage);
            ll_all = itemView.findViewById(R.id.ll_all);

            // Sets the cover width once per holder to half the adapter width, e.g. 1080 gives 540;
            // the height stays as the layout defines it.
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.width = width / 2;
            ivImage.setLayoutParams(layoutParams);
        }

        @Override
        void setData(Object data, int postion) {
            // A null bean leaves the row showing whatever the recycled holder last bound.
            if (data != null) {
                final FindListBean findListBean = (FindListBean) data;
                Glide.with(itemView.getContext())
                        .load(findListBean.getArticle_image())
                        //缓存所有尺寸的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImage);
                tv_find_Name.setText(findListBean.getArticle_title());
                tv_find_shape.setText(findListBean.getArticle_title_short());
                Glide.with(itemView.getContext())
                        .load(findListBean.getMember_avatar())
                        //缓存所有尺寸的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_find_userimage);
                tv_find_username.setText(findListBean.getMember_name());
                // The like count is kept as a string and shown as it is.
                tv_find_diannumer.setText(findListBean.getArticle_up());
//                 判断如果已经点过赞了显示点赞
                if (findListBean.getIfup() == 0) {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_no);
                } else {
                    tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);
                }
                // The listeners are set again on every bind, so they capture the current bean and
                // position rather than those of an earlier row that used this holder.
                ll_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FindDetailsActivity.class);
                        intent.putExtra("article_id", findListBean.getArticle_id());
                        // Every extra is sent as a string, including the integer like flag and the
                        // position.
                        intent.putExtra("ifup", String.valueOf(findListBean.getIfup()));
                        intent.putExtra("article_up", findListBean.getArticle_up());
                        intent.putExtra("postion", String.valueOf(postion));
                        context.startActivity(intent);
                    }
                });
                tv_find_dianimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request body holds the article id and the logged-in user's key.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("article_id", findListBean.getArticle_id());
                        map.put("key", MainApplication.getInstance().getLoginKey());
                        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=cms_article&op=article_up", map, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                String json = data.getJson();
                                // Two checks apply: the response code must be 200, and then the
                                // JSON body's own code must also be 200 for the like to count.
                                if (data.getCode() == 200) {
                                    // 解析json拿到返回的结果数据
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            tv_find_dianimage.setBackgroundResource(R.drawable.find_yes);
                                            // The count is incremented from the bean's string,
                                            // e.g. "7" shows 8. The bean's count is then set to
                                            // "8" from the same unchanged value, so the view and
                                            // the bean agree.
                                            tv_find_diannumer.setText(String.valueOf(Integer.valueOf(findListBean.getArticle_up()) + 1));
                                            // Updating the bean keeps the liked state when the row
                                            // is rebound.
                                            findListBean.setIfup(1);
                                            findListBean.setArticle_up(String.valueOf((Integer.valueOf(findListBean.getArticle_up()) + 1)));
                                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any other body code is reported as already liked.
                                            Toast.makeText(context, "赞过了", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body only logs the stack trace; the views
                                        // stay unchanged.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // On a non-200 response, the raw response text is shown as the
                                    // toast.
                                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }
    }


}
