/*
 * A full-screen, title-less Dialog that shows a list of image paths in an ImageCycleView, starting
 * at the given index; tvOut dismisses it.
 */
package com.zalvora.store.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.R;
import com.zalvora.store.circlelibrary.ImageCycleView;

import java.util.List;

/**
 * The pictures of a goods full screen, from the one tapped; "关闭" closes.
 */
public class ClickBigImageDialog extends Dialog {
    @BindView(R.id.icvImg)
    ImageCycleView icvImg;

    public ClickBigImageDialog(Context context, List<String> images, int index) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_click_big_image);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must come after setContentView, since icvImg is found in that layout; bound any
        // earlier, icvImg would still be null on the next line.
        ButterKnife.bind(this);
        icvImg.setImages(images, index);
    }

    @OnClick(R.id.tvOut)
    public void onClick() {
        dismiss();
    }
}
