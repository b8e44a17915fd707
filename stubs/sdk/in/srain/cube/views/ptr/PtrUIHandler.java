// Stand-in for UltraPTR's PtrUIHandler: a header or footer view told how the pull goes.
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /** Back at rest. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** Released far enough: refreshing (or loading) now. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
