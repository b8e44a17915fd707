/*
 * A FrameLayout that shows one of four children (content, loading, empty or error) according to
 * viewState and sets the others to GONE. The loading, empty and error layouts are inflated from
 * the msv_ XML attributes in the constructor. The first other child added, such as the first XML
 * child, becomes the content view through the overridden addView and addViewInLayout methods.
 * setViewState stores a new state and updates visibility, running the loading image's
 * AnimationDrawable only while loading is shown. A content view must exist by attach time, and
 * state views can be replaced later by view or layout ID.
 */
package com.bridevex.app.baseblock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridevex.app.baseblock.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可切换 加载中显示、加载成功显示和加载失败显示 的View， 顾命名为MultiState
 */
public class MultiStateView extends FrameLayout {

    /**
     * 默认的state状态
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;

    private LayoutInflater inflater;

    /**
     * Starts from the msv_viewState attribute and changes only through setViewState. Visibility is
     * applied on attach and on each change.
     */
    @ViewStateType
    private int viewState;
    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ImageView loadingIv;
    private ImageView emptyIv;
    private TextView emptyMsg;

    /**
     * Taken from the loading_iv image of a loading layout given as an XML attribute; it stays null
     * otherwise, and the visibility code checks for that.
     */
    private AnimationDrawable loadingAnimation = null;

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(attrs);
    }

    /**
     * All constructors go through parseAttributes. Here attrs is null, so no state layouts are
     * inflated and the state starts as content.
     */
    public MultiStateView(Context context) {
        this(context, null);
    }

    private void parseAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        // Read once during construction and recycled at the end of this method.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        // Loading
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);
        if (loadingViewResId > -1) {
            loadingView = inflater.inflate(loadingViewResId, this, false);
            // The loading layout must contain loading_iv with an AnimationDrawable as its image;
            // otherwise the getDrawable call or the cast fails here.
            loadingIv = (ImageView) loadingView.findViewById(R.id.loading_iv);
            loadingAnimation = (AnimationDrawable) loadingIv.getDrawable();
            // loadingView is assigned before addView, so isContentCandidate excludes it and it is
            // not taken as the content view. The empty and error views below follow the same
            // order.
            addView(loadingView, loadingView.getLayoutParams());
        }
        // Empty
        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);
        if (emptyViewResId > -1) {
            emptyView = inflater.inflate(emptyViewResId, this, false);

            // Kept so setEmptyIvResource and setEmptyMsg can change the icon and text; they stay
            // null if the layout lacks these IDs.
            emptyIv = (ImageView) emptyView.findViewById(R.id.empty_iv);
            emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);

            addView(emptyView, emptyView.getLayoutParams());
        }
        // Error
        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);
        if (errorViewResId > -1) {
            errorView = inflater.inflate(errorViewResId, this, false);
            addView(errorView, errorView.getLayoutParams());
        }

        // Any attribute value other than the four constants falls through to default and becomes
        // STATE_CONTENT.
        switch (a.getInt(R.styleable.MultiStateView_msv_viewState, STATE_CONTENT)) {
            case STATE_LOADING:
                viewState = STATE_LOADING;
                break;
            case STATE_EMPTY:
                viewState = STATE_EMPTY;
                break;
            case STATE_ERROR:
                viewState = STATE_ERROR;
                break;
            case STATE_CONTENT:
            default:
                viewState = STATE_CONTENT;
                break;
        }
        a.recycle();

    }

    /**
     * XML children have been added by the time the view is attached, so the content check happens
     * here rather than in the constructor, and the initial visibility is first applied here too.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        updateViewVisibility();
    }

    @Override
    public void addView(View child) {
        // Every addView overload and both addViewInLayout forms repeat this check, so the content
        // view is recorded however a child is attached.
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // addViewInLayout adds a child without requesting a layout; covering it keeps content
        // detection consistent with the addView paths.
        if (isContentCandidate(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * 返回指定状态对应的View，未知状态返回null
     */
    @Nullable
    public View getView(@ViewStateType int viewState) {
        View view;
        switch (viewState) {
            case STATE_CONTENT:
                view = contentView;
                break;
            case STATE_ERROR:
                view = errorView;
                break;
            case STATE_EMPTY:
                view = emptyView;
                break;
            case STATE_LOADING:
                view = loadingView;
                break;
            default:
                view = null;
        }

        return view;
    }

    /**
     *
     * @return The current view state
     */
     @ViewStateType
    public int getViewState() {
        return viewState;
    }

    /**
     * Sets the current view state and notifies the view system that it needs to be re-drawn.
     *
     * @param state The state to apply. Should be on of {@link #STATE_CONTENT},
     * {@link #STATE_LOADING}, {@link #STATE_EMPTY} or {@link #STATE_ERROR}.
     */
    public void setViewState(@ViewStateType int state) {
        // Setting the current state again does nothing, so a repeated STATE_LOADING does not
        // restart the animation.
        if (state != viewState) {
            viewState = state;

            updateViewVisibility();
        }
    }

    /**
     * 更改视图可见性
     */
    private void updateViewVisibility() {

        // 停止
        if (loadingAnimation != null) {
            // Stopped first so the animation runs only while the loading state is visible; the
            // loading case starts it again.
            loadingAnimation.stop();
        }

        switch (viewState) {
            case STATE_CONTENT:
            // Any value outside the four states is handled as content.
            default:
                if (contentView == null) {
                    // Each state requires its own view and throws with that view's name if it is
                    // missing; the other views are hidden only when present.
                    throw new NullPointerException("Content View");
                }
                contentView.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                break;
            case STATE_ERROR:
                if (errorView == null) {
                    throw new NullPointerException("Error View");
                }
                errorView.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                break;
            case STATE_EMPTY:
                if (emptyView == null) {
                    throw new NullPointerException("Empty View");
                }
                emptyView.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                break;
            case STATE_LOADING:
                if (loadingView == null) {
                    throw new NullPointerException("Loading View");
                }

                // loadingAnimation is null when no loading layout was given as an XML attribute,
                // and the start is skipped in that case.
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                loadingView.setVisibility(View.VISIBLE);

                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Example: XML children RecyclerView then TextView make the RecyclerView the content view. The
     * TextView is added but not tracked, so its visibility is not managed. Re-adding the current
     * content view still qualifies, and the three state views are always excluded.
     */
    private boolean isContentCandidate(View child) {
        return (contentView == null || contentView == child)
                 && (child != loadingView && child != errorView && child != emptyView);
    }

    public void setStateViewAndSwitch(View view, @ViewStateType int viewState,
            boolean switch_) {
        // Each case removes that state's old view, assigns the field, and then adds the new view.
        // Assigning first keeps a new loading, error or empty view from being taken as content
        // inside addView.
        switch (viewState) {
            case STATE_CONTENT:
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = view;
                addView(contentView);
                break;
            case STATE_ERROR:
                if (errorView != null) {
                    removeView(errorView);
                }
                errorView = view;
                addView(errorView);
                break;
            case STATE_EMPTY:
                if (emptyView != null) {
                    removeView(emptyView);
                }
                emptyView = view;
                addView(emptyView);
                break;
            case STATE_LOADING:
                if (loadingView != null) {
                    removeView(loadingView);
                }
                loadingView = view;
                addView(loadingView);
                break;
        }


        // An unmatched viewState replaces nothing, but with switch_ true it still reaches
        // setViewState, where it is displayed as content.
        if (switch_) {
            setViewState(viewState);
        }
    }

    /**
     * 替换View， 不会自动显示
     */
    public void setStateView(View view, @ViewStateType int viewState) {
        setStateViewAndSwitch(view, viewState, false);
    }

    /**
     * layoutRes 表示布局id
     */
    public void setStateLayoutAndSwitch(@LayoutRes int layoutRes, @ViewStateType int viewState,
            boolean switch_) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflating with this view as the parent but attachToRoot false gives the view FrameLayout
        // layout params without attaching it; setStateViewAndSwitch then adds it.
        View view = inflater.inflate(layoutRes, this, false);
        setStateViewAndSwitch(view, viewState, switch_);
    }

    /**
     * 替换布局， 不会自动显示， 布局为xml里面配置的那种即可
     * layoutRes 表示布局id
     */
    public void setStateLayout(@LayoutRes int layoutRes, @ViewStateType int viewState) {
        setStateLayoutAndSwitch(layoutRes, viewState, false);
    }

    /**
     * 设置空图标
     */
    public void setEmptyIvResource(int resId) {
        // instanceof is false for null, so this acts as a null check. emptyIv is set only from an
        // empty layout given as an XML attribute.
        if (emptyIv instanceof ImageView) {
            emptyIv.setImageResource(resId);
        }

    }

    /**
     * 设置空信息
     */
    public void setEmptyMsg(String emptyMsg) {
        // Same guard for the message view. Replacing the empty view through setStateView does not
        // update this reference.
        if (this.emptyMsg instanceof TextView) {
            this.emptyMsg.setText(emptyMsg);
        }

    }

    /**
     * 设置空界面的背景色
     */
    public void setEmptyViewBackgroundColor(int emptyBgColor) {
        if (emptyView != null) {
            emptyView.setBackgroundColor(emptyBgColor);
        }
    }


	public void setmEmptyView(View mEmptyView) {
		// Only reassigns the field. Unlike setStateView, it neither removes the old empty view nor
		// adds this one to the layout.
		this.emptyView = mEmptyView;
	}


	/**
	 * With SOURCE retention, the annotation lets lint check that callers pass one of the four
	 * constants, and it is dropped at compile time.
	 */
	@Retention(RetentionPolicy.SOURCE) 
    @IntDef(value = { 
            STATE_CONTENT, STATE_ERROR, STATE_EMPTY, STATE_LOADING })
    public @interface ViewStateType {
    }

}
