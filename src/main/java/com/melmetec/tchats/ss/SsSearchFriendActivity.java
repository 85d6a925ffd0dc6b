/*
 * Search screen for finding friends by a typed keyword over the network, with the results shown in
 * a list. onCreate builds the views, registers this screen as a network observer, sets the initial
 * online or offline state, binds listeners and attaches an adapter built over searchResults.
 * search checks the input, then doSearch sends a request whose callback gets this screen and shows
 * a cancelable loading dialog. update repeats the online and offline toggling whenever the network
 * state changes, and onDestroy removes the observer that onCreate added.
 */
package com.melmetec.tchats.ss;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ss.SsSearchFriendAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.SearchFriendResponse;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SsSearchFriendActivity extends BaseActivity implements Observer {
    /** "没有网络" 提示*/
    private View noNetView;
    private ListView resultList;
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView clearButton;
    public static RelativeLayout searchLayout;
    private TextView noResultView;
    SsSearchFriendAdapter adapter;
    /**
     * Passed to the adapter at creation, so the adapter is built over this list instance.
     */
    List<SearchFriendResponse.SearchFriend> searchResults = new ArrayList<SearchFriendResponse.SearchFriend>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_search);
        initViews();
        // Registered here and removed in onDestroy, so update keeps reaching this screen only
        // while it exists.
        NetworkObservable.getInstance().registerObserver(this);
        // 初始网络状态
        if (!NetworkUtils.isNetworkAvailable(SsSearchFriendActivity.this)) {
            noResultView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            searchEdit.setEnabled(false);
            searchEdit.setClickable(false);
        } else {
            noResultView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            searchEdit.setEnabled(true);
            searchEdit.setClickable(true);
        }

        // bindListeners sets an item click listener on the list, and the next lines replace it.
        // The list keeps only the last listener set, so SearchFriendItemClickListener is the one
        // that handles taps.
        bindListeners();
        adapter = new SsSearchFriendAdapter(searchResults, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new SearchFriendItemClickListener(this));
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.del);
        noResultView = (TextView) this.findViewById(R.id.tv_no_result);
        noNetView = this.findViewById(R.id.no_net);
        searchEdit = (EditText) findViewById(R.id.content_edit);
        searchEdit.setHint(R.string.kxid_phone);
        resultList = (ListView) findViewById(R.id.pingyin_lv_search);

        // The view with the cancel id is reused as the search button, with its text changed to the
        // search hint.
        searchButton = (TextView) findViewById(R.id.btn_cancel);
        searchButton.setText(getResources().getString(R.string.hint_search));
        searchButton.setOnClickListener(new SearchFriendClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchFriendEditorActionListener(this));
    }

    /**
     * 搜索事件
     */
    public void search() {
        // The empty check uses the raw text, so only a fully empty box shows the toast and stops
        // the request.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            PopupDialogManager.getInstance().showToast((Context) this,
                    getResources().getString(R.string.search_content_cannot_be_empty));
            return;
        }
        doSearch();
    }

    public String getKeyword() {
        // Trimmed, so the keyword sent for "  abc " is "abc".
        return searchEdit.getText().toString().trim();
    }

    protected void doSearch() {
        new SearchFriendVolleyRequest(SsSearchFriendActivity.this, getKeyword(), new SearchFriendResponseCallback(this)).send();
        showCanceableLoadingDlg(getResources().getString(R.string.msg_load_ing));
    }

    protected ArrayList<ContactBaseInfor> loadLocalContacts() {
        // Contacts of the current user, copied into a new list. When the lookup returns null, the
        // list holds two placeholder contacts, both with isFriend set to 0.
        ArrayList<ContactBaseInfor> contacts = WiDbHelperMgr.getInstance().getContactDao()
                .getContactList(UserManager.getInstance().getCurrentUserId());
        ArrayList<ContactBaseInfor> datas = new ArrayList<ContactBaseInfor>();
        if (null != contacts) {
            datas.addAll(contacts);
        } else {
            ContactBaseInfor temp = new ContactBaseInfor();
            temp.setIsFriend(0);
            datas.add(temp);
            if (datas.size() == 1) {
                ContactBaseInfor emptyContact = new ContactBaseInfor();
                emptyContact.setIsFriend(0);
                datas.add(emptyContact);
            }
        }
        return datas;
    }

    protected void onContactsLoaded(ArrayList<ContactBaseInfor> contacts) {

    }

    private void bindListeners() {
        // The clear icon, a list item tap and a touch on the list each go to their own helper
        // class, and each helper gets this screen.
        clearButton.setOnClickListener(new SearchFriendRefreshClickListener(this));
        resultList.setOnItemClickListener(new SearchFriendEmptyItemClickListener(this));
        resultList.setOnTouchListener(new SearchFriendTouchListener(this));
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        NetworkObservable.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    final void clearOrFinish() {
        // The first press on an empty box closes the screen; otherwise it only clears the text, so
        // a second press is needed to leave.
        if ((searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString()))) {
            finish();
        } else {
            searchEdit.setText("");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animation replaces the default exit transition.
        overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
    }

    /**
     * 关闭输入法
     * @param activity
     */
    @Override
    public void closeInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive only says whether the input method is active, so the hide call targets the
        // window of the currently focused view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void updateNoResult(int size) {
        // A size of 0 or less shows the no-result text, and any positive size hides it.
        if (size > 0) {
            noResultView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // 网络变化，不显示alert提示框
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            // A missing key defaults to true, so a bundle without a status is treated as online
            // and re-enables searching.
            boolean networkStatus = bundle.getBoolean("observable.network.status", true);
            if (!networkStatus) {
                if (noNetView != null) {
                    noResultView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                    searchEdit.setEnabled(false);
                    searchEdit.setClickable(false);
                }
            } else {
                noResultView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
                searchEdit.setEnabled(true);
                searchEdit.setClickable(true);
            }
        }
    }
}
