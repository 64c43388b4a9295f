/*
 * A single shared registry of open activities kept in the order they were added. BaseActivity adds
 * itself in onCreate and removes itself in onDestroy. The registry lets other code finish every
 * activity of one class, or all of them.
 */
package com.evmelio.ouyu.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the open activities, so they can be closed by class or all at once.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * synchronized makes the lazy creation happen once even when the first calls come from several
     * threads.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Only the exact class matches; instances of subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // stack is being walked.
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
