package base.framework.core.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open screens in creation order; the current one is the last that is not finishing.
 */
public final class ActivityTracker {
    private static final List<WeakReference<FragmentActivity>> STACK = new ArrayList<>();

    public static synchronized void setCurrent(FragmentActivity activity) {
        clear(activity);
        STACK.add(new WeakReference<>(activity));
    }

    public static synchronized FragmentActivity getCurrent() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            FragmentActivity activity = STACK.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static FragmentActivity getTopActivity() {
        return getCurrent();
    }

    public static FragmentActivity getCurrentActivity() {
        return getCurrent();
    }

    /**
     * Drops activity, and any entry already collected.
     */
    public static synchronized void clear(Activity activity) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity tracked = STACK.get(i).get();
            if (tracked == null || tracked == activity) {
                STACK.remove(i);
            }
        }
    }

    /**
     * Finishes every tracked screen except those of keptClass, the one just started (logout
     * leaves only the login screen).
     */
    public static synchronized void finishAllExcept(Class<? extends Activity> keptClass) {
        for (WeakReference<FragmentActivity> reference : new ArrayList<>(STACK)) {
            FragmentActivity activity = reference.get();
            if (activity != null && !keptClass.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
