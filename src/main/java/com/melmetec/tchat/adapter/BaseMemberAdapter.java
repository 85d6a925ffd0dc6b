/*
 * Shared base for grids of group or meeting members, where each adapter row holds up to
 * columnCount member cells. setMembers, replaceMembers and appendMembers fill the members list,
 * and setMembers also appends synthetic "add" and optional "delete" cells at the end, counted by
 * fixedCount. bindItem fills one cell with its label, avatar, delete icon and click listeners, and
 * edit mode, the expanded flag and the meeting status change what it shows. Icon downloads come
 * back through onIconFileLoaded, are posted to a Handler, and update the background of the
 * matching visible row. Long-pressing a member in an active meeting opens a popup with two remind
 * options.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Subclasses supply getView and the cell layout; this class owns the member list and the per-cell
 * binding rules.
 */
public abstract class BaseMemberAdapter extends BaseAdapter implements ContactIconManager.IconListener {

    protected final String tag = getClass().getSimpleName();

    protected void log(String msg) {
        Logger.d(tag, "[" + tag + "] -- " + msg);
    }

    /**
     * Sentinel UA ids for the synthetic add and delete cells; bindItem and removeMemberById tell
     * them apart from real members by these values.
     */
    public static final int ADD_ITEM_ID = -1;
    public static final int DEL_ITEM_ID = -2;
    protected final boolean allowEmpty = false;
    protected boolean animateItems = false;
    protected Context context;
    protected LayoutInflater inflater;
    protected int columnCount = 4;

    protected ArrayList<UserInfor> members;
    protected int pageIndex;

    protected MemberNoticeListener memberListener = null;
    protected ContactDao nameResolver = null;
    /**
     * Filled from the current user id and passed to the contact lookup in getDisplayName.
     */
    protected int companyId = 0;
    private PopupWindow popupWindow;

    protected boolean showDelete = false;
    /**
     * Number of synthetic cells at the end of members: 1 for add only, 2 when showDelete was set
     * before setMembers.
     */
    protected int fixedCount = 0;
    /**
     * When false, getCount reports a single row however many members there are.
     */
    protected boolean expanded = true;
    // 是否是编辑模式
    protected boolean editMode = false;
    protected int groupId;
    protected MyMeetingInfo.MeetingItem meetingItem;

