/*
 * Declares no members of its own, so it carries exactly what Result defines.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.network.Result;

public class CodeModel extends Result {
}
