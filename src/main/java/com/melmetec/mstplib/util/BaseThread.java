/*
 * Base for named threads that are stopped cooperatively: stopThread sets the volatile m_userStop
 * flag and then interrupts, so subclass loops must check the flag.
 */
package com.melmetec.mstplib.util;

/**
 * 线程的相关定义说明如下： 本工程中的线程约定如下： 所有线程都设置了名称
 * 不应当在线程的主体函数里捕获interrupted异常来停止线程，而应该设置user_stop变量为true来停止线程，调用stop_thread方法
 */
public abstract class BaseThread extends Thread {
    // 用户主动停止线程
    protected volatile boolean m_userStop = false;

    public BaseThread(String threadName) {
        super(threadName);
    }

    /**
     * stop_thread 停止当前线程。 停止方式为设置user_stop变量，并触发interrupted方法。
     */
    public void stopThread() {
        m_userStop = true;
        interrupt();
    }

    /**
     * safe_sleep 安全睡眠
     * 
     * @param ms
     */
    public static void safeSleep(long ms) {
        // An interrupt just ends the sleep early; the exception is swallowed.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
