/*
 * Base for the bargain list fragments. It inflates a layout holding a SwipRecyclerView, stores it,
 * registers with EventBus for the lifetime of the view, and hands the list to the subclass to
 * configure.
 */
package com.zalvora.store.bargain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvora.store.R;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerFragment extends Fragment {

    SwipRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_fragment, null);
        // Stored before initRecyclerView runs, so subclasses can reach it through getRecyclerView
        // during setup.
        recyclerView = view.findViewById(R.id.recyclerView);
        EventBus.getDefault().register(this);
        initRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus refuses to register a class with no Subscribe method, so this empty handler lets
     * register succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFEvent(Object object) {
    }

    public abstract void initRecyclerView(SwipRecyclerView recyclerView);

    public SwipRecyclerView getRecyclerView() {
        return recyclerView;
    }

}
