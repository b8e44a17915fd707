package com.zalvora.store.common.zalvora;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive (kept by the application's lifecycle callbacks).
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity of the class. */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