    protected ListView listView;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public BaseMemberAdapter(Context context, MemberNoticeListener listener, ListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.memberListener = listener;
        this.nameResolver = WiDbHelperMgr.getInstance().getContactDao();
        this.companyId = UserStateManager.getInstance().getCurrentUserId();
        this.listView = listView;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMeetingItem(MyMeetingInfo.MeetingItem meetingItem) {
        this.meetingItem = meetingItem;
    }

    public boolean isMeetingActive() {
        // A meeting counts as active only if one is set and its status is neither 4 nor 5; only
        // active meetings get long-press popups.
        return meetingItem != null && meetingItem.status != 4 && meetingItem.status != 5;
    }

    /**
     * Collects the UA ids to remind, either every member or just userInfor, keeping only those
     * whose invite result is 1 or 3. If none qualify it shows a toast instead of sending. If
     * members is null or empty it does nothing at all.
     */
    protected void remindMembers(UserInfor userInfor, boolean isAll) {
        if (members != null && members.size() > 0) {
            ArrayList<Integer> uaIds = new ArrayList<Integer>();
            if (isAll) {
                for (int i = 0; i < members.size(); i++) {
                    UserInfor user = members.get(i);
                    if (user.getInviteResult() == 1 || user.getInviteResult() == 3) {
                        uaIds.add((int) user.getUAId());
                    }

                }
            } else {
                if (userInfor != null) {
                    if (userInfor.getInviteResult() == 1 || userInfor.getInviteResult() == 3) {
                        uaIds.add((int) userInfor.getUAId());
                    }
                }
            }
            // uaIds is never null here, so only the empty case matters.
            if (uaIds == null || uaIds.size() <= 0) {
                PopupDialogManager.getInstance().showToast(context, "没有可提醒的成员!");
                return;
            }

            GroupManager.getInstance().sendRemind(groupId, uaIds);
        }
    }

    /**
     * 长按事件监听
     */
    class MemberLongClickListener implements View.OnLongClickListener {

        private UserInfor userInfo;

        public MemberLongClickListener(UserInfor userInfor) {
            this.userInfo = userInfor;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so the cell's click listener does not also
            // fire.
            showNoticePopup(view, userInfo);
            return true;
        }
    }

    /**
     * 显示提醒弹出框
     */
    private void showNoticePopup(View view, UserInfor user) {
        if (view != null && user != null) {
            // Closes any popup that is already open, so at most one is shown at a time.
            dismissPopup();
            LayoutInflater inflatter = LayoutInflater.from(context);
            View popLayout = inflatter.inflate(R.layout.meeting_notice_pup_layout, null);
            View notice_one = popLayout.findViewById(R.id.notice_one);
            View notice_all = popLayout.findViewById(R.id.notice_all);
            // Both options get listeners built from this adapter and the pressed user.
            notice_one.setOnClickListener(new UserInfoClickListener(this, user));
            notice_all.setOnClickListener(new MemberClickListener(this, user));
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, UserSession.dpToPx(context, 65.0F));
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Gives the window a fully transparent background drawable.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The popup is not on screen yet, so it is measured by hand to get its size for
            // placement.
            measureView(popLayout);
            int width = popLayout.getMeasuredWidth();
            int height = popLayout.getMeasuredHeight();
            // Centres the popup over the cell and shifts it 60px right. For example, a cell at
            // x=100 and 80px wide with a 120px popup gives 100+40-60+60=140.
            int xPos = location[0] + view.getWidth() / 2 - width / 2 + 60;
            // Puts the popup's bottom edge at the cell's top, so it opens above the pressed cell.
            int yPos = location[1] - height;
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Measures a view that has no parent. A zero parent spec is UNSPECIFIED, so the width is exact
     * only when the layout gives a positive width and otherwise unconstrained; the height follows
     * the same rule below.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Sets the members and appends the fixed add/delete items.
     * 
     * @param list
     */
    public void setMembers(ArrayList<UserInfor> list) {
        if (list != null) {
            members = addFixedItems(list);
        }
    }

    /**
     * Uses the list exactly as given, with no synthetic cells added, and leaves fixedCount
     * unchanged.
     */
    public void replaceMembers(ArrayList<UserInfor> list) {
        if (list != null) {
            members = list;
        }
    }
    
    public ArrayList<UserInfor> getMembers() {
        return members;
    }

    public int getFixedCount() {
        return this.fixedCount;
    }

    /**
     * Inserts the list before the fixed add/delete items.
     * 
     * @param list
     */
    public void appendMembers(ArrayList<UserInfor> list) {
        if (list != null) {
            if (members != null && !members.isEmpty()) {
                int size = members.size();
                if (size >= fixedCount) {
                    members.addAll(size - fixedCount, list);
                } else {
                    // Reached when there are fewer items than fixedCount, for instance after
                    // replaceMembers; the new items then go at the very end.
                    members.addAll(list);
                }
            } else {
                // An empty or missing list is treated as a first load, so the synthetic cells get
                // added.
                setMembers(list);
            }
        }
    }

    public void toggleExpanded() {
        expanded = !expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void removeMemberById(long uaId) {
        // The add and delete sentinels are never removed, and only the first member with a
        // matching id is dropped.
        if (uaId != -1 && uaId != -2) {
            if (members != null) {
                for (Iterator<UserInfor> it = members.iterator(); it.hasNext();) {
                    UserInfor userInfor = it.next();
                    if (uaId == userInfor.getUAId()) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    public void setEditMode(boolean isEdit) {
        // Rebinds only when the mode actually changes, so repeated calls with the same value cost
        // nothing.
        if (this.editMode != isEdit) {
            log("[setEditMode] -- set edit : " + isEdit);
            this.editMode = isEdit;
            this.notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    protected ArrayList<UserInfor> addFixedItems(ArrayList<UserInfor> list) {
        // Reset first because each call rebuilds the count for the new list.
        fixedCount = 0;
        if (list == null) {
            list = new ArrayList<UserInfor>();
        }
        QueryGroupResult.UserInfor addUser = new QueryGroupResult.UserInfor();
        // A blank name so the synthetic cells show no label text.
        addUser.setgUName(" ");
        addUser.setUAId(ADD_ITEM_ID);
        list.add(addUser);
        fixedCount++;

        if (showDelete) {
            UserInfor delUser = new QueryGroupResult.UserInfor();
            delUser.setgUName(" ");
            delUser.setUAId(DEL_ITEM_ID);
            list.add(delUser);
            fixedCount++;
        }

        return list;
    }

    @Override
    public int getCount() {
        if (members != null) {
            if (expanded) {
                int itemCount = members.size();
                if (itemCount >= columnCount) {
                    // Converts cells into rows by rounding up. For example, 9 members with 4
                    // columns gives 9/4=2 with a remainder, so 3 rows.
                    return (itemCount % columnCount) > 0 ? (itemCount / columnCount + 1) : (itemCount / columnCount);
                }
            }
            // Collapsed, or fewer members than columnCount: a single row.
            return 1;
        }

        return 0;
    }

    @Override
    public Object getItem(int pos) {
        // Indexes members directly by pos and returns null past the end instead of throwing.
        if (members != null && members.size() > pos) {
            return members.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * A null member stands for an empty slot in the row: the cell is blanked and gets a click
     * listener only in edit mode.
     */
    protected void bindItem(View resultView, TextView label, ImageView avatar, ImageView icon, UserInfor member) {

        if (isMeetingActive() && resultView != null) {
            // Meeting cells get the long-press remind popup whether or not edit mode is on.
            resultView.setOnLongClickListener(new MemberLongClickListener(member));
        }
        // 每个item上的点击事件监听
        BaseMemberAvatarClickListener listener = new BaseMemberAvatarClickListener(this, member);
        BaseMemberActionClickListener iconListener = new BaseMemberActionClickListener(this, member);
        if (member != null) {
            icon.setVisibility(View.GONE);
            // In edit mode the synthetic cells are hidden, and every other member except the
            // current user shows the delete icon and wiggles.
            if (editMode) {
                resultView.setOnClickListener(listener);
                if (member.getUAId() == ADD_ITEM_ID || member.getUAId() == DEL_ITEM_ID) {
                    stopAnimation(resultView);
                    label.setVisibility(View.INVISIBLE);
                    avatar.setVisibility(View.INVISIBLE);
                    return;
                }
                // 如果不是自己，则可以被删除
                if (member.getUAId() != UserSession.getCurrentUaId()) {
                    icon.setVisibility(View.VISIBLE);
                    startAnimation(resultView);
                    icon.setOnClickListener(iconListener);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
                stopAnimation(resultView);
                resultView.setOnClickListener(listener);
            }

            label.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            label.setText(this.getDisplayName(member));
            if (member.getUAId() == ADD_ITEM_ID) {
                avatar.setImageResource(R.drawable.btn_add_group_member);
            } else if (member.getUAId() == DEL_ITEM_ID) {
                avatar.setImageResource(R.drawable.btn_del_group_member);
            } else {
                long userId = member.getUAId();
                // The avatar URL is built from the head-image file key stored for this user in
                // this group, with icon_c as the placeholder.
                String fileKey = ContactIconManager.getInstance().getHeadImgForUser(groupId, userId);
                String url = SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE + "/" + fileKey;
                ImageLoaderUtil.displayImage(SsHttpManagerConstants.getURL(url), avatar, R.drawable.icon_c);
            }
        } else {
            stopAnimation(resultView);
            icon.setVisibility(View.GONE);
            label.setVisibility(View.INVISIBLE);
            avatar.setVisibility(View.INVISIBLE);
            if (editMode) {
                resultView.setOnClickListener(listener);
            }
        }
    }

    protected UserInfor getUserInfo(int position) {
        log("[getUserInfo] -- index: " + position);
        if (this.members != null && position >= 0 && this.members.size() > position) {
            UserInfor userInfor = this.members.get(position);
            if (userInfor != null) {
                String name = userInfor.getgUName();
                // Only the literal text "null" triggers a lookup. The name found is written back
                // into the item, so later calls reuse it.
                if (!"null".equals(name)) {
                    return userInfor;
                }
                
                long uaId = userInfor.getUAId();
                name = UserStateManager.getInstance().getUserName(uaId);
                userInfor.setgUName(name);
                return userInfor;
            }
        }

        return null;
    }

    /**
     * Prefers the name from the contact store for companyId and this user, and falls back to the
     * member's own gUName when that is empty.
     */
    protected String getDisplayName(UserInfor userInfor) {
        String res = "";
        if (userInfor != null) {
            long uaid = userInfor.getUAId();
            res = nameResolver.getContactAvatar(companyId, uaid);
            if (TextUtils.isEmpty(res)) {
                res = userInfor.getgUName();
            }
        }
        return res;
    }

    /**
     * Linear search that returns the first index with the given UA id, or -1. members must already
     * be set.
     */
    protected int indexOfMember(long userId) {
        int ret = -1;
        int count = members.size();
        for (int i = 0; i < count; i++) {
            if (userId != members.get(i).getUAId()) {
                continue;
            }

            ret = i;
            break;
        }

        return ret;
    }

    protected void stopAnimation(View resultView) {
        // Animations are used only when animateItems is true, so this does nothing by default.
        if (animateItems) {
            Animation anim = resultView.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            resultView.clearAnimation();
        }
    }

    protected void startAnimation(View resultView) {
        if (animateItems) {
            Animation anim = resultView.getAnimation();

            if (anim == null) {
                anim = this.createItemAnimation();
                resultView.startAnimation(anim);
            } else {
                if (anim.hasEnded()) {
                    // An existing animation is restarted from now instead of creating a second
                    // one.
                    anim.startNow();
                } else {
                    anim.startNow();
                }
            }
        }
    }

    /**
     * Builds a set holding a rotation that swings between +3 and -3 degrees around the centre
     * every 300ms, reversing and repeating without end.
     */
    protected Animation createItemAnimation() {
        Animation scaleAnimation = new ScaleAnimation(0.98f, 1.02f, 0.98f, 1.02f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setRepeatMode(RotateAnimation.REVERSE);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);

        Animation ratationAnimation = new RotateAnimation(3.0f, -3.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ratationAnimation.setDuration(300);
        ratationAnimation.setRepeatMode(RotateAnimation.REVERSE);
        ratationAnimation.setRepeatCount(Integer.MAX_VALUE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ratationAnimation);

        return animationSet;
    }

    /**
     * Only touches a row that is currently on screen. The child index is relative to the first
     * visible row: first visible 3 and position 5 gives child 2. Any exception is caught and
     * printed.
     */
    protected void setItemBackground(int position, Bitmap bitmap) {
        try {
            if (listView != null) {
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();
                if (position >= start && position <= end) {
                    View view = listView.getChildAt(position - start);
                    if (view != null) {
                        Object obj = view.getTag();
                        if (obj != null && obj instanceof MemberItemHolder) {
                            MemberItemHolder four = (MemberItemHolder) obj;
                            if (bitmap != null) {
                                four.avatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached icon bitmap of the user and sets it as the background
     * of the user's item.
     * 
     * @param userId
     */
    protected void loadUserIcon(long userId, int iconId, String key) {
        // The download path is passed on as the cache key.
        Bitmap bit = BitmapUtil.loadCachedBitmap(userId, iconId, key);
        int index = indexOfMember(userId);
        if (index >= 0) {
            setItemBackground(index, bit);
        }
    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String path, int result) {
        if (request != null) {
            long userId = request.getUAId();
            int iconId = request.getIconId();
            // A Handler created here is bound to the calling thread's Looper, so the background
            // update runs on that thread after this callback returns.
            Handler handler = new Handler();
            handler.post(new IconLoadTask(userId, iconId, path));
        }
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest request, int result) {
    }

    protected class IconLoadTask implements Runnable {
        long userId;
        int iconId;
        String path;

        protected IconLoadTask(long userId, int iconId, String path) {
            this.userId = userId;
            this.iconId = iconId;
            this.path = path;
        }

        @Override
        public void run() {
            loadUserIcon(userId, iconId, path);
        }
    }

    public interface MemberNoticeListener {
        void onNoticeOne(UserInfor userInfo);

        void onNoticeAll(UserInfor userInfo);
    }

    /**
     * Views for one grid row: four cell layouts, avatars and labels, plus seven icon slots.
     */
    protected static class MemberItemHolder {
        public RelativeLayout rowMain;
        public RelativeLayout rowSecond;
        public RelativeLayout rowThird;
        public RelativeLayout rowFourth;

        public ImageView avatar;
        public ImageView avatar2;
        public ImageView avatar3;
        public ImageView avatar4;

        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public ImageView icon4;
        public ImageView icon5;
        public ImageView icon6;
        public ImageView icon7;

        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView label4;
    }

}
