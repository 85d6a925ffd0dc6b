/*
 * Friends tab for SsMainActivity, built on SsBaseContactsFragment: a searchable friend list filled
 * by a ContactLoader through the activity's LoaderManager, plus navigation to the new-friend,
 * add-friend and contact-detail screens. onResume starts analytics page timing, registers with
 * MessageBus and starts the loader under the current loaderId. onLoadFinished passes the list to
 * refreshContactsUI without sorting. Friend broadcasts queued in onAttach, and MessageBus types
 * 4233 and 4240, either call reloadContacts, which moves to a new loader id, or ask
 * FriendController to refresh the friend list.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.ContactLoader;
import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.SideBar;
import com.melmetec.tchats.SsContactDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import com.melmetec.tchats.ss.SsNewFriendsActivity;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class ContactFriendFragment extends SsBaseContactsFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, UIModelListener, SearchBar.SearchBarListener {
    private View searchHeader;
    private SearchListView searchListView;

    /** 此页标识TAG */
    private final String pageTag = "ContactFriendFragment";

    /**
     * Set only when the host is an SsMainActivity; inflating the search header and the slide
     * transitions depend on it.
     */
    SsMainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sscontactfragment_friend;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null && activity instanceof SsMainActivity) {
            mainActivity = (SsMainActivity) activity;
        }

        // Queued before BaseFragment.onCreate registers the receiver, so every action and code
        // here is subscribed.
        addReceiveAction("action_switch_company");
        addReceiveAction("com.melmetec.tchat.ykupdatecontactsuccess.broadCast");
        addReceiveAction("com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast");
        //修改备注
        addReceiveAction("com.melmetec.tchat.ykupdateremarksuccess.broadCast");
        //昵称修改
        addReceiveAction("com.melmetec.tchat.operation.SsContactsOperation.updatenickname");
        addReceiveAction("action_has_unread_msg");
        //删除联系人
        addReceiveAction("com.melmetec.tchat.ykdeletefriendsuccess.broadCast");
        //重新添加好友发送广播
        addReceiveAction("com.melmetec.tchat.ykaginaddfriendsuccess.broadCast");
        addReceiveAction("com.melmetec.tchat.readed.applyFriend.broadCast");

        addReceiveCode(9737);
        addReceiveCode(5144);
        addReceiveCode(9736);
        addReceiveCode(9735);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (contactAdapter != null)
            contactAdapter.unregisterCacheListener();

        MessageBus.getDefault().unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under pageTag; onPause ends it with onPageEnd.
        MobclickAgent.onPageStart(pageTag);
        setModelType(4100);
        MessageBus.getDefault().register(this);
        // initLoader keeps any loader already held under loaderId instead of creating a new one;
        // reloadContacts changes the id to force a fresh query.
        getActivity().getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTag);
    }

    protected void initViews(View view) {
        super.initViews(view);
        contactListView = (ListView) view.findViewById(R.id.listview_contact_search);
        searchListView = (SearchListView) contactListView;
        searchHeader = this.createSearchHeader();
        contactListView.addHeaderView(searchHeader);
    }

    /**
     * 创建搜索Header
     */
    private View createSearchHeader() {
        View friendSearch = LayoutInflater.from(mainActivity).inflate(R.layout.pull_model_search_bar, null);
        // Replaces the shared search bar's hint with the friend-search text.
        TextView hintText = (TextView) friendSearch.findViewById(R.id.tv_meetting_search);
        hintText.setText(R.string.hint_search_friend);
        return friendSearch;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        searchHeader.setOnClickListener(new FriendSearchClickListener(this));
    }

    /**
     * Only position 1 does anything: it opens the add-friend screen with a slide-in animation. The
     * result is always false.
     */
    protected boolean onMenuAction(int position) {
        if (position == 1) {
            FriendDialogCallback dialogCallback = new FriendDialogCallback(this);
            Intent intent = new Intent(mainActivity, SsAddFriendMainActivity.class);
            startActivity(intent);
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return false;
    }

    @Override
    protected void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ContactBaseInfor> datas = contactAdapter.getContacts();
        // Position 0 is the new-friends row, so contacts are shifted by one. With 3 contacts,
        // position 3 opens datas.get(2), and the size >= position check allows exactly that last
        // row.
        if (datas != null && datas.size() >= position) {
            if (position == 0) {
                Intent intent = new Intent(context, SsNewFriendsActivity.class);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Opening the new-friends screen clears the row's badge count at once and redraws
                // the list.
                contactAdapter.setNewFriendCount(0);
                contactAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(context, SsContactDetailActivity.class);
                intent.putExtra("uaId", datas.get(position - 1).getUAId());
                intent.putExtra("type_key", 3);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    @Override
    protected void onTreeItemClick(TreeNode node, int position) {
        // Only leaf nodes of org type 2 open SsContactDetailActivity; other nodes do nothing here.
        if (node.isLeaf() && node.getOrgType() == 2) {
            Intent intent = new Intent(context, SsContactDetailActivity.class);
            intent.putExtra("uaId", node.getUaid());
            intent.putExtra("type_key", 3);
            startActivity(intent);
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    protected class SectionScroller implements SideBar.SideBarListener {
        public SectionScroller() {
        }

        @Override
        public boolean onTouchingLetterChanged(String section) {
            boolean ret = false;
            // Uses the first letter of the touched section. -1 leaves the list where it is;
            // otherwise +1 skips the search header row.
            int position = contactAdapter.getPositionForSection(section.charAt(0));
            if (position != -1) {
                contactListView.setSelection(position + 1);
                ret = true;
            }
            return ret;
        }
    }

    protected class TitleListener implements PositionClickListener {
        public TitleListener() {
        }

        @Override
        public boolean onClick(int position) {
            // While the shared popup is showing, a click only closes it; otherwise the position
            // goes to onMenuAction.
            if (PopupDialogManager.getInstance().getPopupWindow() != null && PopupDialogManager.getInstance().getPopupWindow().isShowing()) {
                PopupDialogManager.getInstance().closePopup();
            } else {
                onMenuAction(position);
            }
            return false;
        }
    }

    @Override
    public void onSearchTextChanged(Editable text) {
        if (contactAdapter != null) {
            contactAdapter.filter(text.toString());
        }
    }

    public void refreshContacts() {
        FriendController.getInstance().refreshFriendList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        if (context == null || intent == null)
            return;
        String action = intent.getAction();
        logDebug("[onReceive] -- receive action: " + action);
        // Contact updates and nickname or remark changes all reload the local list through a fresh
        // loader.
        if ("com.melmetec.tchat.ykupdatecontactsuccess.broadCast".equals(action)) {
            logDebug("[onReceive] -- receive UPDATE_ORGNIZATION_AND_CONTACT_BROADCAST uddapte broadcast *** ");
            reloadContacts();
        } else if ("com.melmetec.tchat.operation.SsContactsOperation.updatenickname".equals(action)) {
            reloadContacts();
        } else if ("com.melmetec.tchat.ykupdateremarksuccess.broadCast".equals(action)) {
            logDebug("[onReceive] -- receive UPDATE_ORGNIZATION_AND_CONTACT_BROADCAST uddapte broadcast *** ");
            reloadContacts();
        } else if ("action_switch_company".equals(action)) {
            // A company switch requests contacts and queues FriendRefreshRunnable on uiHandler.
            requestContacts();
            postRefresh();
        } else {
            // Delete, re-add and accepted-request actions ask FriendController for a new friend
            // list, while a read friend application only reloads. The unread-message action skips
            // all of these and goes straight to the code check.
            if (!"action_has_unread_msg".equals(action)) {
                if ("com.melmetec.tchat.ykdeletefriendsuccess.broadCast".equals(action)) {
                    FriendController.getInstance().refreshFriendList();
                } else if ("com.melmetec.tchat.ykaginaddfriendsuccess.broadCast".equals(action)) {
                    FriendController.getInstance().refreshFriendList();
                } else if ("com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast".equals(action)) {
                    FriendController.getInstance().refreshFriendList();
                } else if ("com.melmetec.tchat.readed.applyFriend.broadCast".equals(action)) {
                    reloadContacts();
                }
            }
            // The action string is read as a number, with -1 as the fallback. Codes 5144, 9736 and
            // 9737 lead to loadCompanyCount only when WiMsgRet is "0".
            int code = StringUtils.toInt(intent.getAction(), -1);
            String ret = intent.getStringExtra("WiMsgRet");
            if ("0".equals(ret)) {
                switch (code) {
                    case 5144:
                    case 9736:
                    case 9737:
                        loadCompanyCount();
                        break;
                }
            }
        }
    }

    private void postRefresh() {
        FriendRefreshRunnable refreshRunnable = new FriendRefreshRunnable(this);
        uiHandler.post(refreshRunnable);
    }

    final void refreshLists() {
        loadCompanyCount();
    }

    private void loadCompanyCount() {
        ArrayList<CompanyIDInfor> companies = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
        if (companies != null) {
            int size = companies.size();
        }
    }

    @Override
    public void setModelType(int type) {

    }

    /**
     * Fixed model type 4100, the same value onResume passes to setModelType; setModelType stores
     * nothing here.
     */
    @Override
    public int getModelType() {
        return 4100;
    }

    @Override
    public void handleMessage(WiMessage wiMessage) {
        if (wiMessage == null)
            return;
        // Type 4233 refreshes the badge before reloading contacts, 4240 only reloads, and other
        // types are ignored.
        switch (wiMessage.getType()) {
            case 4233:
                refreshBadgeCount();
                reloadContacts();
                break;
            case 4240:
                reloadContacts();
                break;

        }
    }

    /************************Loader 数据 ************************************/
    private int loaderId = 200;

    /**
     * 重载数据
     */
    public void reloadContacts(){
        // A new id on every call makes initLoader create a fresh loader and so force a new query.
        // The previous loader is destroyed first, and ids keep growing from 200.
        getActivity().getLoaderManager().destroyLoader(loaderId);
        ++loaderId;
        getActivity().getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<ArrayList<ContactBaseInfor>> onCreateLoader(int i, Bundle bundle) {
        // The id and bundle are ignored, so every id, including each new one from reloadContacts,
        // gets a new ContactLoader on the activity.
        return new ContactLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // Casts the raw LoaderCallbacks arguments back to the contact list types and passes them
        // on.
        onLoadComplete((Loader<ArrayList<ContactBaseInfor>>) loader, (ArrayList<ContactBaseInfor>) o);
    }

    public void onLoadComplete(Loader<ArrayList<ContactBaseInfor>> listLoader, ArrayList<ContactBaseInfor> contactBaseInfors) {
        refreshContactsUI(contactBaseInfors, false);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void refreshContactsUI(ArrayList<ContactBaseInfor> contactBaseInfors, boolean needSort) {
        super.refreshContactsUI(contactBaseInfors, needSort);
    }
}
