/*
 * Backs a list of friend search results. Each row shows the result's nickname, the ID prefixed
 * with the "云康号" label, and the head image. Rows reuse a ViewHolder kept in the view tag, and the
 * adapter has no click handling of its own.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.SearchFriendResponse;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * 显示好友搜索结果列表的适配器
 * @className SsSearchFriendAdapter
 */
public class SsSearchFriendAdapter extends BaseAdapter{
    /**
     * The list is kept as given; a null list makes getCount return 0, but getFriend would fail on
     * it.
     */
    private List<SearchFriendResponse.SearchFriend> friends;
    private Context context;

    public SsSearchFriendAdapter(List<SearchFriendResponse.SearchFriend> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        return getFriend(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    public SearchFriendResponse.SearchFriend getFriend(int position) {
        return friends.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated and their children looked up only when no recycled view is offered;
        // after that the holder comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_search_friend, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.yunkangNumberView = (TextView) convertView
                    .findViewById(R.id.tv_yunkang_number);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.iv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(getFriend(position).getNickName());
        // The ID is appended straight after the label with no separator, so an ID of 123 shows as
        // "云康号123".
        holder.yunkangNumberView.setText("云康号" + getFriend(position).getKxID());
        // The head image name is turned into a full URL, and icon_c is the placeholder given to
        // the loader.
        ImageLoaderUtil.displayImage(SsHttpManagerConstants.getImageURL(getFriend(position).getHeadImg()),
                holder.avatarView, R.drawable.icon_c);
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView yunkangNumberView;
        ImageView avatarView;
    }
}
