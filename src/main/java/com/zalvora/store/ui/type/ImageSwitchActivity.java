/*
 * Full-screen viewer that passes the intent's image_list URLs and starting position to the
 * ImageCycleView, and closes when tvOut is tapped.
 */
package com.zalvora.store.ui.type;

import android.os.Bundle;
import android.view.View;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.circlelibrary.ImageCycleView;

/**
 * The pictures of an evaluation full screen (extra image_list), from image_index; "关闭" closes.
 */
public class ImageSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_click_big_image);
        ((ImageCycleView) findViewById(R.id.icvImg)).setImages(getIntent().getStringArrayListExtra("image_list"), getIntent().getIntExtra("image_index", 0));
        findViewById(R.id.tvOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
