package com.melmetec.tchat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class  MemberAdapter extends BaseAdapter {

    public  List<CommonUserInfo> members;
    public  int mode;
    Context context;
    public List<CommonUserInfo> pendingMembers = new ArrayList<CommonUserInfo>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_c)
            .showImageForEmptyUri(R.drawable.icon_c).showImageOnFail(R.drawable.icon_c).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).build();
    private LayoutInflater inflater;
    private Resources resources;
    private long groupId;
    int currentUserId;


    class MemberViewHolder {
        private ImageView photoView;
        private TextView nameView;

    }

    final CommonUserInfo buildPlaceholderMember() {
        CommonUserInfo CommonUserInfo = new CommonUserInfo();
        CommonUserInfo.setUAId(currentUserId);
        CommonUserInfo.setuName(context.getString(R.string.meeting_max_member));
        CommonUserInfo.setGroupId(groupId);
        return CommonUserInfo;
    }

    final ArrayList<Long> collectUserIds() {
        ArrayList<Long> userIds = new ArrayList<Long>();
        if (members != null && members.size() > 0) {
            for (ContactBaseInfor contact : members) {
                if(contact.getUAId() > 0) {
                    userIds.add(Long.valueOf(contact.getUAId()));
                }
            }
            return userIds;
        } else {
            return userIds;
        }
    }

    public MemberAdapter(Context _context, List<CommonUserInfo> userList, int mode) {
        this.context = _context;
        this.members = userList;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        resources = _context.getResources();
        groupId = userList.get(0).getGroupId();
        currentUserId = AppPreferences.getLoginResponse().getData().getUserId();
    }

    @Override
    public int getCount() {
        int count = members.size() < 8 ? members.size() : 8;
        return members == null ? 0 : count;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    public void addMembers(List<CommonUserInfo> contacts) {
        if (contacts != null && contacts.size() > 0) {
            if(members.size() + contacts.size() > 8){
                members.remove(0);
            }
            // Only as many as fit in the eight shown slots are added.
            members.addAll(contacts.subList(0, Math.min(contacts.size(), Math.max(0, 8 - members.size()))));
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        View v;
        MemberViewHolder holder = new MemberViewHolder();
        if (view == null) {
            v = inflater.inflate(R.layout.member_textview, null);
            holder.photoView = (ImageView) v.findViewById(R.id.member_item_photo_iv);
            holder.nameView = (TextView) v.findViewById(R.id.member_name_tv);
            v.setTag(holder);
        } else {
            v = view;
            holder = (MemberViewHolder) v.getTag();
        }
        ContactBaseInfor item = members.get(position);
        if (item != null) {
            if (currentUserId != item.getUAId()) {
                String headImage = item.getHeadimg();
                ImageLoaderUtil.displayImage(SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE+"/"+headImage),
                        holder.photoView, R.drawable.icon_c);
            } else {
                holder.photoView.setImageResource(R.drawable.meeting_add_p);
            }

            if(item.getRemark() != null && item.getRemark().trim().length() > 0)
            {
                holder.nameView.setText(item.getRemark());
            }else
            {
                holder.nameView.setText(item.getuName());
            }
        }
        bindClickListener(v, new MemberSelectListener(this, position));
        return v;
    }



    public interface MemberItemListener{
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    /**
     * 绑定节点点击事件
     *
     * @param view         视图
     * @param itemListener 监听器
     */
    public static void bindClickListener(View view, MemberItemListener itemListener) {
        if (itemListener != null) {
            // 正常点击
            view.setOnClickListener(new DelayedClickListener(itemListener));
        }
    }
}
