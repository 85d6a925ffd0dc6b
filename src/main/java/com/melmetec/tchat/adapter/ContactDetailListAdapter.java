/*
 * Shows a list of ContactDetailBean rows, each with a name and a value. A phone icon appears only
 * on type-3 rows whose value is not the literal 未知, and a 1dp divider is indented 25dp on every
 * row but the last. Row views are recycled through a ViewHolder kept in the view's tag. The
 * icon-listener callbacks do nothing.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactDetailBean;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * 联系人详情列表适配器
 */
public class ContactDetailListAdapter extends BaseAdapter implements ContactIconManager.IconListener {

    public void logDebug(String msg) {
        Logger.debug("huanhuan", "[MessageListAdapter]:" + msg);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ContactDetailBean> items;

    /**
     * The list is kept by reference and read on every getCount and getView, so it must not be null
     * and later changes to it show up on the next refresh.
     */
    public ContactDetailListAdapter(Context c, List<ContactDetailBean> items) {
        super();
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.items = items;

    }

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    public void setItems(List<ContactDetailBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position boxed as an Integer, not the bean; callers must read the bean from
     * their own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout's root params, which is why a fixed
            // 65dp row height is set right after.
            convertView = inflater.inflate(R.layout.contact_detail_list_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    UserSession.dpToPx(context, 65f)));
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.phoneLogo = (ImageView) convertView.findViewById(R.id.phoneLogo);
            holder.line = convertView.findViewById(R.id.mLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactDetailBean bean = items.get(position);
        holder.name.setText(bean.getName());
        String value = bean.getValue();
        // Null or empty values become "" so the TextView never shows stale or literal null text.
        value = StringUtils.isEmpty(value) ? "" : value;
        holder.value.setText(value);

        // Visibility is set in every branch because a recycled row still carries the visibility of
        // the row it last showed.
        if (bean.getType() == 3) {
            if (holder.value.getText().equals("未知")) {
                holder.phoneLogo.setVisibility(View.GONE);
            } else {
                holder.phoneLogo.setVisibility(View.VISIBLE);
            }
        } else {
            holder.phoneLogo.setVisibility(View.GONE);
        }
        // New params on each bind give a 1dp-high divider; e.g. with 4 items, rows 0 to 2 get a
        // 25dp left margin and row 3 gets none.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, UserSession.dpToPx(context, 1f));
        // 最后一行的分割线不留左边距
        if (items.size() - 1 != position) {
            param.setMargins(UserSession.dpToPx(context, 25f), 0, 0, 0);
            holder.line.setLayoutParams(param);
        } else {
            param.setMargins(0, 0, 0, 0);
            holder.line.setLayoutParams(param);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView name;// 联系人名称
        ImageView phoneLogo;// 拨打电话的图片
        TextView value;// 值
        View line;// 分割线

    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String fullIconFilePath, int errorCode) {

    }

    @Override
    public void onIconResult(DownLoadUserIconRequest request, int errorCode) {

    }

}
