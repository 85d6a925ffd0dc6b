/*
 * Binds a list of red envelope recipients to rows that show an avatar, a name, an amount, a
 * receive time and a "best luck" marker. getView fills each row through a cached view holder and
 * picks the name from a chain of fallbacks. For query type 1 it marks one row whose amount equals
 * the list maximum, and it records which position got the marker in adapter state so that tied
 * amounts show a single marker. Avatars are read from the icon cache while a row binds. When an
 * icon download finishes, onIconFileLoaded posts a task to the main handler that reloads the
 * bitmap and patches only the row still on screen for that user.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult.UserInfo;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.Arrays;
import java.util.List;

/**
 * 红包查询Adapter
 */
public class RedEnvelopeQueryAdapter extends BaseAdapter implements ContactIconManager.IconListener {
	private Context context;
	/**
	 * Used only by updateAvatar to find the on-screen child for a position; if it is null, late
	 * icon updates are dropped.
	 */
	private ListView listView;
	private List<UserInfo> userList;
	
	/**
	 * Shared across getView calls and reassigned on every bind, so it only holds the current row's
	 * holder.
	 */
	private RedEnvelopeViewHolder holder;
	/**
	 * Together with luckyPosition, this keeps the marker on one position; only the constructor
	 * resets it, so rebinding after a scroll marks the same row again.
	 */
	private boolean hasLuckyShown = false; // 手气最佳已显示一次
	private int luckyPosition = -1;

	
	/**
	 * Only the value 1 enables the best-luck marker; any other value hides it on every row.
	 */
	private int queryType;
	/**
	 * The marker is shown only when this is 0.
	 */
	private int luckyStatus;

	/**
	 * @return the userList
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * @param userList
	 *            the userList to set
	 */
	public void setUserList(List<UserInfo> userList) {
		// Replaces the list without calling notifyDataSetChanged, so the caller must refresh the
		// view.
		this.userList = userList;
	}

