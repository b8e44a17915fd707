/*
 * Shows a RecyclerView list of spike-sale goods, with the session object passed at construction
 * deciding whether rows read as upcoming or as on sale. onBindViewHolder fills each row and wires
 * two click paths. The main area and most button states open GoodsDetailsActivity. The reminder
 * button opens a phone dialog through checkUpdateInfo, which on valid input calls LoadDate to post
 * a reminder request. The dialog is kept in mpDialog so the request callback can dismiss it.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.R;
import com.zalvora.store.bean.TimeLimitbean;
import com.zalvora.store.bean.TimeLimitbottomBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.timiDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.utils.CommonUtils;
import com.zalvora.store.widght.RoundedRectProgressBar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeLimitListRecyclerAdapter extends RecyclerView.Adapter<TimeLimitListRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Rows come from this list, which must be non-null because getItemCount and onBindViewHolder
     * read it directly.
     */
    private ArrayList<TimeLimitbottomBean> bean;
    private timiDialog mpDialog;
    /**
     * Session data: its short title picks the row state, and its start time and start hour go into
     * the reminder request.
     */
    private TimeLimitbean type;

    public void setOnItemClickeListener(TimeLimitListRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    private TimeLimitListRecyclerAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position, int gid, int sid);
    }


    public TimeLimitListRecyclerAdapter(Context context, ArrayList<TimeLimitbottomBean> bean, TimeLimitbean type) {
        this.context = context;
        this.bean = bean;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.timelimit_lsit_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final TimeLimitbottomBean listBean = bean.get(position);
        Glide.with(context).load(listBean.getGoods_image_url()).into(holder.iv_fight_image);
        holder.tv_fight_name.setText(listBean.getGoods_name());
        holder.tv_fight_price.setText(ShopHelper.getSymbol() + listBean.getPlatform_spike_price());
        holder.tv_pople_num.setText(ShopHelper.getSymbol() + listBean.getGoods_price());
        // The original price is struck through by OR-ing the flag in, so binding the same recycled
        // row again keeps the other paint flags intact.
        holder.tv_pople_num.getPaint().setFlags(holder.tv_pople_num.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // type is set only in the constructor, so every row of one adapter takes the same branch
        // and no visibility set here needs undoing for the other branch.
        if (type.getTitle_short().equals("即将开抢")) {
            // The limit shown is stock plus sold, for example stock 8 and sold 2 give 10. Both
            // must parse as integers, since no try surrounds this branch.
            holder.tv_button1.setText("限量" + String.valueOf((Integer.valueOf(listBean.getGoods_stock()) + Integer.valueOf(listBean.getSold_number()))) + "件");
            holder.tv_button1.setBackgroundResource(R.color.nc_white);
            holder.tv_button2.setText("开抢提醒");
            holder.tv_button2.setTextColor(context.getResources().getColor(R.color.nc_white));
            holder.tv_button2.setBackgroundResource(R.color.style_bg);
            holder.tv_num.setVisibility(View.GONE);
            holder.rrr_jin.setVisibility(View.GONE);
        } else {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.rrr_jin.setVisibility(View.VISIBLE);
            holder.tv_button1.setVisibility(View.GONE);
            // Non-numeric counts throw NumberFormatException, which is caught and printed, leaving
            // the count text, progress and button as the recycled row had them.
            try {
                int all = Integer.parseInt(listBean.getGoods_stock());
                int small = Integer.parseInt(listBean.getSold_number());
                // Remaining is stock minus sold: stock 10 and sold 3 show 7 and fill the bar to 7
                // of 10.
                holder.tv_num.setText("仅剩" + (all - small) + "件");
                holder.rrr_jin.setProgress((all - small), all);
                // Equal counts mean the sold-out state: the slip label shows and the button
                // switches to its bordered style.
                if (all == small) {
                    holder.tv_slip.setVisibility(View.VISIBLE);
                    holder.tv_button2.setText("去看看");
                    holder.tv_button2.setTextColor(context.getResources().getColor(R.color.style_bg));
                    holder.tv_button2.setBackgroundResource(R.drawable.btn_limit_border);
                } else {
                    holder.tv_slip.setVisibility(View.GONE);
                    holder.tv_button2.setText("马上抢");
                    holder.tv_button2.setTextColor(context.getResources().getColor(R.color.nc_white));
                    holder.tv_button2.setBackgroundResource(R.drawable.btn_limit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text, set earlier in this bind, decides the action, and only
                // the reminder label opens the phone dialog.
                if (holder.tv_button2.getText().toString().equals("开抢提醒")) {
                    checkUpdateInfo(listBean);
                } else {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", listBean.getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        holder.rl_centetn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", listBean.getGoods_id());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each call builds and shows a new dialog and stores it in mpDialog, replacing any earlier one
     * in the field.
     */
    public void checkUpdateInfo(final TimeLimitbottomBean listBean) {
        mpDialog = new timiDialog(context);
        mpDialog.setCanceledOnTouchOutside(true);
        mpDialog.show();
        mpDialog.btu_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mpDialog.dismiss();
            }
        });
        // Input is rejected when it is empty, is the text null, is not 11 characters long, or
        // fails CommonUtils.isMobile. A 10-digit entry stops at the length test and only shows a
        // message.
        mpDialog.btu_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                if (mpDialog.ev3.getText().toString().equals("") || mpDialog.ev3.getText().toString().equals("null") ||
                        mpDialog.ev3.getText().toString() == null || mpDialog.ev3.getText().toString().length() != 11 || !CommonUtils.isMobile(mpDialog.ev3.getText().toString())) {
                    ShopHelper.showMessage(context, "请填写正确的手机号");
                    return;
                } else {
                    LoadDate(mpDialog.ev3.getText().toString(), listBean);
                }
            }
        });
    }

    /**
     * Builds the form fields from the row and the session, with buyer_id sent as an empty string
     * when no member ID is stored.
     */
    private void LoadDate(String et3_phone, TimeLimitbottomBean listBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform_spike_id", listBean.getPlatform_spike_id());
        map.put("platform_spike_goods_id", listBean.getPlatform_spike_goods_id());
        map.put("goods_name", listBean.getGoods_name());
        map.put("start_time", type.getStart_time());
        map.put("start_hours", type.getSTART());
        map.put("phone", et3_phone);
        map.put("buyer_id", MainApplication.getInstance().getMemberID() == null ? "" : MainApplication.getInstance().getMemberID());
        // The request is asynchronous. On code 200 it shows a success message and dismisses
        // whichever dialog mpDialog holds by then; otherwise it hands the response text to
        // showApiError and leaves the dialog open.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=spike&op=spike_sms_add", map,
                MainApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String responseString = data.getJson();
                        if (data.getCode() == 200) {
                            ShopHelper.showMessage(context,"提醒成功");
                            mpDialog.dismiss();
                        } else {
                            ShopHelper.showApiError(context, responseString);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields below through the matching
            // ViewHolder_ViewBinding class, so they are set before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.iv_fight_image)
        ImageView iv_fight_image;
        @BindView(R.id.tv_fight_name)
        TextView tv_fight_name;
        @BindView(R.id.tv_fight_price)
        TextView tv_fight_price;
        @BindView(R.id.tv_pople_num)
        TextView tv_pople_num;
        @BindView(R.id.tv_button2)
        TextView tv_button2;
        @BindView(R.id.tv_button1)
        TextView tv_button1;
        @BindView(R.id.tv_slip)
        TextView tv_slip;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.rrr_jin)
        RoundedRectProgressBar rrr_jin;
        @BindView(R.id.rl_centetn)
        RelativeLayout rl_centetn;
    }
}
