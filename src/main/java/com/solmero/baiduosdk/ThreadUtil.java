/*
 * Posts a runnable to the main thread's looper, to run there once the given delay has passed.
 */
package com.solmero.baiduosdk;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * 延时后在主线程执行
     */
    public static void runOnUI(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
