/*
 * Lists remembered user names as text rows, each with a delete icon. On each bind, the name gets a
 * LoginedUserClickListener and the icon gets an AccountDeleteClickListener, both built with this
 * adapter and the row position. The Handler and Context are only stored on the adapter.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class LoginedUserAdapter extends BaseAdapter {
	ArrayList<String> users = new ArrayList<String>();
	private LayoutInflater inflater;
	Handler handler;
	Context context;
	

	public LoginedUserAdapter(Context context,Handler handler, ArrayList<String> users) {
		this.handler = handler;
		this.users = users;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replacing the list does not notify the view.
	 */
	public void setUsers(ArrayList<String> users){
		this.users=users;
	}
	
	@Override
	public int getCount() {
		// users must be non-null.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder = null;
		if (convertView == null) {
			holder = new UserViewHolder();
			convertView = inflater.inflate(R.layout.logined_user_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.item_text);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.img_del);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();// 取出holder
		}

		// 填充holder信息
		holder.nameView.setText(users.get(position));
		
		// New listeners are attached on every bind so a recycled row acts on its current position.
		holder.nameView.setOnClickListener(new LoginedUserClickListener(this, position));
		// The row position is passed as both int arguments.
		holder.deleteView.setOnClickListener(new AccountDeleteClickListener(this, position, position));
		return convertView;
	}

	class UserViewHolder {
		public TextView nameView;
		public ImageView deleteView;
	}

}
