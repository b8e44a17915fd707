// Stand-in for the UltraPTR load-more fork's PtrDefaultHandler2: the usual "content is at its top/bottom" checks.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    /** True when the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    /** True when the content is scrolled to its bottom. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
