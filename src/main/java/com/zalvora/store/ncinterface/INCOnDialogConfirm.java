/*
 * Callback with no arguments, run when a dialog is confirmed.
 */
package com.zalvora.store.ncinterface;

public interface INCOnDialogConfirm {
    void onDialogConfirm();
}
