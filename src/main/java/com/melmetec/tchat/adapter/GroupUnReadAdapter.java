/*
 * Shows a grid of group users, each with a name and an avatar, and refreshes avatars as their icon
 * files finish downloading. The constructor registers this adapter with ContactIconManager as an
 * icon listener when users is non-null, and release undoes that, so the owner must call release
 * when done. getView binds the cached bitmap found through the icon path, or a default icon.
 * onIconFileLoaded posts an IconLoadTask that decodes the file, finds the user by UAId and updates
 * only a visible cell in the grid given to setGridView. Tapping an avatar hands that user's UAId
 * to a GroupUnReadClickListener.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.GroupStatusUserInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class GroupUnReadAdapter extends BaseAdapter implements ContactIconManager.IconListener{

    private LayoutInflater inflater = null;
    private ArrayList<GroupStatusUserInfor> users = null;
    /**
     * Needed by setIconBitmap to reach visible cells; while it is unset, downloaded icons are not
     * pushed into the grid.
     */
    private GridView gridView;
    Context context;

    public GroupUnReadAdapter(Context context,ArrayList<GroupStatusUserInfor> users){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.users = users;

        // The icon listener is registered only when users is non-null, and release
        // checks the same condition, so both calls stay paired.
        if(users != null){
            ContactIconManager.getInstance().addListener(this);
        }

    }

    public void logMessage(String message) {
        Logger.debug("xiaoyu","[GroupUnReadAdapter]:" + message);
    }

    public void release() {
        if(users != null){
            ContactIconManager.getInstance().removeListener(this);
        }
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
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
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //通过LayoutInflater实例化布局
            convertView = inflater.inflate(R.layout.group_unread_item,null);

            viewHolder.iconView  = (ImageView)convertView.findViewById(R.id.mIcon);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.mName);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(users.get(position).getUserName());

        int iconId = users.get(position).getIconId();
        long uaId = users.get(position).getUAId();

        // Only a positive icon id leads to a file lookup; zero or a negative id gets the default
        // icon.
        if(iconId > 0 && iconId != 0){
            String path =  ContactIconManager.getInstance().getIconPath(users.get(position).getUAId(), iconId);
            // An empty path gets the default icon. A non-empty path whose bitmap fails to load
            // sets nothing, so a recycled cell keeps its previous image.
            if(!TextUtils.isEmpty(path)){
               Bitmap  bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, path);
                if(bitmap != null){
                    viewHolder.iconView.setImageBitmap(bitmap);
                }

            }else {
                Bitmap mDefaultHeadIcon = BitmapUtil.decodeScaledResource(context.getResources(), R.drawable.icon_c);
                viewHolder.iconView.setImageBitmap(mDefaultHeadIcon);
            }
        }else {
            Bitmap mDefaultHeadIcon = BitmapUtil.decodeScaledResource(context.getResources(), R.drawable.icon_c);
            viewHolder.iconView.setImageBitmap(mDefaultHeadIcon);
        }

        // The listener carries the user's UAId rather than the position.
        viewHolder.iconView.setOnClickListener(new GroupUnReadClickListener(this, uaId));

        return convertView;
    }

    /**
     * Only cells on screen are updated. Off-screen users pick up the icon later, when getView
     * binds them and finds the file through getIconPath.
     */
    private void setIconBitmap(int position,Bitmap bitmap){
        try{
            if(gridView != null) {

                int firstVisible = gridView.getFirstVisiblePosition();
                int lastVisible = gridView.getLastVisiblePosition();

                if (position < firstVisible || position > lastVisible) {
                    return;
                }

                // Grid children are indexed from the first visible position: with first 4 and last
                // 11, position 6 is child 2.
                View view = gridView.getChildAt(position - firstVisible);
                if (view == null || view.getTag() == null
                        || !(view.getTag() instanceof ViewHolder)) {
                    return;
                }
                ViewHolder holder = (ViewHolder) view.getTag();

                if(bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setGridView(GridView gridView){
        this.gridView = gridView;
    }

    public class ViewHolder{

        ImageView iconView;
        TextView nameView;

    }

    /**
     * Linear scan that returns the first user with a matching UAId, or -1 if none matches; with
     * duplicate UAIds only the first is updated.
     */
    private int findPositionByUAId(long uaId) {

        int size = users.size();

        int futherPosition = -1;

        for (int i = 0; i < size; i++) {

            if(uaId == users.get(i).getUAId()){
                futherPosition = i;
                break;
            }
        }

        return futherPosition;
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest req, int result) {

    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest req, String filePath,
                                 int status) {

        // A null request is ignored, and status is not checked.
        if (req != null) {
            long uaId = req.getUAId();
            int iconId = req.getIconId();

            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one; the decode and update then run there later.
            Handler handler = new Handler();
            IconLoadTask iconLoadTask = new IconLoadTask(uaId, iconId,
                    filePath);
            handler.post(iconLoadTask);

        }
    }

    private class IconLoadTask implements Runnable {

        private long uaId;
        private int iconId;
        private String filePath;

        private IconLoadTask(long uaId, int iconId, String filePath) {
            this.uaId = uaId;
            this.iconId = iconId;
            this.filePath = filePath;
        }

        @Override
        public void run() {

            // The file is decoded before checking whether the user is still in the list.
            Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, filePath);

            int position = findPositionByUAId(uaId);

            // -1 means no user with this UAId remains, so no cell is touched.
            if (position >= 0) {
                setIconBitmap(position, bitmap);
            }
        }
    }
}
