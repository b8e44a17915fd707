/*
 * Lists the user's favourite products with image, name, price and an invalid label. The page flips
 * the public editMode field and then calls resetItemState. In edit mode each row shows a checkbox
 * whose state is stored on the item itself. Every tick posts a RefreshEvent so the page can update
 * its delete button.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.UserCollectList;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 我的收藏。编辑模式下每行有选择框，勾选后发 Refresh_collect_del 让页面更新删除按钮。
 */
public class CollectAdapter extends PageAdapter<UserCollectList.Collection> {

    /**
     * Set by the page. Rows already drawn keep their old look until resetItemState.
     */
    public boolean editMode;

    public CollectAdapter(Context context) {
        super(context);
    }

    /** 行视图按当前的模式和选择重新生成 */
    public void resetItemState() {
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collect_item, parent, false);
        }
        final UserCollectList.Collection item = getItem(position);
        final CheckBox select = (CheckBox) convertView.findViewById(R.id.cbx_select);
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The selection is stored on the item, so it survives scrolling and the reuse of row
        // views. Leaving edit mode hides the boxes but keeps the flags.
        select.setChecked(item.isSelect());
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(select.isChecked());
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_COLLECT_DEL));
            }
        });
        ImageLoader.getInstance(context).display(item.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + item.getPrice());
        // status "1" means valid; any other value, null included, shows the invalid label.
        convertView.findViewById(R.id.txt_invalid).setVisibility("1".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
