/*
 * Adapts a list of ContactBaseInfor records to rows of the frag_contact_star_item layout, and
 * gives each row a section number taken from the contact's getFistLetter value so a
 * SectionIndexer-aware list can jump between groups. The list is held by reference: setContacts
 * swaps it without a redraw, while updateContacts also notifies observers. getView reuses rows
 * through a StarFriendViewHolder tag and colors the name by the isActive flag. It fills the avatar
 * either from a cached bitmap or, through setAvatarText, with the icon_c background and a text
 * color chosen by the same flag.
 */
package com.melmetec.tchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.UserInfo;
import com.melmetec.tchat.util.BitmapUtil;
import com.valtetro.yunkang.R;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactPyStarFriendAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<ContactBaseInfor> contacts = null;

	boolean enabled = false;

	public ContactPyStarFriendAdapter(Context context) {

		this.context = context;
	}

	public void setContacts(List<ContactBaseInfor> contacts) {
		this.contacts = contacts;
	}

	/**
	 * Unlike setContacts, this redraws the list, so callers that use setContacts must call
	 * notifyDataSetChanged themselves.
	 */
	public void updateContacts(List<ContactBaseInfor> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing until contacts are supplied.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or an out-of-range position instead of throwing.
		if (contacts == null || position < 0 || position >= contacts.size()) {
			return null;
		}
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the list directly; the ListView only asks for positions below getCount, which is
		// zero while contacts is null.
		ContactBaseInfor contact = contacts.get(position);

		StarFriendViewHolder viewHolder;
		// A fresh row is inflated once and its child views are cached in the holder tag; a
		// recycled row reuses that tag.
		if (convertView == null) {

			viewHolder = new StarFriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.frag_contact_star_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.header = (TextView) convertView.findViewById(R.id.header);
            viewHolder.avatar = (TextView) convertView.findViewById(R.id.avatar);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (StarFriendViewHolder) convertView.getTag();
		}

		// 名字
		String showName = contact.getuName();
		viewHolder.name.setText(showName);
		// An isActive value of exactly 1 gets the normal name color; any other value, including 0,
		// gets main_left_color_btm.
		if( contact.getIsActive() == 1){
		    viewHolder.name.setTextColor(context.getResources().getColor(R.color.tchat_message_item_name));
		}else{
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.main_left_color_btm));
		}

		int iconId = contact.getIconId();
		long uaId = contact.getUAId();
		int enableSign = contact.getIsActive();
		int sex = UserInfo.MALE_SEX;

		// 头像，路径为空时显示默认头像。
		String imagePath = "";
		// Any icon id that ContactIconManager rejects skips bitmap loading and shows the
		// placeholder avatar.
		if (ContactIconManager.getInstance().isInvalidId(iconId)) {
			setAvatarText(enableSign, imagePath, viewHolder.avatar, sex);
		} else {

			Bitmap bmp;
			if (TextUtils.isEmpty(imagePath)) {
                setAvatarText(enableSign, imagePath, viewHolder.avatar, sex);
			} else {
				bmp = BitmapUtil.loadCachedBitmap(uaId, iconId, imagePath);
				if (bmp == null) {
					setAvatarText(enableSign, imagePath, viewHolder.avatar, sex);
				} else {
                    // The bitmap replaces the background, and the text is cleared so no
                    // placeholder text draws over it.
                    viewHolder.avatar.setBackgroundDrawable(new BitmapDrawable(bmp));
                    viewHolder.avatar.setText("");
				}
			}
		}

		return convertView;
	}

	/**
	 * Both branches set the icon_c background and put imagePath in as the text. The only
	 * difference is the text color: white when enableSign is 1, white_btm otherwise.
	 */
	private void setAvatarText(int enableSign, String imagePath, View avatarView, int sex) {
		if (enableSign == 1) {			
			avatarView.setBackgroundResource(R.drawable.icon_c);
			((TextView) avatarView).setTextColor(context.getResources().getColor(R.color.white));
			((TextView) avatarView).setText(imagePath);
		} else {
			avatarView.setBackgroundResource(R.drawable.icon_c);
			((TextView) avatarView).setTextColor(context.getResources().getColor(R.color.white_btm));
			((TextView) avatarView).setText(imagePath);
		}
	}

	static final class StarFriendViewHolder {

		TextView name;
		TextView header;
		TextView avatar;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is whatever int getFistLetter returns for that contact, so
		// getPositionForSection must be queried with the same kind of value.
		return contacts.get(position).getFistLetter();
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first contact in list order whose letter equals the
		// section. For example, with letters [65, 65, 66], section 66 gives 2.
		for (int i = 0; i < getCount(); i++) {
			if (contacts.get(i).getFistLetter() == section) {
				return i;
			}
		}

		// -1 means no contact carries that section value.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section label objects are supplied.
		return null;
	}

}
