package com.melmetec.tchat.management.activity;

import android.app.Activity;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SsMainActivity;

import java.util.Stack;

/**
 * 用于存放所打开的activity对象.
 */
public class ActivityStack {

    /**
     * Lazily created singleton with no synchronization, so getInstance is meant to be called from
     * one thread, such as the UI thread.
     */
    private static ActivityStack instance;
    /**
     * Stays null until the first push, so every reader checks for null before use.
     */
    private Stack<Activity> activities;

    private ActivityStack() {

    }

    /**
     * Gets the instance of this class.
     *
     * @return the instance of this class
     */
    public static ActivityStack getInstance() {
        // Two threads racing here could each build their own instance and keep separate stacks.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Removes the given activity from this stack of activities.
     *
     * @param activity
     *            the activity to remove
     */
    public void removeActivity(Activity activity) {

        // Any exception from the check or the remove is printed and swallowed, so a failed removal
        // leaves the stack unchanged.
        try {
            if (activity != null && activities != null) {
                boolean contains = activities.contains(activity);
                if (contains) {
                    activities.remove(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the given activity.
     *
     * @param activity
     *            the activity to close
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // An activity that was never pushed is still finished; only the stack removal is
            // skipped.
            boolean contains = activities != null && activities.contains(activity);
            if (contains) {
                activities.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * Closes the topmost message detail activity, if any.
     */
    public void finishMessageDetail() {
        if (activities == null || activities.empty()) {
            return;
        }
        // Walks from the top down, so only the most recent message detail activity is closed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.elementAt(i);
            if (activity != null && activity instanceof MessageDetailActivity) {
                Logger.log("xiaoming", "进来销毁聊天详情");
                finishActivity(activity);
                break;
            }
        }

    }

    /**
     * Closes the activity in the top of the stack of activities.
     */
    public void finishTopActivity() {
        Activity activity = getTopActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * Gets the activity in the top of the stack of activities.
     *
     * @return the activity in the top of the stack of activities
     */
    public Activity getTopActivity() {
        // Returns null both before the first push and once the stack is empty, which ends the
        // loops in finishAll and finishAllExceptMain.
        return activities == null || activities.empty() ? null : activities
                .lastElement();
    }

    /**
     * Puts the given activity in this stack of activities.
     *
     * @param activity
     *            the activity to put into stack
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Duplicates are not rejected; pushing the same activity twice needs two removals to clear
        // it.
        activities.add(activity);
    }

    /**
     * 是否存有主页面
     */
    public boolean hasMainActivity() {
        if (activities == null || activities.empty()) {
            return false;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.elementAt(i);
            if (activity != null && activity instanceof SsMainActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭所有界面(退出登陆使用)
     */
    public void finishAll() {
        // Ends only because finishActivity pops the top entry each time; an activity left on the
        // stack would make this spin forever.
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
    }

    /**
     * 关闭除主界面之外的所有界面
     */
    public void finishAllExceptMain() {
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            // Stops once an SsMainActivity is the only entry left, so the main screen survives.
            if (activities.size() == 1) {
                // com.melmetec.tchats.SsMainActivity
                if (activity instanceof SsMainActivity) {
                    break;
                }
            }
            // A MainActivity on top is kept and ends the loop.
            if (activity instanceof MainActivity) {
                break;
            } else {
                finishActivity(activity);
            }
        }
    }


    public void clearTopActivities() {
        finishAllExceptMain();
    }
}
