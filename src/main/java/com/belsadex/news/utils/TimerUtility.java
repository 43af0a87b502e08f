package com.belsadex.news.utils;

/**
 * Utility to measure the time using system clock
 */
public class TimerUtility {

    /**
     * Get the current time in milli-seconds
     */
    public static long getCurrentTimeInMilliSeconds(){
        return System.currentTimeMillis();
    }

    /**
     * Get the time spent in milli secs
     * @param mStartTimeMillis
     */
    public static long getTimeSpentInMilliSeconds(long mStartTimeMillis){
        // Uses wall-clock time, so changing the system clock between start and now skews the
        // result, possibly below zero.
        return (System.currentTimeMillis() - mStartTimeMillis);
    }
}
