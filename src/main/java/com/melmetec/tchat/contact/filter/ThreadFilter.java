/*
 * Runs a filter off the calling thread and delivers its result back. postFilter queues a request
 * on a lazily started HandlerThread and replaces any pending request. The worker runs
 * filterInBackground and forwards the request to a Handler on the constructing thread, where
 * deliverResult and the optional ResultCallback run. The worker looper quits after 60 seconds
 * without a new request and is recreated on the next call. workHandler and delayProvider are
 * shared across threads under lock.
 */
package com.melmetec.tchat.contact.filter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class ThreadFilter {

    private static final String THREAD_NAME = "ThreadFilter";
    /**
     * Message codes; the handlers only need them to be distinct.
     */
    private static final int MSG_FILTER = 0xD0D0F00D;
    private static final int MSG_QUIT = 0xDEADBEEF;

    public interface ResultCallback {
        public void onResult(int resultCount);

    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class FilterResult {
        public Object[] values;
        public int resultCode;
    }

    public interface DelayProvider {
        public long getDelay(CharSequence pattern);
    }

    private DelayProvider delayProvider;
    /**
     * Guards delayProvider and workHandler, which the caller thread and the worker thread both
     * read and replace.
     */
    private final Object lock = new Object();
    private Handler workHandler;
    /**
     * Created with no looper argument, so it binds to the looper of the thread constructing this
     * filter. That thread must have a looper, and it is where deliverResult runs.
     */
    private Handler resultHandler = new ResultHandler();

    public void setDelayProvider(DelayProvider p) {
        synchronized (lock) {
            delayProvider = p;
        }

    }

    public final void filter(String key) {
        this.postFilter(key, (ResultCallback) null, null);
    }

    public final void filterWithParam(String key, Object filterWay) {
        this.postFilter(key, null, filterWay);
    }

    public final void postFilter(String key, ResultCallback callback, Object filterWay) {
        synchronized (lock) {
            if (workHandler == null) {
                HandlerThread thread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_FOREGROUND);
                thread.start();
                workHandler = new WorkHandler(thread.getLooper());
            }
            // The provider picks a delay per key; with none set, the request is sent at once.
            long delay = (delayProvider == null) ? 0 : delayProvider.getDelay(key);

            Message msg = workHandler.obtainMessage(MSG_FILTER);
            FilterRequest request = new FilterRequest();
            request.text = key == null ? null : key.toString();
            request.callback = callback;
            request.param = filterWay;
            msg.obj = request;
            // Dropping queued requests means only the latest key within the delay window gets
            // filtered. Dropping the quit message keeps the worker thread alive for this request.
            workHandler.removeMessages(MSG_FILTER);
            workHandler.removeMessages(MSG_QUIT);
            workHandler.sendMessageDelayed(msg, delay);
        }
    }

    public CharSequence toText(Object value) {
        return value == null ? EMPTY : value.toString();
    }

    protected abstract FilterResult filterInBackground(String key);

    protected abstract void deliverResult(String key, Object filterWay, FilterResult result);

    private static final String EMPTY = "";

    @SuppressWarnings("unused")
    private class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILTER: {
                    final FilterRequest request = (FilterRequest) msg.obj;
                    try {
                        // A thrown exception is logged and replaced by an empty FilterResult (null
                        // values, resultCode 0). The finally block still posts the request, so
                        // deliverResult runs for every filter.
                        request.result = filterInBackground(request.text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.result = new FilterResult();
                    } finally {
                        Message msg2 = resultHandler.obtainMessage(msg.what);
                        msg2.obj = request;
                        msg2.sendToTarget();
                    }
                    synchronized (lock) {
                        if (workHandler != null) {
                            msg = workHandler.obtainMessage(MSG_QUIT);
                            // Schedules shutdown 60 s after this filter; any postFilter in the
                            // meantime removes this message.
                            workHandler.sendMessageDelayed(msg, 60000);
                        }
                    }
                    break;
                }
                case MSG_QUIT: {
                    synchronized (lock) {
                        if (workHandler != null) {
                            workHandler.getLooper().quit();
                            // Clearing the field makes the next postFilter start a fresh
                            // HandlerThread.
                            workHandler = null;
                        }
                    }
                    break;
                }
            }
        }
    }

    private static class FilterRequest {
        String text;
        ResultCallback callback;
        FilterResult result;
        Object param;
    }

    private class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            FilterRequest request = (FilterRequest) msg.obj;
            deliverResult(request.text, request.param, request.result);
            if (request.callback != null){
                // The callback gets -1 when filterInBackground returned null, otherwise the
                // result's resultCode.
                int resultCode = request.result == null? -1: request.result.resultCode;
                request.callback.onResult(resultCode);
            }
        }

    }
}
