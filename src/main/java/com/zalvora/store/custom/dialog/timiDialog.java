/*
 * Plain Dialog that inflates limi_item and exposes its two buttons and edit text as public fields
 * for callers to wire up; progress is not looked up here and stays null.
 */
package com.zalvora.store.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zalvora.store.R;

public class timiDialog extends Dialog {
    public EditText ev3;
    public ProgressBar progress;
    public Button btu_on,btu_off;
    public timiDialog(Context context) {
        super(context);
        setContentView(R.layout.limi_item);
        btu_on = (Button) findViewById(R.id.btu_on);
        btu_off = (Button) findViewById(R.id.btu_off);
        ev3 = (EditText) findViewById(R.id.ev3);
    }
}
