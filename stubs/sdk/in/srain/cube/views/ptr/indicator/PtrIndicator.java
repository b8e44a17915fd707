// Stand-in for UltraPTR's PtrIndicator: how far the content is pulled and how far it must go.
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    int currentPosY;
    int offsetToRefresh;

    /** How far the content is pulled now, in px, in either direction. */
    public int getCurrentPosY() {
        return currentPosY;
    }

    /** How far the content must be pulled for the release to refresh or load. */
    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setCurrentPos(int currentPosY) {
        this.currentPosY = currentPosY;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        this.offsetToRefresh = offsetToRefresh;
    }
}
