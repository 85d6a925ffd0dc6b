/*
 * Renders tree nodes as list rows in one of four layouts picked by viewType: icon with label,
 * directory with permission icons, edit rows with add and delete buttons, or check rows with a
 * selection box. getNodeView inflates or reuses a row, caches its child views in a ViewHolder tag,
 * binds the state for that layout, then sets the label and the avatar. Each constructor registers
 * the adapter with the ContactIconManager singleton, and release undoes that. When an icon file
 * arrives, a BitmapLoadTask goes onto the handler; it finds the row by uaid in nodes and repaints
 * it only if the row is on screen. LabelUpdateTask does the same for names, matching by node id.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.fragment.SelectContactWithOrgListFragment;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.util.HashMap;
import java.util.List;

public class MulTreeAdapter<T> extends TreeListViewAdapter<T> implements ContactIconManager.IconListener {

	private boolean enabled = true;

	private int position;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter. Both
	 * update tasks run there, so the adapter must be built on the UI thread for their view changes
	 * to be allowed.
	 */
	private Handler handler = new Handler();

	/**
	 * These are drawable resource ids chosen by initIcons from editMode. They stay zero until the
	 * constructor calls it.
	 */
	private int iconNotAgree = 0;
	private int iconAgree = 0;
	private int iconNoRight = 0;

	/**
	 * These hold colour resource ids, not resolved colours. Each bind resolves them through
	 * getResources().getColor.
	 */
	private int weakColor = 0;
	private int textColor = 0;

	/**
	 * Selected nodes are keyed by node id, and bindDirView tests membership with containsKey. The
	 * field is null until getSelectedNodes or setSelectedNodes runs, and bindDirView allows for
	 * that null.
	 */
	private HashMap<Integer, TreeNode> selectedNodes;

	/**
	 * ActionClickListener.onClick calls this listener directly, so it has to be set before any
	 * edit row can be clicked.
	 */
	private OnActionListener clickListener;

	private ContactsCacheManager contactManager;
	private boolean editMode = false;
	/**
	 * This is the same list given to the superclass. getItem indexes it and the directory divider
	 * uses its size, while avatar and label updates search the superclass's nodes instead.
	 */
	private List<T> items;
	private int layoutId;
	private int viewType;

	public void setClickListener(OnActionListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * editMode is false here; initIcons reads it, so it must be assigned first. The addListener
	 * call at the end means each instance needs a matching release.
	 */
	public MulTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, int itemLayoutId, int viewType)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel, itemLayoutId, viewType);
		this.editMode = false;
		initIcons();
		weakColor = R.color.weakening_word_color;
		textColor = R.color.second_important_text;
		contactManager = ContactsCacheManager.getInstance();
		items = datas;
		layoutId = itemLayoutId;
		this.viewType = viewType;
		ContactIconManager.getInstance().addListener(this);
	}

	public MulTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, int itemLayoutId, int viewType, boolean editMode)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel, itemLayoutId, viewType);
		// editMode is assigned before initIcons because that method picks the icon set from it.
		this.editMode = editMode;
		initIcons();
		weakColor = R.color.weakening_word_color;
		textColor = R.color.second_important_text;
		contactManager = ContactsCacheManager.getInstance();
		items = datas;
		layoutId = itemLayoutId;
		this.viewType = viewType;
		ContactIconManager.getInstance().addListener(this);
	}

	public List<T> getItems() {
		return items;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * The new list is stored here and also handed to the superclass's updateData, so getItem and
	 * the tree read the same data.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		updateData(items);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Creates the map on first use so callers can add to it. The same instance comes back each
	 * time until setSelectedNodes replaces it.
	 */
	public HashMap<Integer, TreeNode> getSelectedNodes() {
		if (selectedNodes == null) {
			selectedNodes = new HashMap<Integer, TreeNode>();
		}
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, TreeNode> selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	/**
	 * Undoes the addListener call made by each constructor. Call it when the list is torn down so
	 * icon callbacks stop posting tasks for this adapter.
	 */
	public void release() {
		ContactIconManager.getInstance().removeListener(this);
	}

	/**
	 * Edit mode takes the selected and unselected icons from the contact-edit set. Both modes use
	 * the same no-right icon.
	 */
	private void initIcons() {
		if (editMode) {
			iconNotAgree = R.drawable.contact_edit_info_notselect;
			iconAgree = R.drawable.contact_edit_info_select;
			iconNoRight = R.drawable.contact_edit_info_noright;
		} else {
			iconNotAgree = R.drawable.icon_agree_not;
			iconAgree = R.drawable.icon_agree;
			iconNoRight = R.drawable.contact_edit_info_noright;
		}
	}

	/**
	 * 返回当前记录位置对应的数据
	 */
	@Override
	public Object getItem(int position) {
		// A null list gives null. A position outside the list makes List.get throw
		// IndexOutOfBoundsException.
		if (this.items == null)
			return null;
		// Returns the element at the position argument.
		return items.get(position);
	}

	@Override
	public View getNodeView(TreeNode node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// New rows look up only the views their type uses, and other holder fields stay null; the
		// later null checks on avatarView and lineView rely on this. Recycled rows keep the holder
		// built for the viewType in force when they were inflated, so changing viewType while rows
		// exist reuses mismatched holders.
		if (convertView == null) {

			convertView = inflater.inflate(this.layoutId, parent, false);

			viewHolder = new ViewHolder();
			if (viewType == ViewKind.TYPE_ICON_LABEL) {
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
				viewHolder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
				viewHolder.avatarView = (TextView) convertView.findViewById(R.id.avatar);
			} else if (viewType == ViewKind.TYPE_DIR) {
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.contactdir_node);
				viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.contactdir_delete);
				viewHolder.addView = (ImageView) convertView.findViewById(R.id.contactdir_add);
				viewHolder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
				viewHolder.rightView = (TextView) convertView.findViewById(R.id.contactdir_right);
				viewHolder.lineView = (TextView) convertView.findViewById(R.id.txt_line);
			} else if (viewType == ViewKind.TYPE_EDIT) {
				viewHolder.nodeView = (ImageView) convertView.findViewById(R.id.contactdir_node);
				viewHolder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
				viewHolder.rightView = (TextView) convertView.findViewById(R.id.contactdir_right);
				viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.contactdir_delete);
				viewHolder.addView = (ImageView) convertView.findViewById(R.id.contactdir_add);
				viewHolder.lineView = (TextView) convertView.findViewById(R.id.txt_line);
			} else if (viewType == ViewKind.TYPE_CHECK) {
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
				viewHolder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
				viewHolder.avatarView = (TextView) convertView.findViewById(R.id.avatar);
				viewHolder.checkView = (ImageView) convertView.findViewById(R.id.chk_select);
			}

			// Every new row is given full width and the p60 dimension as its height, in pixels as
			// getDimension returns it.
			float height = context.getResources().getDimension(R.dimen.p60);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) height);
			convertView.setLayoutParams(param);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (viewType == ViewKind.TYPE_ICON_LABEL) {
			int color;
			// Organisation rows show their tree icon and hide the avatar. Contact rows swap the
			// two, and the activity check picks normal or weakened text.
			if (node.isOrgNode()) {
				viewHolder.iconView.setVisibility(View.VISIBLE);
				viewHolder.iconView.setImageResource(node.getIconResId());
				// 企业或机构不显示头像
				viewHolder.avatarView.setVisibility(View.GONE);
				color = textColor;
			} else {
				viewHolder.iconView.setVisibility(View.GONE);
				viewHolder.avatarView.setVisibility(View.VISIBLE);
				if (contactManager.isContactActived(node.getUaid())) {
					color = textColor;
				} else {
					// 不活跃的联系人显示弱化颜色
					color = weakColor;
				}
			}
			String labelName = StringUtils.truncate(TextUtils.isEmpty(node.getName()) ? node.getName() : node.getName(), 12);
			viewHolder.labelView.setText(labelName);
			viewHolder.labelView.setTextColor(context.getResources().getColor(color));

		} else if (viewType == ViewKind.TYPE_EDIT) {
			// Edit rows start with delete visible and the right text and node icon hidden. The
			// position and management checks below then narrow which buttons show.
			viewHolder.deleteView.setVisibility(View.VISIBLE);
			viewHolder.rightView.setVisibility(View.GONE);
			viewHolder.nodeView.setVisibility(View.GONE);
			boolean isManage = contactManager.isManagedOrg(node.getNodeId());
			// The top row never shows delete and shows add only if its organisation is managed.
			if (position == 0) {
				viewHolder.deleteView.setVisibility(View.INVISIBLE);
				// 管理的机构才有增加按钮
				if (!isManage) {
					viewHolder.addView.setVisibility(View.INVISIBLE);
				}
			} else {
				// 管理的机构才有增加/删除按钮
				if (isManage) {
					// Managed organisations lose the add button from depth five down. For example,
					// depth 4 shows add and depth 5 hides it.
					if (node.computeDepth() >= 5) {
						viewHolder.addView.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.addView.setVisibility(View.VISIBLE);
					}

					// Only leaf nodes of a managed organisation show delete.
					if (!node.isLeaf()) {
						// 不可删除的节点隐藏删除按钮
						viewHolder.deleteView.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.deleteView.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.deleteView.setVisibility(View.INVISIBLE);
					viewHolder.addView.setVisibility(View.INVISIBLE);
				}
			}

			// New listeners are made on every bind, so a recycled row reports the node it now
			// shows. The first argument carries node.isLeaf().
			viewHolder.deleteView.setOnClickListener(new ActionClickListener(node.isLeaf(), node.getNodeId(), ViewKind.ACTION_DELETE));
			viewHolder.addView.setOnClickListener(new ActionClickListener(node.isLeaf(), node.getNodeId(), ViewKind.ACTION_ADD));
			// The label on the top row reports -1 in place of its node id.
			int clickId = position == 0 ? -1 : node.getNodeId();
			viewHolder.labelView.setOnClickListener(new ActionClickListener(node.isLeaf(), clickId, ViewKind.ACTION_LABEL));

		} else if (viewType == ViewKind.TYPE_DIR) {
			bindDirView(viewHolder, node);
		} else if (viewType == ViewKind.TYPE_CHECK) {
			bindCheckView(viewHolder, node);
		}

		// The label text is set again for every layout, including edit rows, which set no colour
		// of their own.
		String labelName = StringUtils.truncate(TextUtils.isEmpty(node.getName()) ? node.getName() : node.getName(), 12);
		viewHolder.labelView.setText(labelName);

		// 根据位置，设置分割线是否显示
		if (viewType == ViewKind.TYPE_DIR && viewHolder.lineView != null) {
			if (items.size() - 1 == position) {
				viewHolder.lineView.setVisibility(View.GONE);
			} else {
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}
		}

		// 加载item中的头像
		if (!node.isOrgNode() && viewHolder.avatarView != null) {
			long uaId = node.getUaid();
			int versionId = contactManager.getContactIconId(uaId);
			if (ContactIconManager.getInstance().isInvalidId(versionId)) {
				viewHolder.avatarView.setBackgroundResource(R.drawable.icon_c);
			} else {
				String iconPath = ContactIconManager.getInstance().getIconPath(uaId, versionId);
				if (!TextUtils.isEmpty(iconPath)) {
					// The cached bitmap is loaded in the middle of the bind, on the thread that
					// calls getNodeView.
					Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, versionId, iconPath);
					if (bitmap == null) {
						viewHolder.avatarView.setBackgroundResource(R.drawable.icon_c);
					} else {
						viewHolder.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				} else {
					viewHolder.avatarView.setBackgroundResource(R.drawable.icon_c);
				}
			}
		} else {
			if (viewHolder.avatarView != null)
				viewHolder.avatarView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	private void bindDirView(ViewHolder vh, TreeNode node) {

		vh.rightView.setVisibility(View.GONE);
		vh.deleteView.setVisibility(View.GONE);

		if (node.isOrgNode()) {
			vh.iconView.setVisibility(View.VISIBLE);
			vh.iconView.setImageResource(node.getIconResId());
		} else {
			vh.iconView.setVisibility(View.GONE);
		}

		vh.addView.setVisibility(View.GONE);

		// 显示联系人选择/未选择状态，或者机构下面联系人的权限
		int agreeResId = 0;
		// Selection wins over management, and management wins over no right. For example, a node
		// id in selectedNodes shows iconAgree whether or not it is managed.
		if (selectedNodes != null && selectedNodes.containsKey(node.getNodeId()))
			agreeResId = iconAgree;
		else if (contactManager.isManagedOrg(node.getNodeId()))
			agreeResId = iconNotAgree;
		else
			agreeResId = iconNoRight;

		vh.iconView.setImageResource(agreeResId);

		String labelName = StringUtils.truncate(TextUtils.isEmpty(node.getName()) ? node.getName() : node.getName(), 12);
		vh.labelView.setText(labelName);
		// The name colour here follows management of the node id, not contact activity.
		int color = contactManager.isManagedOrg(node.getNodeId()) ? textColor : weakColor;
		vh.labelView.setTextColor(context.getResources().getColor(color));

	}

	/**
	 * selectChecker must be set before any check row binds. Organisations are looked up by node id
	 * and contacts by uaid.
	 */
	private void bindCheckView(ViewHolder vh, TreeNode node) {

		vh.checkView.setVisibility(View.VISIBLE);
		// Each bind gives the check box a new listener tied to this adapter and the current node.
		vh.checkView.setOnClickListener(new TreeNodeCheckClickListener(this, node));

		int iconRid = 0;
		if (node.isOrgNode()) {
			iconRid = selectChecker.isOrgSelected(node.getNodeId()) ? iconAgree : iconNotAgree;
		} else {
			long uaId = node.getUaid();
			iconRid = selectChecker.isContactSelected(uaId) ? iconAgree : iconNotAgree;
		}

		vh.checkView.setImageResource(iconRid);
		int color;
		if (node.isOrgNode()) {
			vh.iconView.setVisibility(View.VISIBLE);
			vh.iconView.setImageResource(node.getIconResId());
			// 企业或机构不显示头像
			vh.avatarView.setVisibility(View.GONE);
			color = textColor;
		} else {
			vh.iconView.setVisibility(View.GONE);
			vh.avatarView.setVisibility(View.VISIBLE);
			if (contactManager.isContactActived(node.getUaid())) {
				color = textColor;
			} else {
				// 不活跃的联系人显示弱化颜色
				color = weakColor;
			}
		}

		String labelName = StringUtils.truncate(TextUtils.isEmpty(node.getName()) ? node.getName() : node.getName(), 12);
		vh.labelView.setText(labelName);
		vh.labelView.setTextColor(context.getResources().getColor(color));

	}

	private SelectContactWithOrgListFragment.ContactSelectCallback selectChecker;

	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setSelectChecker(SelectContactWithOrgListFragment.ContactSelectCallback selectChecker) {
		this.selectChecker = selectChecker;
	}

	/**
	 * TYPE_ constants are the values for viewType. ACTION_ codes are passed to
	 * OnActionListener.onAction to say which control was clicked.
	 */
	public static class ViewKind {
		public static final int TYPE_ICON_LABEL = 1;
		public static final int TYPE_DIR = 2;
		public static final int TYPE_EDIT = 3;
		public static final int TYPE_CHECK = 4;

		public static final int ACTION_DELETE = 10;
		public static final int ACTION_ADD = 11;
		public static final int ACTION_LABEL = 12;
	}

	/**
	 * One holder is cached in each row's tag. Only the fields for the row's layout are filled.
	 */
	private final class ViewHolder {
		ImageView iconView;
		TextView labelView;
		TextView rightView;
		ImageView deleteView;
		ImageView addView;
		TextView lineView;
		TextView avatarView;
		ImageView nodeView;
		ImageView checkView;
	}

	/**
	 * The listener captures the node's leaf flag, id and action at bind time and passes them to
	 * clickListener unchanged.
	 */
	public class ActionClickListener implements View.OnClickListener {
		private boolean checked = false;
		private int nodeId = 0;
		private int action = 0;

		public ActionClickListener(boolean checked, int orgId, int action) {
			this.checked = checked;
			this.nodeId = orgId;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			clickListener.onAction(checked, nodeId, action);
		}

	}

	public interface OnActionListener {
		void onAction(boolean checked, int nId, int action);
	}

	OnSelectListener selectListener;

	public interface OnSelectListener {
		void onSelect(TreeNode node);
	}

	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request, String filePath, int resultCode) {

		if (request != null) {
			long uaId = request.getUAId();
			int versionId = request.getIconId();
			Logger.logInfo("iconLoad", "下载后返回---->" + uaId + "-->" + versionId);
			handler.post(new BitmapLoadTask(uaId, versionId, filePath));
		}

	}

	@Override
	public void onIconResult(DownLoadUserIconRequest req, int resultCode) {

	}

	/**
	 * 更新头像
	 * 
	 * @param index
	 * @param bitmap
	 */
	private void updateAvatarBitmap(int index, Bitmap bitmap) {
		try {
			if (listView == null)
				return;
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
				View view = listView.getChildAt(index - firstVisiblePosition);
				if (view != null) {
					TextView textView = (TextView) view.findViewById(R.id.avatar);
					// A null bitmap leaves the current background in place.
					if (textView == null || bitmap == null)
						return;
					Drawable dr = new BitmapDrawable(bitmap);
					textView.setBackgroundDrawable(dr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据id查找对应的位置，找不到时返回-1
	 */
	private int findPositionById(long id, boolean isByNodeId) {
		// A linear scan where the first match wins. It compares node ids or uaids depending on the
		// flag, and returns -1 when nodes is null or nothing matches.
		if (nodes != null) {
			int size = nodes.size();
			for (int i = 0; i < size; i++) {
				long curId = isByNodeId ? nodes.get(i).getNodeId() : nodes.get(i).getUaid();
				if (id == curId)
					return i;
			}
		}
		return -1;
	}

	/**
	 * 加载头像任务
	 * 
	 */
	private class BitmapLoadTask implements Runnable {

		long uaId;
		int versionId;
		String iconPath;

		private BitmapLoadTask(long uaId, int versionId, String iconPath) {
			this.uaId = uaId;
			this.versionId = versionId;
			this.iconPath = iconPath;
		}

		@Override
		public void run() {
			// Runs on the handler thread: it loads the cached bitmap first, then looks up the row
			// by uaid.
			Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, versionId, iconPath);
			int position = findPositionById(uaId, false);
			if (position >= 0) {
				updateAvatarBitmap(position, bitmap);
			}
		}
	}

	/**
	 * 尝试加载本地联系人头像
	 * 
	 * @param uaId
	 * @param versionId
	 */
	public void loadAvatar(long uaId, int versionId) {
		// Nothing is posted when the manager returns a null path.
		String iconPath = ContactIconManager.getInstance().getIconPath(uaId, versionId);
		if (iconPath != null) {
			handler.post(new BitmapLoadTask(uaId, versionId, iconPath));
		}
	}

	/**
	 * 按节点id更新显示的名字
	 */
	public void postLabelUpdate(int companyId, int orgId, final String name) {
		// Only orgId is used to find the row; companyId is not read.
		handler.post(new LabelUpdateTask(orgId, name));
	}

	/**
	 * 更新名字任务
	 * 
	 */
	private class LabelUpdateTask implements Runnable {

		long orgId;
		String name;

		private LabelUpdateTask(int orgId, String name) {
			this.orgId = orgId;
			this.name = name;
		}

		@Override
		public void run() {
			// The int id is widened to long and matched against node ids, not uaids.
			int position = findPositionById(orgId, true);
			if (position >= 0) {
				updateLabelText(position, name);
			}
		}
	}

	/**
	 * Uses the same visible-window mapping as updateAvatarBitmap. An empty name leaves the label
	 * as it is, and other names are truncated to 12 as in binding.
	 */
	private void updateLabelText(int index, String name) {
		try {
			if (listView == null)
				return;
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
				View view = listView.getChildAt(index - firstVisiblePosition);
				if (view != null) {
					TextView textView = (TextView) view.findViewById(R.id.id_treenode_label);
					if (textView == null || TextUtils.isEmpty(name))
						return;
					textView.setText(StringUtils.truncate(name, 12));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
