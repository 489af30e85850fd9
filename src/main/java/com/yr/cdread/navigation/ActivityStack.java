/*
 * Keeps a process-wide list of registered activities in the order they were added. It has helpers
 * to read the newest activity and to finish either all activities or all but one class. The list
 * is wrapped by Collections.synchronizedList, so each single add, remove or get call is
 * synchronized.
 */
package com.yr.cdread.navigation;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity栈
 */
public class ActivityStack {
    public static List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        Log.i("AppManageHelper", "activityList:size:" + activities.size());
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
        Log.i("AppManageHelper", "activityList:size:" + activities.size());
    }

    public static void finishAll() {
        if (activities == null) return;
        for (Activity activity : activities) {
            activity.finish();
        }
        // Finishing an activity does not remove its entry, so the list is cleared here explicitly.
        activities.clear();
    }

    public static Activity getTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        // The most recently added activity sits at the end; the method returns null when none are
        // registered.
        return activities.get(activities.size() - 1);
    }

    public static void exitApp() {
        try {
            Log.i("AppManageHelper", "app exit");
            finishAll();
        } catch (Exception ignored) {
        }
    }

    public static void finishAllExcept(Class<?> exceptClazz) {
        if (activities == null || activities.isEmpty()) {
            return;
        }

        List<Activity> tempList = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            // Only an exact class match is kept; subclasses of exceptClazz are finished too.
            if (activity.getClass().equals(exceptClazz)) {
                continue;
            }

            tempList.add(activity);
        }
        // Reversing finishes the newest activities first. The list itself is left unchanged here.
        Collections.reverse(tempList);
        for (Activity activity : tempList) {
            activity.finish();
        }
    }
}
