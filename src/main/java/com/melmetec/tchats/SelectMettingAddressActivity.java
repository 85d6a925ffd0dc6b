/*
 * Lists the current user's saved meeting addresses, lets the user mark several and returns them.
 * Addresses passed in through EXTRA_ADDRESS start out selected. selectedAddresses is the selection
 * shared with the adapter, which draws a check icon for each of its members. AddressAdapter reads
 * the activity's addresses list directly, so changing that list and calling notifyDataSetChanged
 * is enough to refresh. Deleting an address removes it from the database, the selection and the
 * list; finishing returns a copy of the selection.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.SwipeListView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMettingAddressActivity extends BaseActivity implements View.OnClickListener{	
	private ImageView backButton;
	private TextView titleView;
	TextView finishButton;
	private SwipeListView addressListView;
	private View placeholderView;
	private int pendingIndex;
	public static final String EXTRA_ADDRESS = "address";
	AddressAdapter adapter = null;
	/**
	 * Addresses loaded from GroupDao for the current user. AddressAdapter reads its count and rows
	 * from this list.
	 */
	ArrayList<String> addresses = null;
	
	// 保存传到页面的参数
	private ArrayList<String> savedAddresses = null;
	// 选择的参数
	List<String> selectedAddresses = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.lyt_select_often_address);		
		// The incoming addresses are copied element by element into selectedAddresses, so the two
		// lists change independently.
		savedAddresses = getIntent().getStringArrayListExtra(EXTRA_ADDRESS);		
		if(savedAddresses!=null && !savedAddresses.isEmpty()){
			for(String address: savedAddresses){
				selectedAddresses.add(address);
			}
		}		
		initViews();
		loadAddresses();		
	}
	/**
	 * The address is deleted from the current user's stored addresses; unless the delete fails (-1),
	 * the item is removed from the list and leaves the selection.
	 */
	final void removeAddress(int location){
		// location indexes addresses, the list the adapter shows.
		String address = addresses.get(location);
		if (!TextUtils.isEmpty(address)) {
			int userId = UserManager.getInstance().getCurrentUserId();
			int ret = WiDbHelperMgr.getInstance().getGroupDao().deleteAddress(userId,address);
			// Any non-negative result from deleteAddress counts as success.
			if (ret >= 0){
				if(selectedAddresses.contains(address)){
					selectedAddresses.remove(address);
				}
				removeItemAt(location);
			}
		}
	}
	
	private void removeItemAt(int location){
		if (addressListView != null){
			// The swiped row is closed before its data is removed.
			final View itemView = addressListView.getChildAt(location);
			addressListView.closeItem(itemView);
				
			// Removing shifts later items up: deleting index 1 from [A, B, C] leaves [A, C], with
			// C now at 1. This is why every row rebinds its delete listener in getView.
			addresses.remove(location);
			adapter.setItems(addresses);
			if (addressListView != null && addressListView.getChildCount() > 0){
				// close all opened items
				for(int i=0;i<addressListView.getChildCount();i++){
					addressListView.closeItem(addressListView.getChildAt(i));
				}
			}
			
			adapter.notifyDataSetChanged();
		}
		
	}
	public void initViews() {
		finishButton = (TextView) findViewById(R.id.Titlefinish);
		finishButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.Titlecenter);
		String title = getResources().getString(R.string.title_often_address);
		
		titleView.setText(title);
		backButton = (ImageView) findViewById(R.id.mBack);
		backButton.setOnClickListener(this);
		
		addressListView = (SwipeListView) findViewById(R.id.listview_post);
		addressListView.setOnItemClickListener(new MeetingAddressItemClickListener(this));		
	}

	public void loadAddresses() {
		int userId = UserManager.getInstance().getCurrentUserId();		
		addresses = WiDbHelperMgr.getInstance().getGroupDao().getAddresses(userId);
		// A later call only notifies, because the adapter reads the addresses field, which was
		// just replaced.
		if (this.adapter == null) {
			this.adapter = new AddressAdapter();
			addressListView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onClick(View v) {
	   switch(v.getId()){
	   case R.id.mBack:	
		   ActivityStack.getInstance().finishTopActivity();
	   break;
	   case R.id.Titlefinish:
		   submitSelection();
		   break;
	   }		
	}
	/**
	 * putStringArrayListExtra needs an ArrayList, so the selection is copied into one. The result
	 * goes out with RESULT_CANCELED. An empty selection shows a toast and keeps the screen open.
	 */
	private void submitSelection(){
		if (!selectedAddresses.isEmpty()){
			Intent intent = new Intent();			
			ArrayList<String> temptAddressList = new ArrayList<String>();
			for(String address : selectedAddresses){
				temptAddressList.add(address);
			}
			intent.putStringArrayListExtra(EXTRA_ADDRESS, temptAddressList);
			setResult(RESULT_CANCELED, intent);			
			ActivityStack.getInstance().finishTopActivity();
		}else{
			toast("请选择至少一个地址!");
		}
	}
	class AddressAdapter extends BaseAdapter {
		final SelectMettingAddressActivity activity = SelectMettingAddressActivity.this;
		private ArrayList<String> items;

		/**
		 * Replaces the adapter's own copy of the items; a null argument leaves it empty.
		 */
		public void setItems(ArrayList<String> items) {
			if(this.items==null){
				this.items = new ArrayList<String>();
			}else{
				this.items.clear();
			}
			if (items != null) {
				this.items.addAll(items);
			}
		}

		@Override
		public int getCount() {
			// The count comes from the activity's addresses list, not from items.
			return addresses == null ? 0 : addresses.size();
		}

		@Override
		public Object getItem(int position) {
			if (addresses != null && position >= 0
					&& position < addresses.size()) {
				return addresses.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ItemHolder holder = null;
			// Rows are recycled: a new view caches its child views in an ItemHolder tag, and a
			// reused view reads them back.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.lyt_item_select_post, null);
				holder = new ItemHolder();
				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.checkIcon = (ImageView) view.findViewById(R.id.icon_chk);
				holder.itemRight = (RelativeLayout)view.findViewById(R.id.item_right);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			String item = addresses.get(position);
			holder.titleText.setText(item);	
			// The check icon reflects membership in selectedAddresses, compared by string
			// equality.
			if(selectedAddresses.contains(item)){   
				 holder.checkIcon.setBackgroundResource(R.drawable.icon_agree);
			}else{
				 holder.checkIcon.setBackgroundResource(R.drawable.contact_edit_info_notselect);
            }
			// The delete listener is rebuilt on every bind, so a recycled row carries its current
			// position.
			holder.itemRight.setOnClickListener(new AddressItemDeleteClickListener(this,position));
			return view;
		}

		class ItemHolder {
			TextView titleText;
			ImageView checkIcon;
			RelativeLayout itemRight;
		}
	}
}
