/*
 * Contacts tab for MainActivity, built on BaseContactsFragment: a searchable contact list with a
 * search header, a title bar with a contact menu and a company switcher, and navigation to the
 * group list and contact detail screens. onAttach queues company-switch, unread-message and three
 * numeric message codes for the base receiver, and initData queues one more action.
 * onBroadcastReceived then reloads contacts, refreshes the red dot or recomputes the company
 * arrow. Whether the current user is a manager, checked again on each resume, controls the title's
 * right button and the edit-directory button.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.SideBar;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.ContactDetailActivity;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseContactsFragment implements View.OnClickListener, SearchBar.SearchBarListener {

    protected VNewTitleBar titleBar;

    private View searchHeader;
    private SearchListView searchListView;

    /**
     * Set only when the host is a MainActivity; the search header, popups, toasts and transition
     * animations all use it, so they assume that host.
     */
    MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null && activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }

        // Queued here because onAttach runs before BaseFragment.onCreate, which registers the
        // receiver once from this list.
        addReceiveAction("action_switch_company");
        addReceiveAction("action_has_unread_msg");
        addReceiveCode(9737);
        addReceiveCode(5144);
        addReceiveCode(9736);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy unregisters the broadcast receiver first; the adapter's icon listener is
        // dropped after that.
        super.onDestroy();

        if (contactListAdapter != null)
            contactListAdapter.unregisterIconListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEditState();
    }

    private void updateEditState() {
        // The current user's manager status sets the title's right button and canEditDir, and
        // shows the edit-directory button only on currentTab 1, so a manager on tab 0 still sees
        // it hidden.
        boolean state = contactDataManager.isManager(UserManager.getInstance().getCurrentUserId());
        titleBar.setRightButtonState(state);
        canEditDir = state;
        editDirButton.setVisibility((state && currentTab == 1) ? View.VISIBLE : View.GONE);
    }

    protected void initViews(View view) {
        super.initViews(view);
        titleBar = (VNewTitleBar) view.findViewById(R.id.mTitleBarView);
        titleBar.setBackGone();
        titleBar.setRightBackground(R.drawable.contact_edituserhover);
        titleBar.setCompanyTitlePosition();
        titleBar.setOnTitleListener(new TitleListener());
        contactListView = (ListView) view.findViewById(R.id.listview_contact_search);
        searchListView = (SearchListView) contactListView;
        searchHeader = this.createSearchHeader();
        // The search header becomes list row 0, which is why SectionScroller adds 1 to adapter
        // positions.
        contactListView.addHeaderView(searchHeader);
        initTitle();
    }


    /**
     * 创建搜索Header
     */
    private View createSearchHeader() {
        // Inflated with mainActivity, so onAttach must already have seen a MainActivity host.
        return LayoutInflater.from(mainActivity).inflate(R.layout.pull_model_search_bar, null);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        searchHeader.setOnClickListener(new ContactSearchClickListener(this));
    }

    /**
     * Position 1 opens the contact popup menu. Position 2 opens the company switcher only when the
     * DAO reports at least two companies, and turns the arrow up while it shows. Any other
     * position does nothing, and the result is always false.
     */
    protected boolean onTitleAction(int position) {
        if (position == 1) {
            ContactDialogCallback contactDialogCallback = new ContactDialogCallback(this);
            PopupDialogManager.getInstance().showContactMenu(mainActivity, titleBar , new ContactMenuHandler(this), contactDialogCallback);
        } else if (position == 2) {
            ArrayList<CompanyIDInfor> companies = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
            if (companies != null && companies.size() >= 2) {
                titleBar.setCompanyArrowIcon(R.drawable.c_arrow_up);
                ContactArrowCallback arrowCallback = new ContactArrowCallback(this);
                PopupDialogManager.getInstance().showSwitchCompanyDialog(mainActivity, titleBar, companies, arrowCallback);
            }
        }
        return false;
    }

    @Override
    protected void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's contact list directly; out-of-range positions and null
        // items are ignored.
        List<ContactBaseInfor> datas = contactListAdapter.getContacts();

        if (datas != null && datas.size() > position) {
            ContactBaseInfor item = datas.get(position);
            if (item != null) {
                // Index 0 opens the group list. Index 1 opens the detail screen only if that item
                // is a friend and otherwise shows a toast. Every later index opens
                // ContactDetailActivity with the item's uaId and type_key 3.
                if (position == 0) {
                    Intent intent = new Intent(context, GroupListActivity.class);
                    startActivity(intent);
                    mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (position == 1) {
                    if (item.isFriend()) {
                        Intent intent = new Intent(context, ContactDetailActivity.class);
                        intent.putExtra("uaId", item.getUAId());
                        intent.putExtra("type_key", 3);
                        startActivity(intent);
                        mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Toast.makeText(mainActivity, "无星标好友，请添加", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("uaId", item.getUAId());
                    intent.putExtra("type_key", 3);
                    startActivity(intent);
                    mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            }
        }
    }

    @Override
    protected void onOrgNodeClick(TreeNode node, int position) {
        // Only leaf nodes of org type 2 open ContactDetailActivity; clicks on other nodes do
        // nothing here.
        if (node.isLeaf() && node.getOrgType() == 2) {
            Intent intent = new Intent(context, ContactDetailActivity.class);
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
            // Uses the first character of the touched letter. -1 means there is no such section,
            // and the list stays where it is. A section at adapter position 4 selects list row 5
            // because of the search header.
            int position = contactListAdapter.getPositionForSection(section.charAt(0));
            if (position != -1) {
                contactListView.setSelection(position + 1);
                ret = true;
            }
            return ret;
        }
    }

    @Override
    public void onSearchTextChanged(Editable text) {
        if (contactListAdapter != null)
            contactListAdapter.filter(text.toString());
    }

    protected class TitleListener implements PositionClickListener {
        public TitleListener() {
        }

        @Override
        public boolean onClick(int position) {
            // Works as a toggle: while the shared popup is showing, a click only closes it and the
            // position is ignored.
            if (PopupDialogManager.getInstance().getPopupWindow() != null && PopupDialogManager.getInstance().getPopupWindow().isShowing()) {
                PopupDialogManager.getInstance().closePopup();
            } else {
                onTitleAction(position);
            }
            return false;
        }
    }

    @Override
    protected void initData() {
        logDebug("[setReceiveActions] *** ");
        // Adds the organization-update action to the base receiver list; it is subscribed only if
        // this runs before BaseFragment.onCreate registers the receiver.
        super.addReceiveAction("com.melmetec.tchat.updateAndorgnization.broadCast");
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        if (context == null || intent == null)
            return;
        String action = intent.getAction();
        logDebug("[onReceive] -- receive action: " + action);
        if ("com.melmetec.tchat.updateAndorgnization.broadCast".equals(action)) {
            logDebug("[onReceive] -- receive UPDATE_ORGNIZATION_AND_CONTACT_BROADCAST uddapte broadcast *** ");
            loadContacts();
        } else if ("action_switch_company".equals(action)) {
            loadContacts();
            refreshDelayed();
        } else {
            // Every other action, unread-message included, falls through to the numeric check
            // below.
            if ("action_has_unread_msg".equals(action)) {
                titleBar.refreshRedPoint();
            }
            // The action string is read as a number, with -1 as the fallback. The company arrow is
            // recomputed only for 5144, 9736 or 9737 when WiMsgRet is "0".
            int code = StringUtils.toInt(intent.getAction(), -1);
            String ret = intent.getStringExtra("WiMsgRet");
            if ("0".equals(ret)) {
                switch (code) {
                    case 5144:
                    case 9736:
                    case 9737:
                        updateArrowIcon();
                        break;
                }

            }
        }
    }

    private void refreshDelayed() {
        // The refresh is queued on mainHandler instead of running inline, and
        // ContactRefreshRunnable keeps a reference to this fragment.
        ContactRefreshRunnable refreshRunnable = new ContactRefreshRunnable(this);
        mainHandler.post(refreshRunnable);
    }

    /**
     * initViews calls this after finding titleBar. It sets the company name, cut to 15 by
     * StringUtils.truncate, then updates the edit state, the company arrow and the red dot.
     */
    final void initTitle() {
        titleBar.setTitle(StringUtils.truncate(UserManager.getInstance().getCurrentCompanyName(), 15));
        updateEditState();
        updateArrowIcon();
        titleBar.refreshRedPoint();
    }

    private void updateArrowIcon() {
        ArrayList<CompanyIDInfor> companies = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
        // A null list or a single company passes -1 instead of a drawable id. Two or more
        // companies show the down arrow, which onTitleAction turns up while the switcher is open.
        if (companies == null || companies.size() <= 1) {
            titleBar.setCompanyArrowIcon(-1);
        } else {
            titleBar.setCompanyArrowIcon(R.drawable.c_arrow_down);
        }
    }
}
