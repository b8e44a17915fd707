/*
 * Shows product reviews: nickname, score with 分 appended, message and date. It extends
 * BaseListAdapter and keeps no state of its own.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.CommentList;
import com.bridevex.app.baseblock.adapter.BaseListAdapter;
import com.bridevex.app.baseblock.common.DateUtils;

/**
 * 商品评价：昵称、评分、内容、时间
 */
public class CommentListAdapter extends BaseListAdapter<CommentList.Comment> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, parent, false);
        }
        // create_time goes through formatSeconds and is shown as a date only, with no time of day.
        CommentList.Comment comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(comment.getNick_name());
        ((TextView) convertView.findViewById(R.id.txt_degree)).setText(comment.getDegree() + "分");
        ((TextView) convertView.findViewById(R.id.txt_content)).setText(comment.getMessage());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.formatSeconds(comment.getCreate_time(), "yyyy-MM-dd"));
        return convertView;
    }
}
