/*
 * Holds one boolean, read through isIs_exist and written through setIs_exist, false until set.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

public class UserExist extends Base {

	private boolean is_exist;

	public void setIs_exist(boolean is_exist) {
		this.is_exist = is_exist;
	}

	public boolean isIs_exist() {
		return is_exist;
	}
}
