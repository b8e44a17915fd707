/*
 * Starts activities through one private launch method, which the many public names reach with
 * fixed arguments: a request code of -1 for a plain start, a flag set of 0, and whether the caller
 * finishes. A context that is not an Activity gets a new task and ignores request code and finish,
 * since only an Activity can receive results or be finished.
 */
package com.bridevex.app.baseblock.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动 Activity：普通启动、带结果启动、启动后关闭当前页、回到已打开的页面（CLEAR_TOP）。
 * 各个名字都落到 launch 上。
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    private static void launch(Context context, Class<?> cls, Bundle extras, int requestCode, int flags, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        // Outside an Activity the platform needs FLAG_ACTIVITY_NEW_TASK to start an activity, so
        // this path adds it and returns early.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Activity activity = (Activity) context;
        // 0 is a valid request code here; only negative values start without a result.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Finishing after the start means the new page takes the caller's place in the back stack.
        if (finish) {
            activity.finish();
        }
    }

    // 普通启动

    public static void startActivity(Context context, Class<?> cls) {
        // Every plain start passes -1, 0 and false: no result, no extra flags, and the caller
        // stays open.
        launch(context, cls, null, -1, 0, false);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        launch(context, cls, extras, -1, 0, false);
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void start(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void openActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startWithExtras(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void jumpToActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    // 带结果启动

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        // Taking an Activity lets the result come back to the caller's onActivityResult with
        // requestCode.
        launch(activity, cls, extras, requestCode, 0, false);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        startActivity(activity, cls, extras, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivity(activity, cls, null, requestCode);
    }

    // 启动后关闭当前页

    public static void startAndFinish(Activity activity, Class<?> cls, Bundle extras) {
        launch(activity, cls, extras, -1, 0, true);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls, Bundle extras) {
        startAndFinish(activity, cls, extras);
    }

    public static void switchTo(Activity activity, Class<?> cls) {
        startAndFinish(activity, cls, null);
    }

    public static void switchToActivity(Activity activity, Class<?> cls) {
        startAndFinish(activity, cls, null);
    }

    public static void switchToActivity(Activity activity, Class<?> cls, Bundle extras) {
        startAndFinish(activity, cls, extras);
    }

    // 回到已打开的页面

    public static void startClearTop(Activity activity, Class<?> cls) {
        // CLEAR_TOP closes the pages above an open instance of cls, and SINGLE_TOP hands the
        // intent to that instance's onNewIntent instead of creating it again; without an open
        // instance a new one starts.
        launch(activity, cls, null, -1, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, false);
    }

    public static void backToActivity(Activity activity, Class<?> cls) {
        // Same as startClearTop, but the caller is also finished.
        launch(activity, cls, null, -1, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, true);
    }
}
