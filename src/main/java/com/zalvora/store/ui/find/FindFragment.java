/*
 * Shows one article category as a two-column staggered grid with pull-down refresh and pull-up
 * load more. setOrderType stores the category. onViewCreated and onResume then pick one of two
 * loaders: the recommended list when the category name is "推荐", and a class_id query for any other
 * name. Each loader shows a dialog, fetches one page with the login key, reads the reply's "list"
 * array, sets the pull mode from the more-data flag and passes the items to showFindList. The
 * PtrHandler2 callbacks move the page counters and set mode, which the reply handlers and
 * showFindList read to choose between replacing and appending.
 */
package com.zalvora.store.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalvora.store.R;
import com.zalvora.store.adapter.FindRecyclerAdapter;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.bean.FindClassBean;
import com.zalvora.store.bean.FindListBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.widght.FixRequestDisallowTouchEventPtrFrameLayout;
import com.zalvora.store.widght.PtrFooterView;
import com.zalvora.store.widght.PtrHeaderView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements PtrHandler2 {
	private RecyclerView recylerview;
	private FixRequestDisallowTouchEventPtrFrameLayout swipToRefresh;
	private static final int REFRESH = 100;
	private static final int LOAD_MORE = 101;
	private static final String TAG = "";
	/**
	 * Offset sent as page= in the recommended-list URL. It starts at 10, grows by 10 on each
	 * pull-up and goes back to 10 on pull-down, so the second pull-up in a row asks for page=30.
	 */
	private int tpage = 10;
	/**
	 * The same kind of counter for every other category, sent alongside class_id; tpage and page
	 * move independently of each other.
	 */
	private int page = 10;
	/**
	 * Holds REFRESH or LOAD_MORE; it is set by the pull callbacks and read by both reply handlers
	 * and by showFindList to choose between replacing and appending items.
	 */
	private int mode = REFRESH;
	private FindClassBean findClassBean;
	/**
	 * Holds only the items of the latest successful reply, because each such reply clears it
	 * before adding.
	 */
	private ArrayList<FindListBean> findListBeansLists = new ArrayList<>();
	private BroadcastReceiver mReceiver;
	/**
	 * Scroll target for a load-more reply, set from the previous list size in the reply handlers
	 * or from a what=1 handler message.
	 */
	private int isposoin = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_find_view, container, false);
		MyExceptionHandler.getInstance().setContext(getActivity());
		initViewID(view);
		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// findClassBean comes from setOrderType, which also keeps it in the arguments for a rebuilt
		// fragment. If it was never called, nothing loads here or in onResume.
		if (findClassBean == null && getArguments() != null) {
			findClassBean = gson.fromJson(getArguments().getString("findClassBean"), FindClassBean.class);
		}
		if (findClassBean != null) {
			if (findClassBean.getClass_name().equals("推荐")) {
				loadUIData();
			} else {
				loadUIspecialData();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// onViewCreated and onResume both start a load when a category is set, so the first
		// display sends two requests and every return to the screen reloads at the current
		// offsets.
		if (findClassBean != null) {
			if (findClassBean.getClass_name().equals("推荐")) {
				loadUIData();
			} else {
				loadUIspecialData();
			}
		}

	}

	public void initViewID(View view) {

		recylerview = view.findViewById(R.id.recylerview);
		swipToRefresh = view.findViewById(R.id.swip_to_refresh);
		// Only pull-down works at first; pull-up is enabled once a reply reports that more data
		// exists.
		swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
		swipToRefresh.setPtrHandler(this);

		PtrHeaderView header = new PtrHeaderView(getActivity());
		PtrFooterView footer = new PtrFooterView(getActivity());
		swipToRefresh.setHeaderView(header);
		swipToRefresh.setFooterView(footer);
		swipToRefresh.addPtrUIHandler(header);
		swipToRefresh.addPtrUIHandler(footer);
		swipToRefresh.setLastUpdateTimeRelateObject(this);
		swipToRefresh.setLastUpdateTimeFooterRelateObject(this);
	}


	private void loadUIspecialData() {
		final MyDialog dialog = MyDialog.showDialog(getActivity(), 2);
		dialog.show();
		// With page at 10, this asks for page=10 of the chosen class_id and appends the stored
		// login key.
		String url = "https://shop.example/app/v1.6/index.php?act=cms_article&op=list&page=" + page + "&class_id=" + findClassBean.getClass_id() + "&key=" + MainApplication.getInstance().getLoginKey();
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The dialog is closed before the activity check, so it does not stay open when
				// the reply is dropped.
				dialog.dismiss();
				// A reply that comes after the fragment has left its activity (a rotation) is dropped.
				if (getActivity() == null) {
					return;
				}
				ArrayList<FindListBean> findListBeans;
				if (data.getCode() == 200) {
					try {
						String json = data.getJson();
						JSONObject obj = new JSONObject(json);
						// A reply without a list field throws JSONException here and goes to the
						// catch block, which stops the refresh animation.
						String employee = obj.getString("list");
						findListBeans = FindListBean.newInstanceList(employee);


						switch (mode) {
							case REFRESH:
								swipToRefresh.refreshComplete();
								swipToRefresh.setPinContent(false);
								break;
							case LOAD_MORE:
								swipToRefresh.refreshComplete();
								swipToRefresh.setPinContent(true);
								swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
								// Read before the list is cleared below, so it is the item count
								// of the previous reply; showFindList then scrolls to that
								// position.
								isposoin =findListBeansLists.size();
								break;
						}

						//处理后续数据
						if (data.isHasMore()) {
							swipToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
						} else {
							swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
						}

						findListBeansLists.clear();
						findListBeansLists.addAll(findListBeans);
						showFindList(findListBeans);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.load_error,
								Toast.LENGTH_SHORT).show();
						swipToRefresh.refreshComplete();
						swipToRefresh.setPinContent(false);
					}
				} else {
					Toast.makeText(getActivity(), R.string.load_error,
							Toast.LENGTH_SHORT).show();
					swipToRefresh.refreshComplete();
					swipToRefresh.setPinContent(false);
				}
			}
		});
	}

	/**
	 * 加载推荐列表数据
	 */
	private void loadUIData() {
		final MyDialog dialog = MyDialog.showDialog(getActivity(), 2);
		dialog.show();
		// The recommended list sends type=commend instead of a class_id and is paged by tpage.
		String url = "https://shop.example/app/v1.6/index.php?act=cms_article&op=list&page=" + tpage + "&type=commend&key=" + MainApplication.getInstance().getLoginKey();
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				dialog.dismiss();
				// A reply that comes after the fragment has left its activity (a rotation) is dropped.
				if (getActivity() == null) {
					return;
				}
				ArrayList<FindListBean> findListBeans;
				if (data.getCode() == 200) {
					try {
						String json = data.getJson();
						JSONObject obj = new JSONObject(json);
						String employee = obj.getString("list");
						findListBeans = FindListBean.newInstanceList(employee);
						switch (mode) {
							case REFRESH:
								swipToRefresh.refreshComplete();
								swipToRefresh.setPinContent(false);
								break;
							case LOAD_MORE:
								swipToRefresh.refreshComplete();
								swipToRefresh.setPinContent(true);
								swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
								isposoin =findListBeansLists.size();
								break;
						}

						//处理后续数据
						if (data.isHasMore()) {
							swipToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
						} else {
							swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
						}
						findListBeansLists.clear();
						findListBeansLists.addAll(findListBeans);
						showFindList(findListBeans);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.load_error,
								Toast.LENGTH_SHORT).show();
						swipToRefresh.refreshComplete();
						swipToRefresh.setPinContent(false);
					}
					// This check also runs after the try block, so the pull mode follows
					// data.isHasmore() even when parsing failed.
					if (data.isHasmore()) {
						swipToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
					} else {
						swipToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
					}
				} else {
					Toast.makeText(getActivity(), R.string.load_error,
							Toast.LENGTH_SHORT).show();
					swipToRefresh.refreshComplete();
					swipToRefresh.setPinContent(false);
				}
			}
		});
	}

	private void showFindList(ArrayList<FindListBean> findListBeans) {
		recylerview.setHasFixedSize(true);
		// Each reply sets a new two-column vertical staggered layout manager and a new adapter on
		// the list.
		recylerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The adapter receives commentHandler, whose what=1 messages overwrite isposoin.
		final FindRecyclerAdapter adapter = new FindRecyclerAdapter(context, screenWidth, commentHandler);
		recylerview.setAdapter(adapter);
		switch (mode) {
			case REFRESH:
				adapter.replaceAll(findListBeans);
				break;
			case LOAD_MORE:
				adapter.addlist(findListBeans);
				// Scrolls to the old item count, for example position 10 when the previous reply
				// held 10 items.
				recylerview.scrollToPosition(isposoin);
				break;
		}
	}


	/**
	 * Only the category is kept, in a field and in the arguments; orderType and context are not stored.
	 */
	public void setOrderType(FindClassBean findClassBean, String orderType,
							 Context context) {

		this.findClassBean = findClassBean;
		Bundle args = new Bundle();
		args.putString("findClassBean", gson.toJson(findClassBean));
		setArguments(args);
	}

	@Override
	public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
		return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
	}

	@Override
	public void onLoadMoreBegin(PtrFrameLayout frame) {
		if (findClassBean.getClass_name().equals("推荐")) {
			tpage += 10;
			loadUIData();
		} else {
			page += 10;
			loadUIspecialData();
		}
		// The reply handler reads mode when it runs, not when the request is sent.
		mode = LOAD_MORE;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (findClassBean.getClass_name().equals("推荐")) {
			// Pull-down resets only the current category's counter, back to the first offset of
			// 10.
			tpage = 10;
			loadUIData();
		} else {
			page = 10;
			loadUIspecialData();
		}
		mode = REFRESH;
	}

	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what=1 is handled; obj's text must be a decimal integer, because
			// Integer.valueOf throws NumberFormatException otherwise.
			if (msg.what == 1) {
				if (msg.obj != null) {
					isposoin = Integer.valueOf(msg.obj.toString());
				}
			}
		}
	};
}
