/*
 * Edits the company's organisation tree by loading nodes from CompanyMessageHandler into a
 * MulTreeAdapter and reacting to its row actions. Actions apply only to orgs that
 * ContactsCacheManager marks as managed. Action 11 adds an org and 12 renames one, each through
 * ModifyInfoActivity, with the org id held in pendingOrgId until the result returns. Action 10
 * asks for confirmation before deleting. Successful broadcasts 6424, 5129, 6422 and 6423 each
 * reload the tree.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class EditContactDirActivity extends BaseActivity implements
		MulTreeAdapter.OnActionListener {

	public static final int SETTING_LOGIN_ACTIVITY_REQUEST_CODE = 102;

	/**
	 * CONTACT_NAME_KEY 联系人名称
	 */
	public static final String CONTACT_NAME_KEY = "contactname";
	/**
	 * DEPARTMENTKEY 联系人部门
	 */
	public static final String DEPARTMENT_KEY = "department";
	private ImageView backButton;
	private final String TAG = "EditContactDirActivity";
	private List<OrgnizationNode> orgNodes = new ArrayList<OrgnizationNode>();
	private ListView listView;
	private MulTreeAdapter<OrgnizationNode> treeAdapter;

	private TextView titleView;

	private final static int REQUEST_EDIT_ORG_NAME = 200;

	private final static int REQUEST_ADD_ORG = 201;

	/**
	 * This holds the org id that is waiting for a ModifyInfoActivity result; -1 means none is
	 * pending.
	 */
	private int pendingOrgId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontactdir);
		listView = (ListView) this.findViewById(R.id.dir_list);
		View viewheader = LayoutInflater.from(this).inflate(
				R.layout.head_contact_dir, null);
		this.listView.addHeaderView(viewheader, null, false);
		titleView = (TextView) this.findViewById(R.id.Titlecenter);
		((TextView) this.findViewById(R.id.Titlecenter)).setText(getResources()
				.getString(R.string.editdir));
		backButton = (ImageView) this.findViewById(R.id.mBack);
		backButton.setOnClickListener(new EditContactDirCloseListener(this));
		this.registerReceivers();
		this.loadOrgTree();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The adapter may be null if the tree was empty or its construction failed.
		if (treeAdapter != null) {
			treeAdapter.release();
		}
	}

	public void loadOrgTree() {
		if (orgNodes != null) {
			orgNodes.clear();
		}
		// The list is replaced with a fresh result from getOrgNodes(2); a null or empty result
		// leaves the adapter untouched.
		this.orgNodes = CompanyMessageHandler.getInstance().getOrgNodes(2);
		if (null != orgNodes && orgNodes.size() >= 1) {
			if (null == treeAdapter) {

				// Construction can throw reflection exceptions; the screen is then left without an
				// adapter, and since treeAdapter stays null the next reload tries again.
				try {
					treeAdapter = new MulTreeAdapter<OrgnizationNode>(listView,
							this, orgNodes, 20, R.layout.editcontacttreelist_item, 3);
					treeAdapter.setClickListener(this);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return;
				}
				listView.setAdapter(treeAdapter);
			} else {
				// Later loads hand the new nodes to the existing adapter instead of building
				// another one.
				treeAdapter.setItems(orgNodes);
			}
		}
	}

	@Override
	public void onAction(boolean isCheck, int orgid, int action) {
		boolean isManaged = ContactsCacheManager.getInstance().isManagedOrg(
				orgid);
		// Actions on orgs that are not managed are ignored.
		if (isManaged) {
			switch (action) {
			case 11: {
					Intent intent = new Intent(this, ModifyInfoActivity.class);
					intent.putExtra("editType", 5);
					// Remembered so that addOrganization knows which org the entered name belongs
					// to when the result comes back.
					this.pendingOrgId = orgid;
					this.startActivityForResult(intent, REQUEST_ADD_ORG);
				}
				break;
			case 12:
				if (orgid >= 0) {
					Intent intent = new Intent(this, ModifyInfoActivity.class);
					intent.putExtra("editType", 6);
					this.pendingOrgId = orgid;
					// Prefills the current name; if ids repeat, the last match is sent, and with
					// no match the editor gets no src_data.
					for (int i = 0; i < orgNodes.size(); i++) {
						if (orgid == orgNodes.get(i).getOrgId()) {
							intent.putExtra("src_data",
									this.orgNodes.get(i).getOrgName());
						}
					}
					this.startActivityForResult(intent, REQUEST_EDIT_ORG_NAME);

				}
				break;
			case 10:
				confirmDeleteOrg(orgid);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or data-less results are ignored, leaving pendingOrgId as it was set.
		if (data != null && resultCode == RESULT_OK) {
			String input = data
					.getStringExtra("value");
			switch (requestCode) {
			case REQUEST_ADD_ORG:
				addOrganization(input);
				break;
			case REQUEST_EDIT_ORG_NAME:
				renameOrganization(input);
				break;
			}
		}

	}

	private void addOrganization(String newOrgName) {
		// A blank name sends nothing, but pendingOrgId is still cleared.
		if (pendingOrgId != -1 && !TextUtils.isEmpty(newOrgName)) {
			CompanyMessageHandler.getInstance().addCompanyOrg(pendingOrgId,
					newOrgName);
		}
		pendingOrgId = -1;
	}

	private void renameOrganization(String newOrgName) {
		if (pendingOrgId != -1 && !TextUtils.isEmpty(newOrgName)) {
			OrgInfor orgInfor = WiDbHelperMgr.getInstance().getContactDao().getOrganization(UserManager.getInstance().getCompanyId(), pendingOrgId);
			// An unchanged name sends no request.
			if (newOrgName.equals(orgInfor.getOrgName())) {
				return;
			}
			orgInfor.setOrgName(newOrgName);
			CompanyMessageHandler.getInstance().modifyCompanyOrg(orgInfor);
		}
		pendingOrgId = -1;
	}

	private void confirmDeleteOrg(int orgId) {
		// The delete request is left to EditContactDirHandler, behind a confirm/cancel dialog.
		EditContactDirHandler handler = new EditContactDirHandler(this, orgId);
		PopupDialogManager
		.getInstance()
		.showDialogIfActive(
				this,
				getString(R.string.tips_sure_del_org),
				getString(R.string.ok), 
				getString(R.string.cancel), 
				handler);
				
	}

	// 注册广播
	private void registerReceivers() {
		this.addReceiveAction(6424);
		this.addReceiveAction(5129);
		this.addReceiveAction(6422);
		this.addReceiveAction(6423);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;

		int action = StringUtils.toActionId(intent.getAction());
		String code = intent.getStringExtra("WiMsgRet");
		if (!"0".equals(code)) {
			ServerErrorCodeManager.showServerErrorCode(code);
		} else {
			switch (action) {
			// Each of these results reloads the whole tree from CompanyMessageHandler.
			case 6424: {
				this.loadOrgTree();
			}
			break;
		case 5129: {
				this.loadOrgTree();
		}
		break;
		case 6422: {
			this.loadOrgTree();
		}
		break;
		case 6423: {
			this.loadOrgTree();
		}
		break;
			default:
				break;
			}
		}
	}

}
