/*
 * Loads the current user's contacts from the local database in a background task and gives them to
 * a search list adapter, which filters them as the text watcher reports typed text. The activity
 * also listens to the contacts cache, so each non-empty cache load runs the same database query
 * again and refreshes the adapter, re-applying any keyword already typed. The adapter reports its
 * match count back through onCountChanged, which shows or hides the no-result hint. Click, touch
 * and text handling live in separate listener classes that receive this activity and call its
 * package-level methods such as hideKeyboard and handleBack.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ContactSeachrListAdapter;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 联系人搜索界面
 */
public class ContactSearchActivity extends BaseActivity implements ContactSeachrListAdapter.OnCountChangedListener,ContactsCacheManager.CacheListener{

    public static RelativeLayout searchBarLayout;
    private  ImageView clearView;
    private  View cancelView;
    private  EditText searchEdit;
    private  ListView resultListView;
    ContactSeachrListAdapter resultAdapter;
    public static final int MODE_FRIENDS = 1;
    public static final int MODE_ALL = 2;
    private TextView noResultView;

    public static final String FROM_KEY_SEARCH_EXTRA = "from_key_search";

    private boolean loaded = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_search);
        // Views must be bound first, because bindListeners and registerAndLoad both use the fields
        // filled here.
        bindViews();
        bindListeners();
        registerAndLoad();
    }
    
    private void bindViews(){
        clearView = (ImageView)findViewById(R.id.del);
        noResultView = (TextView)findViewById(R.id.tv_no_result);
        searchEdit = (EditText)findViewById(R.id.content_edit);
        resultListView =(ListView)findViewById(R.id.pingyin_lv_search);
        cancelView = findViewById(R.id.btn_cancel);
        
        cancelView.setOnClickListener(new ContactSearchManagerClickListener(this));
        searchEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
    }

    protected void loadContacts() {
        // Each call starts a new task: the query runs off the main thread, and onPostExecute
        // applies the result on the main thread.
        new LoadContactsTask().execute();
    }
    
    protected class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<ContactBaseInfor>>{
        
        @Override
        protected ArrayList<ContactBaseInfor> doInBackground(Void... params) {
            return queryContacts();
        }
        
        @Override
        protected void onPostExecute(ArrayList<ContactBaseInfor> result) {
            applyContacts(result);
        };
        
        protected void applyContacts(ArrayList<ContactBaseInfor> result){
            // A null result is ignored, so whatever list is already shown stays in place.
            if(result != null){
                showContacts(result);
            }
        }
        
    }
    
    /**
     * Reads the friend list for the current user id. When the DAO returns null, two empty entries
     * marked as non-friends are added instead, so the caller always gets a non-empty list. The
     * size check after the first add sees 1, so the second entry is added.
     */
    protected ArrayList<ContactBaseInfor> queryContacts(){
        ArrayList<ContactBaseInfor> friends = WiDbHelperMgr.getInstance().getContactDao().getContactList(UserManager.getInstance().getCurrentUserId());
        ArrayList<ContactBaseInfor> contacts = new ArrayList<ContactBaseInfor>();
        if (friends != null) {
            contacts.addAll(friends);
        }else{
            ContactBaseInfor nilFriend = new ContactBaseInfor();
            nilFriend.setIsFriend(0);
            contacts.add(nilFriend);
            if(contacts.size() == 1){
                nilFriend = new ContactBaseInfor();
                nilFriend.setIsFriend(0);
                contacts.add(nilFriend);
            }
        }
        return contacts;
    }
    
    protected void showContacts(ArrayList<ContactBaseInfor> contacts){
        // Null or empty lists are skipped, so the adapter is only built once there is data to
        // show.
        if(contacts != null && !contacts.isEmpty()){
            // The first non-empty result creates the adapter in friends mode, with this activity
            // as the count listener. Later results reuse that adapter.
            if(resultAdapter == null){
                resultAdapter = new ContactSeachrListAdapter(this, MODE_FRIENDS, contacts, this);
                resultAdapter.setListView(resultListView);
                resultListView.setAdapter(resultAdapter);
            }else{
                resultAdapter.setContacts(contacts);
                String keyword = searchEdit.getText().toString();
                if(!TextUtils.isEmpty(keyword)){
                    // Old entries are dropped before the text is reset to the same keyword, so the
                    // watcher runs the filter again over the new contacts instead of leaving stale
                    // matches.
                    resultAdapter.clearEntries();
                    searchEdit.setText(keyword); // trigger the search
                }else{
                    // With no keyword, the whole new list is shown directly.
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    private void bindListeners(){
        clearView.setOnClickListener(new ContactSearchRefreshClickListener(this));
        resultListView.setOnItemClickListener(new ContactSearchItemClickListener(this));
        resultListView.setOnTouchListener(new ContactSearchTouchListener(this));
    }
    
    final void hideKeyboard(){
        InputMethodManager imeMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeMgr != null)
            imeMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter may not exist if no contacts were ever loaded.
        if(resultAdapter != null){
            resultAdapter.unregister();
        }
        // Removing the cache listener stops onContactsLoaded from starting a reload into a
        // destroyed activity.
        ContactsCacheManager.getInstance().removeListener(this);
    }

    // 先清空搜索内容，内容为空时关闭页面
    final void handleBack() {
        if( searchEdit.getText() != null && !TextUtils.isEmpty(searchEdit.getText().toString())){
            searchEdit.setText("");
        }else{
            finish();
        }
    }

    private void registerAndLoad(){
        // The listener is added before the first load, so a cache load that finishes during the
        // query still triggers a reload.
        ContactsCacheManager.getInstance().addListener(this);
        loadContacts();
    }
    
    @Override
    public void finish() {
    	super.finish();
    	// Because the fade is applied here, every close path, including handleBack, gets the same
    	// transition.
    	overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
    }
    
    @Override
    public void closeInputMethod(Activity aty) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (imm.isActive())  
		{  
		    imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}  
    }

    @Override
    public void onCountChanged(int count) {
        // A count of 0 or less shows the no-result hint; any match hides it.
        noResultView.setVisibility(count > 0 ?View.GONE:View.VISIBLE);
    }




    @Override
    public void onIconChanged(int companyId, long userId, int iconId) {
    }

    @Override
    public void onStatusChanged(int companyId, long userId, boolean status) {
    }


    @Override
    public void onOrgNameChanged(int companyId, int orgId, String orgName) {
    }

    @Override
    public void onContactsLoaded(int count, ContactsCacheManager.ContactsSnapshot contactsSnapshot) {
        // The snapshot's contents are not used. A non-empty load only triggers a fresh database
        // query through loadContacts.
        if(count > 0 && contactsSnapshot != null){
            loadContacts();
        }
    }
}
