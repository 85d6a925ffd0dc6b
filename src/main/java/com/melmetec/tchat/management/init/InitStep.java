/*
 * Base step for the company initialization chain: start only counts attempts, and subclasses send
 * their request after calling super, with onStepOver, onNextStep and getErrorMessage as empty
 * defaults.
 */
package com.melmetec.tchat.management.init;

public class InitStep {
    /** 空闲. */
    public static final int STATUS_IDLE = 0;
    /** 处理中. */
    public static final int STATUS_RUNNING = 1;
    /** 已完成. */
    public static final int STATUS_DONE = 2;
    /** 失败. */
    public static final int STATUS_FAILED = 3;
    /** 停止. */
    public static final int STATUS_STOPPED = 4;

    private int maxRetry = 3;
    
    private int retryCount = 0;

    public void start() {
        retryCount ++;
    }
    
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Every start counts, the first one included, so with the default of 3 the limit is reached
     * after three attempts.
     */
    public boolean isRetryLimitReached(){
        return retryCount >= maxRetry;
    }
    
    public void onStepOver() {};

    public void onNextStep() {}

    /**
     * A value of 1 or less sends the first failure straight to the dialog, since the first start
     * already makes the count 1.
     */
    public void setMaxRetry(int max) {
        this.maxRetry = max;
    }
    
    public int getMaxRetry() {
        return this.maxRetry;
    }

    public String getErrorMessage() {
        return "";
    }
}
