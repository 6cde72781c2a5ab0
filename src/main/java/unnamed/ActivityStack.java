package unnamed;

import android.app.Activity;

/**
 * 页面栈操作，页面来自ViewRegistry的登记
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * 关闭其他的同类页面：finishes every registered, still open page of the given class (e.g. the
     * other login page once one login succeeded).
     */
    public void finishOthers(Class<? extends Activity> activityClass) {
        for (Activity activity : ViewRegistry.getInstance().getActivities()) {
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
