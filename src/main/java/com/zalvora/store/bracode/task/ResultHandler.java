/*
 * Wraps a ZXing ParsedResult and exposes its display text and result type.
 */
package com.zalvora.store.bracode.task;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler {
	private ParsedResult result;
	public ResultHandler(ParsedResult _result) {
		result = _result;
	}
	public CharSequence getDisplayContents() {
	    String contents = result.getDisplayResult();
	    // Carriage returns are removed so CRLF line breaks display as single newlines.
	    return contents.replace("\r", "");
	}
	
	public final ParsedResultType getType() {
		return result.getType();
	}
}