	public RedEnvelopeQueryAdapter(Context context, List<UserInfo> list,ListView listView,int queryType,int luckyStatus) {
		this.context = context;
		this.userList = list;
		hasLuckyShown = false;
		this.listView =listView;
		this.queryType = queryType;
		this.luckyStatus =luckyStatus;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return userList != null ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("RedEnvelopeQuery", "getView");
		
		// A new row is inflated and its child views are looked up once and stored in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new RedEnvelopeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.redenvelope_query_item, null);
			
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img_head);
			holder.luckBadge = (ImageView) convertView.findViewById(R.id.img_receive_red_bag_top);
			holder.nameView = (TextView) convertView.findViewById(R.id.redenvelope_query_type);
			holder.amountView = (TextView) convertView.findViewById(R.id.redenvelope_query_money);
			holder.dateView = (TextView) convertView.findViewById(R.id.redenvelope_query_date);
			holder.luckLayout = (LinearLayout) convertView.findViewById(R.id.redenvelope_query_luck);
			convertView.setTag(holder);
		} else {
			holder = (RedEnvelopeViewHolder) convertView.getTag();
		}
		
		UserInfo user = userList.get(position);
		
		Log.e("RedEnvelopeQuery", "list.get(position).getUserName() = " + user.getuName());

		String userName = user.getuName();
		// For example, with the name "未知" the local contact for the current user and this uaId is
		// used: its name, or its phone if the name is empty, or its id if both are empty; with no
		// contact record the raw uaId is shown.
		if (TextUtils.isEmpty(userName) || userName.equals("未知")) {
			int myUid = UserStateManager.getInstance().getCurrentUserId();
			long uaId = user.getUAId();
			ContactBaseInfor baseInfor = WiDbHelperMgr.getInstance().getContactDao().getContact(myUid, uaId);
			if (baseInfor != null) {
				userName = baseInfor.getuName();
				if (TextUtils.isEmpty(userName)) {
					userName = baseInfor.getuPhone();
				}
				if (TextUtils.isEmpty(userName)) {
					userName = String.valueOf(baseInfor.getUAId());
				}
			} else {
				userName = String.valueOf(user.getUAId());
			}
		}
		holder.nameView.setText(userName);

		holder.amountView.setText(UserSession.formatMoney(user.getAmount()) + "元");
		
		// rpTime is in seconds; multiplying by 1000L converts it to milliseconds as a long, so
		// large values do not overflow int.
		holder.dateView.setText(TimeUtils.formatTime(userList.get(position).getRpTime() * 1000L, "MM/dd HH:mm"));
		if (queryType == 1) {
			// For example, with amounts 500, 800 and 800 the maximum is 800; whichever of the two
			// 800 rows binds first while luckyStatus is 0 gets the marker, and the other is hidden
			// by the next check.
			if (getMaxAmount() == userList.get(position).getAmount()) {
				if (hasLuckyShown && luckyPosition != position) {
					holder.luckLayout.setVisibility(View.INVISIBLE);		// 手气最佳
					holder.luckBadge.setVisibility(View.INVISIBLE);
				} else {
					if (luckyStatus == 0) {
						holder.luckLayout.setVisibility(View.VISIBLE);		// 手气最佳
						holder.luckBadge.setVisibility(View.VISIBLE);
						
						hasLuckyShown = true;
						luckyPosition = position;
					}
				}
			} else {
				holder.luckLayout.setVisibility(View.INVISIBLE);		// 手气最佳
				holder.luckBadge.setVisibility(View.INVISIBLE);
			}
		}else {
			holder.luckLayout.setVisibility(View.INVISIBLE);		// 手气最佳
			holder.luckBadge.setVisibility(View.INVISIBLE);
		}
		
		// An iconId of zero or less, or an empty cache path, shows the default icon; a null cached
		// bitmap leaves the image view unchanged.
		int iconId = ContactIconManager.getInstance().getIconId(user.getUAId());
		if (iconId <= 0) {
			holder.avatarView.setImageBitmap(BitmapUtil.decodeScaledResource(context.getResources(), R.drawable.icon_c));
		} else {
			String iconPath = ContactIconManager.getInstance().getIconPath(user.getUAId(), iconId);
			if (!TextUtils.isEmpty(iconPath)) {
				Bitmap bitmap = BitmapUtil
						.loadCachedBitmap(user.getUAId(), iconId, iconPath);
				if (bitmap != null) {
					holder.avatarView.setImageBitmap(bitmap);
				}
			} else {
				holder.avatarView.setImageBitmap(BitmapUtil.decodeScaledResource(context.getResources(), R.drawable.icon_c));
			}
		}
		return convertView;
	}

	/**
	 * Copies all amounts, sorts them ascending and returns the last one, which is the largest. It
	 * runs on every bind of a type-1 row, and the list is never empty there because the row being
	 * bound exists.
	 */
	private int getMaxAmount() {
		int[] amountArr = new int[userList.size()];
		
		for (int i = 0; i < userList.size(); i++) {
			amountArr[i] = userList.get(i).getAmount();
		}
		Arrays.sort(amountArr);
		return amountArr[amountArr.length - 1];
	}

	@SuppressWarnings("unused")
	private String formatAmount(int amount) {
		return amount + ".00";
	}

	/**
	 * Converts an adapter position into a child index by subtracting the first visible position;
	 * for example, with first visible 5, position 7 is child 2. Rows off screen are skipped
	 * because getView reads the cache when they bind again.
	 */
	private void updateAvatar(int position, Bitmap bitmapIcon) {
		RedEnvelopeViewHolder viewHolder;
		try {
			if (listView == null) {
				return;
			}
			int first = listView.getFirstVisiblePosition();
			int lst = listView.getLastVisiblePosition();
			if (position < first || position > lst) {
				return;
			}
			View itemView = listView.getChildAt(position - first);
			if (itemView == null) {
				return;
			}
			if (itemView.getTag() == null) {
				return;
			}
			// Guards against a child whose tag is not this adapter's holder before the cast.
			if (!(itemView.getTag() instanceof RedEnvelopeViewHolder)) {
				return;
			}
			viewHolder = (RedEnvelopeViewHolder) itemView.getTag();
			if (bitmapIcon != null) {
				viewHolder.avatarView.setImageBitmap(bitmapIcon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	static class RedEnvelopeViewHolder {
		public ImageView avatarView;
		public ImageView luckBadge;		// 手气最佳标识
		public TextView nameView;
		public TextView amountView;
		public TextView dateView;
		public LinearLayout luckLayout;
	}
	
	/**
	 * Runs on the main handler, so it loads the bitmap from the downloaded path and updates the
	 * view on the UI thread.
	 */
	private class IconLoadTask implements Runnable {
		long uaId;
		int iconId;
		String iconPath;

		private IconLoadTask(long uaId, int iconId, String iconPath) {
			this.uaId = uaId;
			this.iconId = iconId;
			this.iconPath = iconPath;
		}

		@Override
		public void run() {
			Bitmap bitmapIcon = BitmapUtil.loadCachedBitmap(uaId, iconId, iconPath);
			int position = findPositionByUaId(uaId);
			if (position >= 0) {
				updateAvatar(position, bitmapIcon);
			}
		}
	}

	/**
	 * Returns the first row whose uaId matches, or -1 when none does; the caller skips the update
	 * on -1.
	 */
	private int findPositionByUaId(long uaId) {
		int len = userList.size();
		int position = -1;
		int i = 0;
		for (i = 0; i < len; i++) {
			if (uaId == userList.get(i).getUAId()) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request, String iconFilePath, int httpErrorCode) {
		if (request != null) {
			long uaId = request.getUAId();
			int iconId = request.getIconId();
			App.mainHandler.post(new IconLoadTask(uaId, iconId, iconFilePath));
		}
	}

	@Override
	public void onIconResult(DownLoadUserIconRequest request, int errorCode) {
	}
}
