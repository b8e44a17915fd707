// Stand-in for BasePopup 2.x BasePopupWindow: a PopupWindow over the Activity holding the view from onCreateContentView().
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    /** Told when the popup has gone, by whatever means. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Activity mContext;
    private final PopupWindow mPopupWindow;
    private final FrameLayout mBackdrop;
    private final View mContentView;
    private boolean mBackPressEnable = true;
    private boolean mOutSideDismiss = true;
    private boolean mClosing;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        mContext = activityOf(context);
        mBackdrop = new Backdrop(context);
        mBackdrop.setBackgroundColor(0x80000000);
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        FrameLayout.LayoutParams lp = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        lp.gravity = Gravity.CENTER;
        mBackdrop.addView(mContentView, lp);
        mPopupWindow = new Window(mBackdrop, width, height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch beyond the popup window: it is dismissed here, or kept
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()));
                if (outside && mOutSideDismiss) {
                    dismiss();
                }
                return outside;
            }
        });
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public abstract View onCreateContentView();

    /** The animation the content starts with when shown; none by default. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Back key while showing: dismisses when back press is enabled; true when handled. */
    public boolean onBackPressed() {
        if (mBackPressEnable) {
            dismiss();
            return true;
        }
        return false;
    }

    /** Inflates a layout for onCreateContentView(), keeping its layout_width/height. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mBackdrop.getContext()).inflate(layoutId, mBackdrop, false);
    }

    public View getContentView() {
        return mContentView;
    }

    public Activity getContext() {
        return mContext;
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showPopupWindow() {
        final View decor = mContext.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            // the Activity has no window yet (still in onCreate): show once it has one
            decor.post(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow();
                }
            });
            return;
        }
        mPopupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
        startShowAnimation();
    }

    /** Shows the popup below the anchor view. */
    public void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        startShowAnimation();
    }

    private void startShowAnimation() {
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            mContentView.startAnimation(animation);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mClosing = true;
            mPopupWindow.dismiss();
            mClosing = false;
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Full screen: the popup also covers the status bar. */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        mPopupWindow.setClippingEnabled(!fullScreen);
    }

    public void setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
    }

    /** Whether a tap beside the content dismisses the popup. */
    public void setOutSideDismiss(boolean dismiss) {
        mOutSideDismiss = dismiss;
    }

    /** Whether touches outside the popup window reach the Activity below. */
    public void setOutSideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }

    /** Adjusting: the popup pans so that a focused input stays above the keyboard. */
    public void setAdjustInputMethod(boolean adjust) {
        setAdjustInputMethod(adjust, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setAdjustInputMethod(boolean adjust, int softInputMode) {
        mPopupWindow.setSoftInputMode(adjust ? softInputMode : 0);
    }

    public void setSoftInputMode(int softInputMode) {
        mPopupWindow.setSoftInputMode(softInputMode);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    /**
     * The popup window closes itself only on the back key (touches beyond it are taken by the
     * interceptor above), so such a close goes to onBackPressed() instead.
     */
    private class Window extends PopupWindow {

        Window(View contentView, int width, int height) {
            super(contentView, width, height, true);
        }

        @Override
        public void dismiss() {
            if (mClosing) {
                super.dismiss();
            } else {
                onBackPressed();
            }
        }
    }

    /** The popup's root: a dimmed backdrop that takes taps beside the content. */
    private class Backdrop extends FrameLayout {

        Backdrop(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && mOutSideDismiss) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x < mContentView.getLeft() || x >= mContentView.getRight()
                        || y < mContentView.getTop() || y >= mContentView.getBottom()) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
