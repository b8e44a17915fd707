/*
 * Shows a full-screen popup telling the user they have reached a new level. The constructor reads
 * the view built from the layout named in onCreateContentView, so that view must already exist
 * once super returns. It fills the title, makes the close icon dismiss the popup, and makes the
 * rights link open UpgradeCenterActivity.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

/**
 * 等级提示（公共）
 */

public class UpgradeFloat extends BaseFullScreenFloat {

    public UpgradeFloat(Context context, String level) {
        super(context);
        View contentView = getContentView();
        TextView title = contentView.findViewById(R.id.title);
        TextView viewRights = contentView.findViewById(R.id.viewRights);
        ImageView imageView = contentView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The level is appended exactly as passed, so a null level would show as the text "null".
        title.setText("恭喜您升级为" + level);
        viewRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade centre is launched first and the popup is then dismissed, so one tap
                // both navigates and closes it.
                Intent intent = new Intent(getContext(), UpgradeCenterActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_upgrade_float);
    }
}
