/*
 * Starts activities by class, optionally adding a Bundle of extras, a request code or the new-task
 * flag, or finishing the caller. Every variant except jumpToMain first passes the target class to
 * AppManager.finishActivity before building the Intent. The Context overloads that finish the
 * caller or expect a result cast the context to Activity, so they require an Activity context.
 */
package com.zalvora.store.common.zalvora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UIHelper {
    public static void jumpTo(Activity activity, Class<?> cla) {
        AppManager.finishActivity(cla);
        Intent intent = new Intent(activity, cla);
        activity.startActivity(intent);
    }

    /**
     * Unlike every other jump here, this skips AppManager.finishActivity and just starts the
     * target.
     */
    public static void jumpToMain(Activity activity, Class<?> cla) {
        Intent intent = new Intent(activity, cla);
        activity.startActivity(intent);
    }

    public static void jumpTo(Context context, Class<?> cla) {
        AppManager.finishActivity(cla);

        Intent intent = new Intent(context, cla);
        context.startActivity(intent);
    }

    /**
     * The caller is cast to Activity and finished right after startActivity, so any other kind of
     * Context throws ClassCastException.
     */
    public static void jumpToAndFinish(Context context, Class<?> cla) {
        AppManager.finishActivity(cla);
        Intent intent = new Intent(context, cla);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static void jumpTo(Context context, Class<?> cla, Bundle bundle) {
        AppManager.finishActivity(cla);

        Intent intent = new Intent(context, cla);
        // The bundle's entries become the intent extras that the target reads from its launching
        // intent.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void jumpTo(Activity activity, Class<?> cla, Bundle bundle) {
        AppManager.finishActivity(cla);

        Intent intent = new Intent(activity, cla);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void jumpToNewTask(Context context, Class<?> cla, Bundle bundle) {
        AppManager.finishActivity(cla);

        Intent intent = new Intent(context, cla);

        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an Application or Service,
        // start an activity, which Android otherwise rejects. setFlags replaces any flags already
        // on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpToAndFinish(Activity activity, Class<?> cla, Bundle bundle) {
        AppManager.finishActivity(cla);

        Intent intent = new Intent(activity, cla);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void jumpToForResult(Activity activity, Class<?> cla, int requestCode) {
        AppManager.finishActivity(cla);
        Intent intent = new Intent(activity, cla);
        // The result arrives in the caller's onActivityResult tagged with requestCode, so distinct
        // codes let the caller tell results apart.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToForResult(Activity activity, Class<?> cla, Bundle bundle, int requestCode) {
        AppManager.finishActivity(cla);
        Intent intent = new Intent(activity, cla);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToForResult(Context context, Class<?> cla, Bundle bundle, int requestCode) {
        AppManager.finishActivity(cla);
        Intent intent = new Intent(context, cla);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
