/*
 * Binds each mission JSON object to one row of R.layout.view_task_item, choosing the icon, labels,
 * button state and tap action from mission_type. Types 1, 2, 3, 4, 5 and 7 each have their own
 * branch, and any other type collapses the row's main layout. A tap either opens another screen or
 * calls ShopHelper.finishMission. The adapter relays that call's completion through its own
 * Callback, so the owning screen can reload the list. The helpers transString and
 * transCompleteString build the reward and progress labels by colouring the text that follows a
 * fixed prefix.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.mine.OrderListActivity;
import com.zalvora.store.ui.mine.SettingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Stores the outward listener that the finishMission branches notify. It may stay null, in
     * which case completions are simply not passed on.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Single-method listener used in two roles: as the adapter's outward hook, and as the
     * completion argument given to ShopHelper.finishMission, whose done() the adapter relays to
     * the outward hook.
     */
    public interface Callback {
        void done();
    }

    Callback callback;

    /**
     * Every row inflates the same item layout. The list itself is held by the base adapter and is
     * later replaced through setNewData.
     */
    public TaskAdapter(List<JSONObject> data) {
        super(R.layout.view_task_item, data);

    }


    /**
     * Runs for each row and may receive a recycled holder, so every branch resets the visibility
     * of goodsLayout, taskLayout and taskProgress instead of relying on layout defaults. optInt
     * and optString return 0 or an empty string for missing keys, so an item without mission_type
     * reads as 0 and falls to the last branch, which hides it.
     */
    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        final int mission_type = item.optInt("mission_type");
        View mainLayout=helper.getView(R.id.mainLayout);
        // Show the row again first, because a recycled holder may have been collapsed by the
        // unknown-type branch at the end.
        mainLayout.setVisibility(View.VISIBLE);
        View goodsLayout=helper.getView(R.id.goodsLayout);
        LinearLayout taskLayout=(LinearLayout) helper.getView(R.id.taskLayout);
        String title = item.optString("title");
        // The button label is the mission's title, or the raw status value when the title is
        // empty.
        helper.setText(R.id.option, ShopHelper.isEmpty(title) ? item.optString("status") : title);
        final int missionNum=item.optInt("mission_num");
        int status=item.optInt("status");
        int finishMissionNum=item.optInt("finish_mission_num");
        if (mission_type == 1) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_1);
            // For types 1 to 5 the button is active while status is anything other than 1. Type 7
            // further down uses the opposite test.
            if(status!=1){
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Completes the mission in place, passing its yimei_value and config_id.
                        // The inner Callback forwards completion to the adapter's callback, which
                        // the activity uses to reload the task list.
                        ShopHelper.finishMission(mContext,mission_type,item.optInt("yimei_value"),item.optString("config_id"), new Callback() {
                            @Override
                            public void done() {
                                if(callback!=null){
                                    callback.done();
                                }
                            }
                        });
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
            }
            helper.setGone(R.id.taskProgress,false);
            // The name line is the type name plus a space, followed by the reward as "+" and
            // yimei_value in colour. For example, a value of 5 appends a coloured "+5".
            helper.setText(R.id.name,transString((item.optString("mission_type_name")+" "),("+"+item.optString("yimei_value"))));
            helper.setText(R.id.desc,item.optString("mission_type_title"));
        } else if (mission_type == 2) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_4);
            if(status!=1){
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 sends the user to SettingActivity instead of completing anything
                        // here.
                        Intent intent=new Intent(mContext, SettingActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
            }
            helper.setGone(R.id.taskProgress,false);
            helper.setText(R.id.name,transString((item.optString("mission_type_name")+" "),("+"+item.optString("yimei_value"))));
            helper.setText(R.id.desc,item.optString("mission_type_title"));
        } else if (mission_type == 3) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_2);
            if(status!=1){
                // While unfinished, the count line appears only for missions with more than one
                // step. For example, finish_mission_num 1 and mission_num 3 show "1/3" after the
                // prefix, while mission_num 1 hides the line.
                if(missionNum>1){
                    helper.setGone(R.id.taskProgress,true);
                    helper.setText(R.id.taskProgress,transCompleteString("已完成 ",(finishMissionNum+"/"+missionNum)));
                }else{
                    helper.setGone(R.id.taskProgress,false);
                }
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MainFragmentManager.class);
                        // Sends a broadcast whose action is the string "9" before starting
                        // MainFragmentManager. Type 5 below does the same.
                        mContext.sendBroadcast(new Intent("9"));
                        mContext.startActivity(intent);
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
                // Once status is 1, the count is shown for any mission_num other than 1. That
                // includes 0, which the unfinished case above hides.
                helper.setGone(R.id.taskProgress,missionNum!=1);
                helper.setText(R.id.taskProgress,transCompleteString("已完成 ",(finishMissionNum+"/"+missionNum)));
            }
            helper.setText(R.id.name,transString((item.optString("mission_type_name")+" "),("+"+item.optString("yimei_value"))));
            helper.setText(R.id.desc,item.optString("mission_type_title"));
        } else if (mission_type == 4) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_3);
            if(status!=1){
                if(missionNum>1){
                    helper.setGone(R.id.taskProgress,true);
                    helper.setText(R.id.taskProgress,transCompleteString("已完成 ",(finishMissionNum+"/"+missionNum)));
                }else{
                    helper.setGone(R.id.taskProgress,false);
                }
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, OrderListActivity.class);
                        // Opens the order list with the extra state_type set to state_noeval.
                        intent.putExtra("state_type","state_noeval");
                        mContext.startActivity(intent);
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
                helper.setGone(R.id.taskProgress,missionNum!=1);
                helper.setText(R.id.taskProgress,transCompleteString("已完成 ",(finishMissionNum+"/"+missionNum)));

            }
            helper.setText(R.id.name,transString((item.optString("mission_type_name")+" "),("+"+item.optString("yimei_value"))));
            helper.setText(R.id.desc,item.optString("mission_type_title"));
        } else if (mission_type == 5) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_8);
            if(status!=1){
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MainFragmentManager.class);
                        mContext.sendBroadcast(new Intent("9"));
                        mContext.startActivity(intent);
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
            }
            helper.setGone(R.id.taskProgress,false);
            helper.setText(R.id.name,transString((item.optString("mission_type_name")+" "),("+"+item.optString("yimei_value"))));
            helper.setText(R.id.desc,item.optString("mission_type_title"));
        } else if (mission_type == 7) {
            goodsLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.icon, R.mipmap.icon_mission_type_7);
            // Type 7 enables the button only when status equals 1, the reverse of types 1 to 5.
            if(status==1){
                helper.getView(R.id.option).setEnabled(true);
                helper.getView(R.id.option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the fixed type 7 and value 0, plus two trailing flags, to the
                        // longer finishMission overload. Completion is relayed in the same way as
                        // for type 1.
                        ShopHelper.finishMission(mContext,7,0,item.optString("config_id"), new Callback() {
                            @Override
                            public void done() {
                                if(callback!=null){
                                    callback.done();
                                }
                            }
                        },false,true);
                    }
                });
            }else{
                helper.getView(R.id.option).setEnabled(false);
            }
            // The counter is hidden here and turned back on below only when the list array exists,
            // so a type 7 mission without a list shows no counter.
            helper.setGone(R.id.taskProgress,false);
            helper.setText(R.id.name,(item.optString("mission_type_name"))+" ");
            helper.setText(R.id.desc,item.optString("mission_type_title"));
            // Sub-rows are rebuilt from scratch on every bind. Without this clear, a recycled row
            // would keep the previous mission's entries and add new ones after them.
            taskLayout.removeAllViews();
            JSONArray array=item.optJSONArray("list");
            if(array!=null){
                int finishCount=0;
                int total=array.length();
                for(int x=0;x<total;x++){
                    JSONObject object=array.optJSONObject(x);
                    View view=View.inflate(mContext,R.layout.view_specified_task_item,null);
                    // Each sub-row spans the full width with 3dp above and below it.
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin=ShopHelper.dp2px(3);
                    layoutParams.bottomMargin=ShopHelper.dp2px(3);
                    view.setLayoutParams(layoutParams);
                   TextView specialTaskTitle= view.findViewById(R.id.specialTaskTitle);
                   TextView specialTaskProgress=view.findViewById(R.id.specialTaskProgress);
                   TextView specialTaskStatus=view.findViewById(R.id.specialTaskStatus);
                   ImageView taskCompleteImageView=view.findViewById(R.id.taskComplete);
                   specialTaskTitle.setText("· "+object.optString("title"));
                   specialTaskProgress.setText(object.optString("num")+"/"+object.optString("demand"));
                   // optInt reads a missing num or demand as 0, so an entry lacking both counts as
                   // complete. For example, entries 2/2 and 1/3 give one check mark, one status
                   // label and a finishCount of 1.
                   if(object.optInt("num")<object.optInt("demand")){
                       specialTaskStatus.setVisibility(View.VISIBLE);
                       taskCompleteImageView.setVisibility(View.GONE);
                   }else{
                       specialTaskStatus.setVisibility(View.GONE);
                       taskCompleteImageView.setVisibility(View.VISIBLE);
                       finishCount++;
                   }
                   taskLayout.addView(view);
                }
                helper.setGone(R.id.taskProgress,true);
                // Shows completed sub-tasks over total entries; the example above yields "1/2".
                helper.setText(R.id.taskProgress,transCompleteString("已完成 ",(finishCount+"/"+total)));
            }
        } else {
            // Unknown type: the whole row is collapsed, so nothing from it is visible.
            goodsLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours only msg2, using R.color.baiyanghong. For example, msg "Daily " (6 chars) with msg2
     * "+5" puts the span on indices 6 to 8.
     */
    private SpannableString transString(String msg, String msg2) {
        SpannableString s = new SpannableString(msg + msg2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.baiyanghong));
        s.setSpan(foregroundColorSpan, msg.length(), msg.length() + msg2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }


    /**
     * Same construction as transString but with the fixed colour #012AF9. With the prefix "已完成 "
     * (4 chars) and "2/3", the span runs from 4 to 7.
     */
    private SpannableString transCompleteString(String msg, String msg2) {
        SpannableString s = new SpannableString(msg + msg2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#012AF9"));
        s.setSpan(foregroundColorSpan, msg.length(), msg.length() + msg2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }
}
