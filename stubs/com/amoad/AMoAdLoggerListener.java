/*
 * Stand-in for the AMoAd SDK's AMoAdLoggerListener (an ad service, not rebuilt): receives the
 * SDK's log lines while AMoAdLogger is enabled.
 */
package com.amoad;

public interface AMoAdLoggerListener {
    void onLog(int level, String tag, String msg, Throwable throwable);
}
