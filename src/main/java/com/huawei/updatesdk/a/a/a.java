package com.huawei.updatesdk.a.a;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 日志打印类
 */
public class a
{
    /**
     * 输出Error级别的日志
     * 
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void a(String tag, String msg)
    {
        Log.e(StringDecoder.decode("").intern() + tag, msg);
    }

    /**
     * Error level log with the throwable's stack trace
     *
     * @param tag TAG
     * @param msg message
     * @param t throwable
     */
    public static void a(String tag, String msg, Throwable t)
    {
        Log.e(StringDecoder.decode("").intern() + tag, msg, t);
    }

    /**
     * 输出Info级别的日志
     * 
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void b(String tag, String msg)
    {
        Log.i(StringDecoder.decode("").intern() + tag, msg);
    }
    
    /**
     * 输出Warning级别的日志
     * 
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void c(String tag, String msg)
    {
        Log.w(StringDecoder.decode("").intern() + tag, msg);
    }
}
