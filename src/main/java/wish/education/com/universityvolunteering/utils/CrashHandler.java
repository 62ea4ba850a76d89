/*
 * Registers itself as the process-wide uncaught exception handler and remembers the handler it
 * replaced. A crash is first logged with its full stack trace, then passed on to that previous
 * handler.
 */
package wish.education.com.universityvolunteering.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as its own previous handler,
        // and uncaughtException would call itself without end.
        if (current == this) return;
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e("uncaught in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        // When no handler was installed before, the exception is only logged and nothing more
        // happens here.
        if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
    }
}
