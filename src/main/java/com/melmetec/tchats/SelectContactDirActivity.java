/*
 * Lets the user pick a single organization from the company tree and returns it to the caller.
 * onCreate reads the caller's extras and builds the views, then loadData fetches nodes from
 * CompanyMessageHandler and binds them to a MulTreeAdapter, which calls back into this activity
 * for selection and disabled state. selectedNodes is the shared selection state:
 * selectInitialNodes seeds it, onTreeNodeSelected replaces or clears it, and finishWithResult
 * reads it when the finish button is pressed. Organizations listed in the incoming selected_orgid
 * array are reported as disabled.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.fragment.SelectContactWithOrgListFragment;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectContactDirActivity extends BaseActivity implements
		View.OnClickListener, SelectContactWithOrgListFragment.ContactSelectCallback {
	public static final int FROM_EDIT_DIR = 1;
	public static final int FROM_SELECT_REPLACE = 2;
	public static final int FROM_SELECT_ADD = 3;
	public static final String EXTRA_FROM = "from_key";
	public static final String EXTRA_SELECTED_ORGID = "selected_orgid";
	public static final String EXTRA_SELECT_OR_REPLACE = "select_or_repalce";
	public static final String EXTRA_POSITION = "position";
	/**
	 * Values supplied by the caller and echoed back in the result. They are read only when
	 * fromType is FROM_SELECT_ADD or FROM_EDIT_DIR; otherwise they stay 0.
	 */
	private int position;
	private int selectOrReplace;
	
	
	/**
	 * Org ids passed in by the caller. They seed the initial selection and are reported as
	 * disabled by isOrgDisabled. The field is null when the caller sends none or fromType is not
	 * one of the two editing modes.
	 */
	private int[] selectedOrgIds;	
	private ImageView backButton;
	private TextView titleCenter;
	private TextView finishButton;
	private ListView dirList;
	private RelativeLayout noDepartmentLayout;
	private List<OrgnizationNode> orgNodes = new ArrayList<OrgnizationNode>();
	/**
	 * Current selection keyed by org id. Every path that writes it clears it first, so it holds at
	 * most one node.
	 */
	private HashMap<Integer, TreeNode> selectedNodes = new HashMap<Integer, TreeNode>();
	private int fromType = -1;
	
	private MulTreeAdapter<OrgnizationNode> treeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontactdir);
		
		fromType = getIntent().getIntExtra(EXTRA_FROM, -1);
		
		// FROM_SELECT_REPLACE and unknown callers skip these extras, so position and
		// selectOrReplace remain 0 and selectedOrgIds remains null.
		if (fromType == FROM_SELECT_ADD || fromType == FROM_EDIT_DIR){
			position = getIntent().getIntExtra(EXTRA_POSITION, 0);
			selectOrReplace = getIntent().getIntExtra(EXTRA_SELECT_OR_REPLACE, 0);
			selectedOrgIds = getIntent().getIntArrayExtra(EXTRA_SELECTED_ORGID);
		}
		
		// Views must exist before loadData runs, because it writes to noDepartmentLayout and
		// dirList.
		initViews();
		loadData();
	}
	
	public void initViews() {
		finishButton = (TextView) findViewById(R.id.Titlefinish);
		finishButton.setOnClickListener(this);
		dirList = (ListView)findViewById(R.id.dir_list);
		final LayoutInflater inflater = LayoutInflater.from(this);
        final View headView = inflater.inflate(R.layout.head_contact_dir, null);
        // The header is added with isSelectable false, so tapping it does nothing, but it still
        // occupies list position 0.
        dirList.addHeaderView(headView, null, false);		
		titleCenter = (TextView) findViewById(R.id.Titlecenter);
		String selectContact = getResources().getString(R.string.selectcontact);
		titleCenter.setText(selectContact);
		backButton = (ImageView) findViewById(R.id.mBack);
		noDepartmentLayout = (RelativeLayout)findViewById(R.id.rNoDepement);
		backButton.setOnClickListener(this);
	}
	
	public void loadData(){
	    orgNodes = CompanyMessageHandler.getInstance().getOrgNodes(3);
		
		// With no nodes the empty-state layout is shown and no adapter is created, so pressing
		// finish later yields RESULT_CANCELED.
		if (orgNodes == null || orgNodes.size() < 1) {
			noDepartmentLayout.setVisibility(View.VISIBLE);
			return;
		} 
			
		if (treeAdapter == null) {
			
			if (orgNodes != null && orgNodes.size() >= 1) {
				try {
					// The adapter constructor can throw reflection exceptions. If it does, the
					// method returns before setAdapter and the list stays without rows.
					treeAdapter = new MulTreeAdapter<OrgnizationNode>(dirList, this, orgNodes, 20, R.layout.editcontacttreelist_item ,2 ,true);
					treeAdapter.setSelectChecker(this);
					// This runs after the adapter exists because it pushes the seeded selection
					// into treeAdapter.
					selectInitialNodes();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return;
				}
				dirList.setAdapter(treeAdapter);
				treeAdapter.setSelectListener(new ContactDirClickListener(this));
			}

		} else {
			// On a repeat call the existing adapter is refilled instead of rebuilt.
			treeAdapter.setItems(orgNodes);
		}

	}
	
	/**
	 * Each match clears selectedNodes before adding, so when several incoming ids match, only the
	 * one latest in orgNodes order stays selected. Example: ids {5, 9}, with 9 appearing after 5
	 * in orgNodes, leave only 9 selected.
	 */
	private void selectInitialNodes(){
		if ((orgNodes != null) && (orgNodes.size() > 0)) {
			for (int i = 0; i < orgNodes.size(); i++) {
				if ((selectedOrgIds != null) && (selectedOrgIds.length > 0)){
					for (int j = 0; j < selectedOrgIds.length; j++) {
						if (orgNodes.get(i).getOrgId() == selectedOrgIds[j]) {
							selectedNodes.clear();
							if (orgNodes.get(i) != null) {
								TreeNode node = new TreeNode();
								int orgId = orgNodes.get(i).getOrgId(); 
								node.setNodeId(orgId);
								node.setNodeId(orgId);
								selectedNodes.put(Integer.valueOf(orgId), node);
								treeAdapter.setSelectedNodes(selectedNodes);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Toggles the selection, ignoring orgs that ContactsCacheManager does not report as managed.
	 * Tapping the selected org clears the selection and hides the finish button; tapping another
	 * org replaces the selection and shows the button. Example: with org 5 selected, tapping 7
	 * leaves {7} and shows finish; tapping 7 again leaves {} and hides it.
	 */
	public void onTreeNodeSelected(TreeNode node) {
		if (node != null) {
			// only one department can be selected at a time
			boolean hideTitleFinishBtn = true;
			int orgId = node.getNodeId();
			if (ContactsCacheManager.getInstance().isManagedOrg(orgId) == true) {
				if (selectedNodes.containsKey(Integer.valueOf(orgId))) {
					selectedNodes.clear();
				} else {
					selectedNodes.clear();
					selectedNodes.put(Integer.valueOf(orgId), node);					
					hideTitleFinishBtn = false;
				}
				if (hideTitleFinishBtn) {
					finishButton.setVisibility(View.GONE);
				}else{					
					finishButton.setVisibility(View.VISIBLE);
				}
				treeAdapter.setSelectedNodes(selectedNodes);
				treeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean isContactSelected(long uaId) {		
		return false;
	}
	@Override
	public boolean isContactDisabled(long uaId) {
		return false;
	}
	@Override
	public boolean isOrgSelected(int orgId) {
	   return false;
	}
	/**
	 * Scans selectedOrgIds linearly and returns false when the array is null.
	 */
	@Override
	public boolean isOrgDisabled(int orgId) {
		boolean flag = false;
		 if (selectedOrgIds != null) {
				for (int i : selectedOrgIds) {
					if (orgId == i) {
						flag = true;
						break;
					}  
				}
				
			}
		 
		return flag;
	}
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Lets the adapter free what it holds. treeAdapter is still null when loadData returned
		// early.
		if (treeAdapter != null) {
			treeAdapter.release();
		}
	}
	
	
	
	
	/**
	 * On finish, writes the chosen org's name and id and a fixed editType of 7; for the two
	 * editing modes it also writes the echoed position and selectOrReplace. selectedNodes holds at
	 * most one entry, so the loop sets a single result. An empty selection or a back press yields
	 * RESULT_CANCELED with an empty intent.
	 */
	private void finishWithResult(boolean isChoose) {
		Intent intent = new Intent();
		if (isChoose) {
			if (selectedNodes != null && !selectedNodes.isEmpty()) {
				for (Integer key : selectedNodes.keySet()) {
					if (fromType == FROM_EDIT_DIR || fromType == FROM_SELECT_ADD ){
						intent.putExtra(EXTRA_POSITION, position);
						intent.putExtra(EXTRA_SELECT_OR_REPLACE, selectOrReplace);
					}
					intent.putExtra("editType", 7);
					intent.putExtra("value", selectedNodes.get(key).getName());
					intent.putExtra("orgId", selectedNodes.get(key).getNodeId());
					setResult(RESULT_OK, intent);
				}
			} else {
				setResult(RESULT_CANCELED, intent);
			}
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			finishWithResult(false);
			break;			
		case R.id.Titlefinish:
			finishWithResult(true);
			break;
		}

	}
}
