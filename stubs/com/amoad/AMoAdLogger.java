/*
 * Stand-in for the AMoAd SDK's AMoAdLogger (an ad service, not rebuilt): the SDK's log switch.
 * While enabled, the SDK's log lines go to the listener.
 */
package com.amoad;

public class AMoAdLogger {
    private static final AMoAdLogger instance = new AMoAdLogger();

    private boolean enabled = false;
    private AMoAdLoggerListener listener = null;

    private AMoAdLogger() {
    }

    public static AMoAdLogger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAMoAdLoggerListener(AMoAdLoggerListener listener) {
        this.listener = listener;
    }

    // Used by the SDK's classes (level: android.util.Log priorities)
    void log(int level, String tag, String msg, Throwable throwable) {
        if (enabled && listener != null) {
            listener.onLog(level, tag, msg, throwable);
        }
    }
}
