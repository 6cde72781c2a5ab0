package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面登记：页面创建时register，销毁时remove
 */
public class ViewRegistry {

    private static final ViewRegistry INSTANCE = new ViewRegistry();

    private final List<Activity> activities = new ArrayList<>();

    public static ViewRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy of the registered pages, oldest first.
     */
    synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
