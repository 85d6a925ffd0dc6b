/*
 * Base support-library fragment that gives subclasses tagged logging, an attached/detached flag
 * and a local-broadcast subscription. Subclasses queue actions with addReceiveAction or
 * addReceiveCode before onCreate. onCreate then registers one LocalBroadcastManager receiver for
 * all of them, and onDestroy unregisters it. Each delivered intent goes to onBroadcastReceived,
 * which subclasses override.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.controller2.BaseMessageController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.App;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseFragment
        extends Fragment
{
    /**
     * Simple name of the runtime class, so each subclass logs under its own name.
     */
    private final String tagName = getClass().getSimpleName();
    /**
     * Starts true and stays true until onAttach; onDetach sets it back before calling super.
     */
    protected boolean isDetached = true;

    /**
     * Logs with tagName as the tag and the message prefixed by "[tagName] -- ", so in
     * ContactFragment "x" becomes "[ContactFragment] -- x".
     */
    protected void logDebug(String str)
    {
        Logger.debug(tagName, new StringBuilder().append("[").append(tagName).append("] -- ").append(str).toString());
    }

    protected void logInfo(String str)
    {
        Logger.info(tagName, new StringBuilder().append("[").append(tagName).append("] -- ").append(str).toString());
    }

    /**
     * Actions gathered by addReceiveCode and addReceiveAction. Only registerReceivers reads this
     * list, during onCreate, so entries added later are never subscribed.
     */
    private ArrayList<String> receiveActions = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logDebug("onCreate() *** ");
        super.onCreate(savedInstanceState);
        // Registration runs after super.onCreate. onAttach comes before onCreate, so actions a
        // subclass adds in onAttach are included.
        registerReceivers();
    }

    @Override
    public void onDestroy()
    {
        logDebug("onStop() *** ");
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.info("BaseFragment", "BaseFragment onAttach" + this);
        this.isDetached = false;
    }

    @Override
    public void onDetach()
    {
        Logger.info("BaseFragment", "BaseFragment onDetach" + this);
        this.isDetached = true;
        super.onDetach();

        try
        {
            // Clears the support Fragment's private child manager by reflection. Support
            // libraries without child fragments (r7) lack the field: nothing to clear then.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e)
        {
            // no child fragment manager
        } catch (IllegalAccessException e)
        {
            // Wraps the checked exception so a failed reflective write stops onDetach instead of
            // being ignored.
            throw new RuntimeException(e);
        }
    }

    protected void addReceiveCode(int code)
    {
        // Numeric codes are stored as the action string built by
        // BaseMessageController.typeToAction, so codes and named actions share one filter.
        this.receiveActions.add(BaseMessageController.typeToAction(code));
    }

    protected void addReceiveAction(String action)
    {
        this.receiveActions.add(action);
    }

    /**
     * overriding<br/>
     * not  super.onBroadcastReceived(Context, Intent)<br/>
     * <hr/>
     * 这个方法继承的时候，不要调用 super.onBroadcastReceived(Context, Intent)
     */
    protected void onBroadcastReceived(Context context, Intent intent)
    {
    }

    private void registerReceivers()
    {
        logDebug("[registBroadcast] -- registBroadcast *** ");
        // With no actions, no receiver is created, localReceiver stays null, and
        // unregisterReceivers does nothing.
        if ((this.receiveActions == null) || (this.receiveActions.isEmpty()))
        {
            logDebug("[registBroadcast] -- no receive action registed, return *** ");
            return;
        }

        // One receiver and one IntentFilter cover every queued action, registered with the
        // application context's process-local manager.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.appContext);
        this.localReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : this.receiveActions)
        {
            intentFilter.addAction(action);
        }
        localBroadcastManager.registerReceiver(this.localReceiver, intentFilter);
    }

    private void unregisterReceivers()
    {
        logDebug("[unRegistBroadcast] -- unRegistBroadcast *** ");
        if (this.localReceiver != null)
        {
            LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(this.localReceiver);
        }
    }

    /**
     * Null until registerReceivers creates it; a non-null value tells unregisterReceivers there is
     * something to remove.
     */
    private LocalBroadcastReceiver localReceiver = null;

    private class LocalBroadcastReceiver
            extends BroadcastReceiver
    {
        private LocalBroadcastReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            BaseFragment.this.logDebug(new StringBuilder().append("[LocalBroadcastReceiver] -- onReceive *** ").append(intent.getAction()).toString());
            BaseFragment.this.onBroadcastReceived(context, intent);
        }
    }

    public boolean isBackHandled()
    {
        return false;
    }
}
