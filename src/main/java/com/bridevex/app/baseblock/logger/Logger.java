/*
 * Static logger over android.util.Log that keeps one shared Settings object. init sets the tag and
 * returns that object so settings can chain; every log call then goes through print, which drops
 * all output at LogLevel.NONE, formats the message, optionally prefixes the thread name and
 * appends the caller's file and line.
 */
package com.bridevex.app.baseblock.logger;

import android.util.Log;

/**
 * 日志：init(tag) 返回设置，methodCount(int) 方法行数，hideThreadInfo() 隐藏线程信息，logLevel(LogLevel) 级别（NONE 时不输出）。
 */
public final class Logger {

    /**
     * A single static instance, so init and its chained calls change behaviour for all later calls
     * from any thread.
     */
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void debug(String message, Object... args) {
        print(Log.DEBUG, settings.tag, message, args);
    }

    public static void info(String message, Object... args) {
        print(Log.INFO, settings.tag, message, args);
    }

    public static void error(String message, Object... args) {
        print(Log.ERROR, settings.tag, message, args);
    }

    /**
     * Same as debug: DEBUG priority with the configured tag.
     */
    public static void log(String message, Object... args) {
        print(Log.DEBUG, settings.tag, message, args);
    }

    /**
     * Uses the given tag instead of the configured one, and does no formatting because no args
     * reach print.
     */
    public static void log(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    private static void print(int priority, String tag, String message, Object... args) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        // Formats only when args are given, so a message containing a stray % and no args is
        // logged as is; a null message becomes the text null.
        String text = message == null ? "null" : args == null || args.length == 0 ? message : String.format(message, args);
        if (settings.showThreadInfo) {
            text = "Thread: " + Thread.currentThread().getName() + " " + text;
        }
        // Index 2 skips print and the public method that called it, reaching the caller; any value
        // above zero adds that single location, e.g. (Foo.java:42).
        if (settings.methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length > 2) {
                text = text + " (" + trace[2].getFileName() + ":" + trace[2].getLineNumber() + ")";
            }
        }
        Log.println(priority, tag, text);
    }

    /**
     * Defaults: tag Logger, caller location on, thread name shown, level FULL.
     */
    public static class Settings {
        String tag = "Logger";
        int methodCount = 2;
        boolean showThreadInfo = true;
        LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            this.showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
