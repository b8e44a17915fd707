/*
 * Keeps a static list of open activities, in the order added, used to close pages by class, all
 * pages above the first, or every page. Finishing only asks an activity to close; entries leave
 * the list through removeActivity, finishAll or clear.
 */
package com.bridevex.app.baseblock.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity（BaseActivity 在 onCreate 加入、onDestroy 移除）
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<Activity>();
    private static final ActivityCollector instance = new ActivityCollector();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public int getCount() {
        return activities.size();
    }

    /** 关闭某一类的页面 */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so the list may change during finishing; only the exact class
        // matches, not subclasses.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭第一个页面之上的所有页面 */
    public static void returnToMain(Activity activity) {
        // Counts down to index 1 and keeps the first added page; with four entries, indexes 3, 2
        // and 1 are finished.
        for (int i = activities.size() - 1; i > 0; i--) {
            finishActivity(activities.get(i));
        }
    }

    /** 关闭所有页面 */
    public static void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
        activities.clear();
    }

    public static void removeAll() {
        finishAll();
    }

    /** 清空记录，不关闭页面 */
    public static void clear() {
        activities.clear();
    }

    public static void clearAll() {
        clear();
    }
}
