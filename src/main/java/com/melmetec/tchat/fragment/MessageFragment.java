/*
 * Adds title-bar behavior and throttled reloads to the conversation list built by
 * SsMessageFragment. onCreateView lets the parent create the views, then hands listeners that hold
 * this fragment to the title bar, search header, no-network row and list. delayRefreshIfFrequent
 * decides whether a reload must wait, folding bursts into one Timer task. toggleTitlePopup routes
 * title clicks to PopupDialogManager.
 */
package com.melmetec.tchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Chats tab of MainActivity: the SsMessageFragment list with the company switch and the
 * chat/meeting menu on the title bar.
 */
public class MessageFragment extends SsMessageFragment {
    /**
     * Points to the same list object as pendingIds, so a change made through either name shows in
     * both.
     */
    List<String> selectedConversationIds = pendingIds;
    boolean suppressFlag = false;
    /**
     * Volatile because the scheduled task runs on the Timer's own thread, not the UI thread.
     */
    volatile boolean refreshThrottled = false;
    ChatMessageDao messageStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Copied only after super.onCreateView, so it holds the parent's messageDao.
        messageStore = messageDao;
        titleBar.setOnTitleListener(new MessageItemClickListener(this));
        searchHeader.setOnTouchListener(new SearchTouchListener(this));
        view.findViewById(R.id.rNoNet).setOnClickListener(new EntryClickListener(this));
        listView.setOnItemLongClickListener(new MessageLongClickListener(this));
        listView.setOnScrollListener(new ConversationScrollListener(this));
        listView.setOnTouchListener(new MessageTouchListener(this));
        return view;
    }

    /** Messages arriving within 200 ms of the last reload are folded into one reload 2 s later. */
    @Override
    boolean delayRefreshIfFrequent() {
        // Example: with the last reload at t=1000, a call at t=1150 is 150 ≤ 200, so the flag is
        // set and a task runs at t=3150. Calls before the flag is cleared return true without
        // adding tasks; nothing in this class clears it.
        if (!refreshThrottled && System.currentTimeMillis() - lastRefreshTime <= 200) {
            refreshThrottled = true;
            // Each throttle start creates a new Timer and so a new background thread.
            new Timer().schedule(new RefreshTimerTask(this), 2000);
        }
        return refreshThrottled;
    }

    final void loadConversations() {
        restartLoader();
    }

    /** Title clicks: 1 toggles the menu, 2 opens the company switch. */
    final boolean toggleTitlePopup(int position) {
        // An open popup is closed first on any click, whatever the position.
        PopupDialogManager popups = PopupDialogManager.getInstance();
        if (popups.isPopupShowing()) {
            popups.closePopup();
            titleBar.startAddAnimation(false);
        } else if (position == 1) {
            titleBar.startAddAnimation(true);
            popups.showMessageMorePopup(mainActivity, titleBar, new MessageMenuHandler(this), new MessageMenuCallback(this));
        } else if (position == 2) {
            ArrayList<CompanyIDInfor> companies = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
            // The company switch opens only with at least two companies; a null list or a single
            // company does nothing.
            if (companies != null && companies.size() >= 2) {
                titleBar.setCompanyArrowIcon(R.drawable.c_arrow_up);
                popups.showSwitchCompanyDialog(mainActivity, titleBar, companies, new ArrowIconListener(this));
            }
        }
        // Always returns false.
        return false;
    }
}
