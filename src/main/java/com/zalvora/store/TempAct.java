/*
 * Reuses its launching intent, keeping its action, data and extras, and only retargets it to
 * AppStart before starting it.
 */
package com.zalvora.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TempAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.setClass(this, AppStart.class);
        startActivity(intent);
        finish();//不记历史堆栈
    }

}
