/*
 * Lists groups as 70dp rows showing an abbreviated name, a formatted member count and a group
 * photo. Which photo appears depends on GroupPhotoCache. When the cache is not loading, the
 * default group icon is shown. While it is loading, a cached bitmap is used if one exists;
 * otherwise a fetch is started with a GroupAvatarCallback that holds this adapter and the row's
 * holder. setGroups only swaps the list, so the caller must trigger a redraw.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * May be null; getCount then reports zero rows.
     */
    private ArrayList<GroupInfor> groups;

    public GroupListAdapter(Context context,ArrayList<GroupInfor> groups){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
    }

    public void setGroups(ArrayList<GroupInfor> groups){
        // No notifyDataSetChanged is called here, so the list shows the new groups only after the
        // caller refreshes it.
        this.groups = groups;
    }

    @Override
    public int getCount() {
       return  groups != null ? groups.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            //通过LayoutInflater实例化布局
            convertView = inflater.inflate(R.layout.group_list_item,null);
            // Full width and 70dp converted to pixels, set because the inflate uses no parent.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 70));
            convertView.setLayoutParams(params);
            holder.nameView= (TextView)convertView.findViewById(R.id.tv_name);
            holder.memberCountView = (TextView)convertView.findViewById(R.id.tv_member_cnt);
            holder.headView = (ImageView)convertView.findViewById(R.id.img_head);

            convertView.setTag(holder);

        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupInfor infor = groups.get(position);
        // A recycled row drops the group photo request it was bound to before.
        holder.headView.setTag(null);
        String groupName = infor.getgName();

        // The group name is shortened by StringUtils.abbreviate with a limit of 10.
        String abbreviated = StringUtils.abbreviate(groupName, 10);
        holder.nameView.setText(abbreviated);

        // The member count is inserted into the group_member_cnt format string, so that resource
        // needs a matching placeholder.
        String memberCount = String.format(context.getResources().getString(R.string.group_member_cnt),infor.getgUserNum());
        holder.memberCountView.setText(memberCount);

        // Outside loading, every row gets the default icon whatever the cache holds. Inside
        // loading with no cached bitmap, no image is set here, so a recycled row keeps its
        // previous image until the fetch callback replaces it.
        if(!GroupPhotoCache.getInstance().isLoading()){
            // The default icon is decoded again on each such bind, from App.appContext's resources
            // rather than the adapter's context.
            Bitmap mDefaultHeadIcon = BitmapUtil.decodeScaledResource(App.appContext.getResources(), R.drawable.icon_group_mr);
            holder.headView.setImageBitmap(mDefaultHeadIcon);
        } else {
            Bitmap bitmap = GroupPhotoCache.getInstance().getCachedPhoto(infor.getgId());

            if(bitmap != null){
                holder.headView.setImageBitmap(bitmap);
            }else{
                GroupPhotoCache.getInstance().fetchGroupPhoto(infor.getgId(),new GroupAvatarCallback(this,holder));
            }
        }

        return convertView;
    }
    
    public class ViewHolder {

        TextView nameView;
        TextView memberCountView;
        ImageView headView;

    }

    /**
     * Shape for delivering a loaded bitmap: a single method that receives it.
     */
    public interface ImageLoadCallback{
        public void onImageLoaded(Bitmap bitmap);
    }

}
