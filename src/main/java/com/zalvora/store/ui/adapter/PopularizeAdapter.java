/*
 * Lists promotion activities with image, title and per-order rebate. A share button appears only
 * when the promoter record has cps_user_status 1. setPopularize supplies that record and refreshes
 * the rows, so the buttons appear or vanish without reloading the activities.
 */
package com.zalvora.store.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.Popularize;
import com.zalvora.store.share.ShareHelper;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 推广活动。已审核通过（cps_user_status 1）的推广员可以分享活动。
 */
public class PopularizeAdapter extends PageAdapter<Popularize.Activity> {

    /**
     * Null until setPopularize is called; while it is null no row shows the share button.
     */
    private Popularize popularize;

    public PopularizeAdapter(Context context) {
        super(context);
    }

    public void setPopularize(Popularize popularize) {
        this.popularize = popularize;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popularize_item, parent, false);
        }
        final Popularize.Activity activity = getItem(position);
        ImageLoader.getInstance(context).display(activity.getImage_url(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(activity.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_back_amount)).setText("每单返¥" + activity.getBack_amount());
        View share = convertView.findViewById(R.id.btn_share);
        // Checked again on every bind, which lets the notifyDataSetChanged in setPopularize show
        // or hide buttons in rows already on screen.
        share.setVisibility(popularize != null && popularize.getCps_user_status() == 1 ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context is cast to Activity, so the adapter must be built with an
                // Activity context or a tap throws ClassCastException.
                ShareHelper.share(activity.getTitle(), "邀请好友注册下单，即可获得返利", activity.getImage_url(), activity.getUrl(),
                        (Activity) context, null);
            }
        });
        return convertView;
    }
}
