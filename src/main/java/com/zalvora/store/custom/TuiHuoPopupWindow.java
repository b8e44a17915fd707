/*
 * Presents a full-screen list of reasons, titled for a return or a refund, and hands the selection
 * back to the caller. The caller fills the list and supplies its own Handler through
 * setVoucherList. The adapter reports the current selection to commentHandler, which stores it in
 * voucherList. The confirm button posts that list to the caller's handler with what 1 and then
 * closes the popup, while the back area closes it without sending anything.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.adapter.TuihuoAdapter;
import com.zalvora.store.bean.ReasonBean;

import java.util.ArrayList;

public class TuiHuoPopupWindow{
    View popupView;
    PopupWindow mPopupWindow;
    RecyclerView rc_list;
    TextView tv_button;
    Context context;
    int type;
    ArrayList<ReasonBean> voucherList=new ArrayList<>();
    /**
     * Placeholder receiver until setVoucherList replaces it; a plain Handler does nothing with
     * messages, so confirming before then sends the selection nowhere.
     */
    Handler handler=new Handler();
    private final TuihuoAdapter tuiAdxapter;
    Handler commentHandler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
                case 1:
                    // Replaces rather than merges: the latest list the adapter sends becomes the
                    // one the confirm button forwards.
                    voucherList=(ArrayList<ReasonBean>)m.obj;
                    break;
            }
        }
    };
    public TuiHuoPopupWindow(Context context,int type){
        this.context=context;
        this.type=type;
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_tuihuo_view, null);
        TextView title=popupView.findViewById(R.id.title);
        // Type 1 gives the return title; every other value gives the refund title.
        if(type==1){
            title.setText("退货原因");
        }else{
            title.setText("退款原因");
        }
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        FrameLayout flBack=popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        rc_list=popupView.findViewById(R.id.rc_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_list.setLayoutManager(linearLayoutManager);
        // The adapter gets commentHandler so that selection changes flow back into voucherList.
        tuiAdxapter = new TuihuoAdapter(context,commentHandler);
        tuiAdxapter.setParent(rc_list);
        rc_list.setAdapter(tuiAdxapter);

        tv_button=popupView.findViewById(R.id.tv_button);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = Message.obtain();
                m.obj=voucherList;
                m.what=1;
                // Sends the list object itself, so the receiver gets the same instance held here.
                handler.sendMessage(m);
                mPopupWindow.dismiss();
            }
        });
    }
    public void setVoucherList(ArrayList<ReasonBean> data,Handler handler) {
        tuiAdxapter.setVoucherLists(data);
        tuiAdxapter.notifyDataSetChanged();
        // The handler is swapped after the adapter is refreshed; it only matters once the confirm
        // button is pressed.
        this.handler=handler;
    }
    public void showPopupWindow(){
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

}
