/*
 * Observers are grouped in lists under string keys. Registering the same observer twice under one
 * key adds it once. Removing the last observer of a key drops the key. notify calls each observer
 * with the given arguments in order of registration. The instance is rebuilt when the application
 * context changes, so observers never carry over to a new process.
 */
package wish.education.com.universityvolunteering.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wish.education.com.universityvolunteering.listener.Function;

/**
 * One shared registry of observers by key; notify calls every observer of a key on the caller's
 * thread.
 */
public class ObservableManager {

    private static ObservableManager sInstance;

    private final Context mApp;
    private final Map<String, List<Function>> mObservers = new HashMap<>();

    private ObservableManager(Context app) {
        mApp = app;
    }

    /** The shared registry; a new application (process) starts with an empty one. */
    public static synchronized ObservableManager getInstance() {
        // AppUtils.init must have run first. Otherwise getContext() is null and the registry is
        // tied to null.
        if (sInstance == null || sInstance.mApp != AppUtils.getContext()) {
            sInstance = new ObservableManager(AppUtils.getContext());
        }
        return sInstance;
    }

    public void registerObserver(String key, Function function) {
        List<Function> list = mObservers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(key, list);
        }
        // Duplicates are found with equals, so the same lambda or listener object registered twice
        // is called once.
        if (!list.contains(function)) list.add(function);
    }

    public void removeObserver(String key, Function function) {
        List<Function> list = mObservers.get(key);
        if (list == null) return;
        list.remove(function);
        // Removing an empty list keeps the map free of keys that have no observers left.
        if (list.isEmpty()) mObservers.remove(key);
    }

    @SuppressWarnings("unchecked")
    public void notify(String key, Object... args) {
        List<Function> list = mObservers.get(key);
        // A key with no observers is ignored, so notifying before anyone registers does nothing.
        if (list == null) return;
        // Iterating over a copy lets an observer register or remove observers during notify
        // without a ConcurrentModificationException. Such changes take effect on the next notify.
        for (Function function : new ArrayList<>(list)) {
            function.function(args);
        }
    }
}
