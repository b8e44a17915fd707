/*
 * A single check that reports whether content sits at its top.
 */
package com.zalvora.store.xrefresh.listener;

public interface OnTopRefreshTime {
	public boolean isTop();
}
