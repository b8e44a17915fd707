/*
 * Shows a full-screen popup that slides in from the left and lists areas to pick from.
 * onCreateContentView inflates the layout and binds areaView through ButterKnife, and init relies
 * on that binding to set up a vertical list backed by an AreaAdapter. Tapping a row passes that
 * row's JSONObject to the registered AreaSelectCallback and then closes the popup.
 */
package com.zalvora.store.brand;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.json.JSONObject;

public class AreaSelectFloat extends BaseFullScreenFloat {


    @BindView(R.id.area)
    RecyclerView areaView;

    /**
     * This callback is optional; when it is unset, a tap still closes the popup but reports no
     * choice.
     */
    AreaSelectCallback areaSelectCallback;

    public void setAreaSelectCallback(AreaSelectCallback areaSelectCallback) {
        this.areaSelectCallback = areaSelectCallback;
    }


    public interface AreaSelectCallback {
        void done(JSONObject area);
    }


    public AreaSelectFloat(Context context) {
        super(context);
    }

    @Override
    protected Animation onCreateShowAnimation() { // 创建打开动画
        return AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
    }


    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.float_area_select);
        ButterKnife.bind(this, view);
        return view;
    }

    public void init(List<JSONObject> data) {
        LinearLayoutManager layoutManage = new LinearLayoutManager(getContext());
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        areaView.setLayoutManager(layoutManage);

        AreaAdapter areaAdapter = new AreaAdapter(data);
        areaView.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list handed to the adapter, so the clicked row
                // maps straight to its source object.
                JSONObject jsonObject = data.get(position);
                if (areaSelectCallback != null) {
                    areaSelectCallback.done(jsonObject);
                }
                dismiss();
            }
        });
    }


}
