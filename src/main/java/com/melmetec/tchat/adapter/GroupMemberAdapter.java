/*
 * Lays out group members four to a row, on top of BaseMemberAdapter, which supplies inflater,
 * getUserInfo and bindItem. getView inflates group_item once and caches four cells, each made of a
 * container layout, a name, an avatar image and a delete-button image. bindRow turns the row
 * position into four consecutive member indexes and hands each cell to bindItem. The inherited
 * columnCount is set to 4 so the row-to-member arithmetic matches the four cells.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class GroupMemberAdapter extends BaseMemberAdapter {

    public GroupMemberAdapter(Context context,
                              MemberNoticeListener listener,ListView listView) {
        super(context, listener,listView);
        // Must equal the number of cells in group_item, because bindRow always binds exactly four
        // cells from position times columnCount.
        this.columnCount = 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberItemHolder holder;

        if (convertView == null) {
            holder = new MemberItemHolder();
            convertView = inflater.inflate(R.layout.group_item, null);

            // Holder names do not follow cell order: the avatar images for cells 1 to 4 are
            // avatar, icon1, icon2 and icon3, while icon4 to icon7 hold the four delete buttons.
            holder.avatar = (ImageView) convertView.findViewById(R.id.image1);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.image2);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.image3);
            holder.icon3 = (ImageView) convertView.findViewById(R.id.image4);

            holder.icon4 = (ImageView) convertView.findViewById(R.id.btn_del1);
            holder.icon5 = (ImageView) convertView.findViewById(R.id.btn_del2);
            holder.icon6 = (ImageView) convertView.findViewById(R.id.btn_del3);
            holder.icon7 = (ImageView) convertView.findViewById(R.id.btn_del4);

            holder.label1 = (TextView) convertView
                    .findViewById(R.id.itemName1);
            holder.label2 = (TextView) convertView
                    .findViewById(R.id.itemName2);
            holder.label3 = (TextView) convertView
                    .findViewById(R.id.itemName3);
            holder.label4 = (TextView) convertView
                    .findViewById(R.id.itemName4);

            holder.rowMain = (RelativeLayout) convertView
                    .findViewById(R.id.layout1);
            holder.rowSecond = (RelativeLayout) convertView
                    .findViewById(R.id.layout2);
            holder.rowThird = (RelativeLayout) convertView
                    .findViewById(R.id.layout3);
            holder.rowFourth = (RelativeLayout) convertView
                    .findViewById(R.id.layout4);

            convertView.setTag(holder);
        } else {
            holder = (MemberItemHolder) convertView.getTag();
        }

        bindRow(holder,position);

        return convertView;
    }

    protected void bindRow(MemberItemHolder holder, int position) {

        // For example, row 2 starts at index 8 and binds members 8, 9, 10 and 11.
        int  startIndex = position * columnCount;

        // Each call receives one cell's container, name, avatar and delete button in that order,
        // plus the member from getUserInfo at that index.
        bindItem(holder.rowMain,holder.label1,holder.avatar,holder.icon4,getUserInfo(startIndex));

        bindItem(holder.rowSecond,holder.label2,holder.icon1,holder.icon5,getUserInfo(startIndex + 1));

        bindItem(holder.rowThird,holder.label3,holder.icon2,holder.icon6,getUserInfo(startIndex + 2));

        bindItem(holder.rowFourth,holder.label4,holder.icon3,holder.icon7,getUserInfo(startIndex + 3));

    }
}
