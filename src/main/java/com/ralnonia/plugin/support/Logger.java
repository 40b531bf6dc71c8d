/*
 * Static log wrappers that all go silent while the shared enabled flag is false.
 */
package com.ralnonia.plugin.support;

import android.util.Log;

/**
 * 日志显示
 */
public class Logger {
    /**
     * Shared by the whole process, so setEnabled changes it for every caller.
     */
    public static boolean enabled = true;

    /**
     * 打印日志
     * @param msg Message消息
     */
    public static void log(String msg) {
        if (enabled) {
            // Uses one fixed tag, unlike logError and logInfo, which take the caller's tag.
            Log.i("RYXmoduleTAG", msg);
        }
    }

    /**
     * 打印错误日志
     * @param tag Tag标记
     * @param content Message消息
     */
    public static void logError(String tag, String content) {
        if (enabled) {
            Log.e(tag, content);
        }
    }

    /**
     * 打印详细日志
     * @param tag Tag标记
     * @param msg Message消息
     */
    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void setEnabled(boolean isEnabled) {
        Logger.enabled = isEnabled;
    }
}
