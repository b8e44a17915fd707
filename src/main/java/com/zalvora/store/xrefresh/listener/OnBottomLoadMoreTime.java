/*
 * A single check that reports whether content sits at its bottom.
 */
package com.zalvora.store.xrefresh.listener;

public interface OnBottomLoadMoreTime {
	public boolean isBottom();
}
