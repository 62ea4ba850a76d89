package wish.education.com.universityvolunteering.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so the app can finish them all on exit.
 */
public class AppManager {

    private static AppManager sInstance;

    private final Context mApp;
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager(Context app) {
        mApp = app;
    }

    /** The shared instance; a new application (process) starts with an empty one. */
    public static synchronized AppManager getInstance() {
        // Compares contexts by identity: when AppUtils holds a different application context, the
        // old list is dropped rather than reused.
        if (sInstance == null || sInstance.mApp != AppUtils.getContext()) {
            sInstance = new AppManager(AppUtils.getContext());
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        // Walks backwards so that remove(i) does not shift entries still to be checked. Dropping
        // destroyed activities stops the list from keeping them referenced.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).isDestroyed()) mActivities.remove(i);
        }
        mActivities.add(activity);
    }

    public void releaseAllAcitivities() {
        for (Activity activity : mActivities) {
            // Skips activities that are already finishing, so finish() is not called twice.
            if (!activity.isFinishing()) activity.finish();
        }
        mActivities.clear();
    }
}
