/*
 * Builds and positions the small menu shown above a long-pressed list item, with copy, forward,
 * favorite, delete, withdraw and more buttons. The constructor inflates the menu, lets applyLayout
 * choose each button's visibility and background from the layout style, the sender flag and the
 * withdraw flag, and binds one shared click handler to all six buttons. show places the window
 * centered above the pressed view and records the list position. A button tap dismisses the window
 * and reports that position and the item index to the MessageMenuListener. The button set is fixed
 * once built, so a different set needs a new instance.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.lang.reflect.Field;

/**
 * 消息长按时弹出的小窗口<p/>
 * <p/>
 */
public class MessageLongClickPopup {

    public static final String MSG_TYPE_0 = "0";
    public static final String MSG_TYPE_1 = "1";
    public static final String MSG_TYPE_2 = "2";
    public static final String MSG_TYPE_3 = "3";
    public static final String MSG_TYPE_4 = "4";
    public static final String MSG_TYPE_5 = "5";
    public static final String MSG_TYPE_6 = "6";
    public static final String MSG_TYPE_7 = "7";

    /**
     * applyLayout switches on these values; 1 to 7 pick the layouts listed at LayoutStyle.TYPE_1
     * to TYPE_7, and LayoutStyle.TYPE_8 picks TYPE_8's.
     */
    public static final int MODE_1 = 1;
    /**
     * Each MODE_n equals LayoutStyle.TYPE_n, so callers can pass either constant as layoutStyle.
     */
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;

    /**
     * 弹窗显示的布局样式class
     */
    public static class LayoutStyle {
        /**
         * TYPE_2 and TYPE_8 give identical results: both hide copy, forward and favorite, and both
         * assign the same backgrounds in each sender and withdraw case.
         */
        public static final int TYPE_1 = 1;  // 复制、转发、删除、撤回、更多
        public static final int TYPE_2 = 2;  // 删除、撤回、更多
        public static final int TYPE_3 = 3;  // 转发、删除、撤回、更多
        public static final int TYPE_4 = 4;  // 转发、删除、更多
        public static final int TYPE_5 = 5;  // 复制、转发、删除
        public static final int TYPE_6 = 6;  // 删除、更多
        public static final int TYPE_7 = 7;  // 删除
        public static final int TYPE_8 = 8;  // 删除、撤回、更多
    }

    // 弹窗显示的布局样式
    private int style = -1;

    // 弹窗popWindow
    private PopupWindow popupWindow = null;

    // 弹窗对应的layout 根view
    private View contentView = null;

    // 是否可撤回
    private boolean canWithdraw;

    // 是否为自己所发消息
    private boolean isMine;

    // 复制
    private TextView copyView;

    // 转发
    private TextView forwardView;

    // 收藏
    private TextView favoriteView;

    // 删除
    private TextView deleteView;

    // 撤回
    private TextView withdrawView;

    // 更多
    private TextView moreView;

    // 所在上下文对象
    private Context context;

    // 内容按钮点击事件回调监听
    public interface MessageMenuListener {
        // 复制
        void onCopy(int position, int itemIndex);

        // 转发
        void onForward(int position, int itemIndex);

        // 收藏
        void onFavorite(int position, int itemIndex);

        // 删除
        void onDelete(int position, int itemIndex);

        // 撤回
        void onWithdraw(int position, int itemIndex);

        // 更多
        void onMore(int position, int itemIndex);
    }

    // 内容按钮点击事件回调监听
    private MessageMenuListener listener = null;

    // 窗口宽高
    private int contentWidth = 0;
    /**
     * Zero in either field means showAt has not measured contentView yet.
     */
    private int contentHeight = 0;

    // 对应的ListView子项
    private int itemPosition;
    /**
     * itemPosition and itemIndex are set by showAt and passed unchanged to every listener
     * callback.
     */
    private int itemIndex;

    /**
     * Constructs a MessageLongClickPopup object, binding it to a specific
     * Context.<p/>
     *
     * @param context The Context in which we are working.
     */
    public MessageLongClickPopup(Context context, int layoutStyle, boolean canWithdraw, boolean isMine) {
        this.style = layoutStyle;
        this.canWithdraw = canWithdraw;
        this.context = context;
        this.isMine = isMine;
        // This order is required, because applyLayout and bindClickListeners both dereference the
        // TextViews that initViews looks up.
        initViews();
        applyLayout();
        bindClickListeners();
    }

    /**
     * isShowing。<p/>
     *
     * @return true:正在显示。
     */
    public boolean isShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * dismiss。<p/>
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the reference makes isShowing return false and turns later show calls into
            // no-ops, so a popup closed this way is not reopened by this instance. A tap on a
            // button dismisses without clearing the reference, so the popup stays reusable. A
            // popup that is not showing is left untouched.
            popupWindow = null;
        }
    }

    private void applyLayout() {
        // A style outside 1 to 8 changes nothing, so every button keeps the visibility given in
        // the message_long_click_dialog layout.
        switch (style) {
            case MODE_1:
                applyCopyForwardDeleteWithdrawMoreLayout();
                break;

            case MODE_2:
                applyDeleteWithdrawMoreLayout();
                break;

            case MODE_3:
                applyForwardDeleteWithdrawMoreLayout();
                break;

            case MODE_4:
                applyForwardDeleteMoreLayout();
                break;

            case MODE_5:
                applyCopyForwardDeleteLayout();
                break;
            case MODE_6:
                applyDeleteMoreLayout();
                break;
            case MODE_7:
                applyDeleteOnlyLayout();
                break;
            case LayoutStyle.TYPE_8:
                applyAlternateDeleteWithdrawMoreLayout();
                break;
            default:
                break;
        }
    }

    // 复制、转发、删除、撤回、更多
    private void applyCopyForwardDeleteWithdrawMoreLayout() {
        // Copy always starts with the left background and more always ends with the right one, and
        // forward is always shown between them. Own message with withdraw allowed: forward and
        // delete get the plain background and withdraw gets the middle one. Own message without
        // withdraw: forward is plain, delete is middle and withdraw is gone. Other party's
        // message: forward is middle, delete is plain and withdraw is gone.
        copyView.setVisibility(View.VISIBLE); // 复制
        copyView.setBackgroundResource(R.drawable.popu_bg_left);
        hideFavorite();//隐藏收藏按钮

        if (isMine) {
            forwardView.setVisibility(View.VISIBLE); // 转发
            forwardView.setBackgroundResource(R.drawable.popu_bg_nomal);

            // 自己所发消息可以撤回
            if (canWithdraw) {

                // 删除
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_nomal);

                // 撤回
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundResource(R.drawable.popu_bg_middle);
            } else {

                // 删除
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_middle);

                withdrawView.setVisibility(View.GONE);
            }
        } else {
            // 转发
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setBackgroundResource(R.drawable.popu_bg_middle);

            // 删除
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_nomal);

            // 撤回
            withdrawView.setVisibility(View.GONE);
        }

        // 更多
        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundResource(R.drawable.popu_bg_right);
    }

    // 删除、更多
    private void applyDeleteWithdrawMoreLayout() {
        //TYPE2分一下类型
        //混合1：撤回、删除、更多（长按自己的消息）
        //混合2:删除、更多（长按对方的消息）
        copyView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
        hideFavorite(); //隐藏收藏
        deleteView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        // The tip backgrounds are used only when withdraw is hidden: delete gets popu_bg_left_tip
        // for one's own message, and more gets popu_bg_right_tip for the other party's. When
        // withdraw is shown, the plain left and right backgrounds are used.
        if (isMine) {//混合1
            if (canWithdraw) {
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundResource(R.drawable.popu_bg_middle);
                deleteView.setBackgroundResource(R.drawable.popu_bg_left);
                moreView.setBackgroundResource(R.drawable.popu_bg_right);
            } else {
                withdrawView.setVisibility(View.GONE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_left_tip);
                moreView.setBackgroundResource(R.drawable.popu_bg_right);
            }
        } else {//混合2:删除、更多（长按对方的消息）
            withdrawView.setVisibility(View.GONE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_left);
            moreView.setBackgroundResource(R.drawable.popu_bg_right_tip);
        }
    }

    // 转发、撤回、删除、更多/转发、删除、更多
    private void applyForwardDeleteWithdrawMoreLayout() {
        // Forward and more are always visible with left and right backgrounds, set after the
        // branches, while copy and favorite are always hidden. Only an own message that can be
        // withdrawn shows withdraw, in the middle, and delete is plain in that case and middle
        // otherwise. hideFavoriteView ignores its background argument, so it only hides favorite.
        copyView.setVisibility(View.GONE); //不可见
        if (isMine) {//自己的消息
            if (canWithdraw) {// 可撤回
                // 撤回
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundResource(R.drawable.popu_bg_middle);

                //收藏按钮
                hideFavoriteView(R.drawable.popu_bg_nomal);


                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_nomal);
            } else {//不可撤回
                // 撤回
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundResource(R.drawable.popu_bg_nomal);

                //收藏按钮
                hideFavoriteView(R.drawable.popu_bg_nomal);

                // 删除
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_middle);
                // This runs after the VISIBLE above, so withdraw ends up hidden in this branch.
                withdrawView.setVisibility(View.GONE);
            }
        } else {//对方的消息
            // 撤回
            withdrawView.setVisibility(View.GONE);

            //收藏按钮
            hideFavoriteView(R.drawable.popu_bg_middle);

            // 删除
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_middle);
        }
        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundResource(R.drawable.popu_bg_left);
        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundResource(R.drawable.popu_bg_right);
    }

    //<!-- 转发、删除、更多-->
    private void applyForwardDeleteMoreLayout() {
        // Unlike the other layouts, this one ignores isMine and canWithdraw: forward, delete and
        // more are always shown with left, middle and right backgrounds.
        copyView.setVisibility(View.GONE);
        // 转发
        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundResource(R.drawable.popu_bg_left);
        //收藏按钮
        hideFavoriteView(R.drawable.popu_bg_nomal);
        // 删除
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setBackgroundResource(R.drawable.popu_bg_middle);
        withdrawView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundResource(R.drawable.popu_bg_right);
    }

    //<!-- 复制 转发 删除 -->
    private void applyCopyForwardDeleteLayout() {
        copyView.setVisibility(View.VISIBLE); // 复制
        copyView.setBackgroundResource(R.drawable.popu_bg_left);

        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundResource(R.drawable.popu_bg_middle);

        deleteView.setVisibility(View.VISIBLE);
        // Delete takes the right background here because it is the last visible button once more
        // and withdraw are hidden.
        deleteView.setBackgroundResource(R.drawable.popu_bg_right);

        //隐藏收藏按钮
        hideFavorite();

        moreView.setVisibility(View.GONE);
        withdrawView.setVisibility(View.GONE);
    }

    //<!-- 删除、更多 -->
    private void applyDeleteMoreLayout() {
        // Whether the sender or the other party sent the message decides which end gets the tip
        // background, for the same reason as in applyDeleteWithdrawMoreLayout.
        if (isMine) {//自己的消息
            // 删除
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_left_tip);

            // 更多
            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundResource(R.drawable.popu_bg_right);
        } else {//对方的消息
            // 删除
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_left);

            // 更多
            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundResource(R.drawable.popu_bg_right_tip);
        }
        copyView.setVisibility(View.GONE);
        //收藏按钮
        hideFavorite();

        withdrawView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
    }

    //<!--删除-->
    private void applyDeleteOnlyLayout() {
        // 删除
        deleteView.setVisibility(View.VISIBLE);
        // The single remaining button uses the middle background, and nothing else is shown
        // whatever the flags.
        deleteView.setBackgroundResource(R.drawable.popu_bg_middle);
        copyView.setVisibility(View.GONE);
        //收藏按钮
        hideFavorite();
        withdrawView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    // 删除、撤回、更多
    private void applyAlternateDeleteWithdrawMoreLayout() {
        // Gives the same visibility and backgrounds as applyDeleteWithdrawMoreLayout in each of
        // its three cases, only in a different statement order.
        if (isMine) {//自己的消息
            if (canWithdraw) {// 可撤回
                // 删除
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_left);
                // 更多
                moreView.setVisibility(View.VISIBLE);
                moreView.setBackgroundResource(R.drawable.popu_bg_right);

                // 撤回
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundResource(R.drawable.popu_bg_middle);
            } else {//不可撤回
                //撤回
                withdrawView.setVisibility(View.GONE);
                // 删除
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.popu_bg_left_tip);
                // 更多
                moreView.setVisibility(View.VISIBLE);
                moreView.setBackgroundResource(R.drawable.popu_bg_right);
            }
        } else {//对方的消息
            // 撤回
            withdrawView.setVisibility(View.GONE);

            // 删除
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.popu_bg_left);

            // 更多
            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundResource(R.drawable.popu_bg_right_tip);
        }
        copyView.setVisibility(View.GONE);
        //收藏按钮
        hideFavorite();
        forwardView.setVisibility(View.GONE);
    }

    /**
     * Inflating with no parent gives contentView no layout params, so on the first show
     * measureView falls back to its own defaults.
     */
    private void initViews() {

        //获取popu布局
        contentView = LayoutInflater.from(context).inflate(R.layout.message_long_click_dialog, null);

        // 复制
        copyView = (TextView) contentView.findViewById(R.id.tvCopy);

        // 转发
        forwardView = (TextView) contentView.findViewById(R.id.tvForwarding);

        // 收藏
        favoriteView = (TextView) contentView.findViewById(R.id.tvFavorite);

        // 删除
        deleteView = (TextView) contentView.findViewById(R.id.tvDelete);

        // 撤回
        withdrawView = (TextView) contentView.findViewById(R.id.tvWithDraw);

        // 更多
        moreView = (TextView) contentView.findViewById(R.id.tvMore);

        // 初始化popupWindow
        int height = UserSession.dpToPx(context, 65.0F);

        // The window is a fixed 65 dp tall, converted to pixels by UserSession.dpToPx, and as wide
        // as its content. showAt still uses the measured content height for the vertical offset.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, height);

        popupWindow.setAnimationStyle(R.style.AnimationPreview);

        popupWindow.update();
        popupWindow.setTouchable(true);
        // Focusable lets the window receive key events such as back while it is shown.
        popupWindow.setFocusable(true);

        // 0x000000 has zero alpha, so this background is fully transparent and only gives the
        // window a background drawable.
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    // 公共点击事件处理
    private class MenuClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The menu is dismissed first, so it closes on any tap even when no listener is set.
            // The reference is kept, so show can reopen it.
            popupWindow.dismiss();

            if (listener != null) {
                // The tag was set to the same position that showAt stored in itemPosition, so the
                // check passes for taps on the menu that showAt last opened.
                int position = (Integer) contentView.getTag();

                // 点击的位置与消息位置相同
                if (position == itemPosition) {
                    // Dispatch is by view id, because all six buttons share this one handler.
                    switch (v.getId()) {
                        // 复制
                        case R.id.tvCopy: {
                            listener.onCopy(position, itemIndex);
                        }
                        break;

                        // 转发
                        case R.id.tvForwarding: {
                            listener.onForward(position, itemIndex);
                        }
                        break;

                        // 收藏
                        case R.id.tvFavorite: {
                            listener.onFavorite(position, itemIndex);
                        }
                        break;

                        // 删除
                        case R.id.tvDelete: {
                            listener.onDelete(position, itemIndex);
                        }
                        break;

                        // 撤回
                        case R.id.tvWithDraw: {
                            listener.onWithdraw(position, itemIndex);
                        }
                        break;

                        // 更多
                        case R.id.tvMore: {
                            listener.onMore(position, itemIndex);
                        }
                        break;

                        default: {
                        }
                        break;
                    }
                }
            }
        }
    }

    private void bindClickListeners() {
        MenuClickHandler menuClickHandler = new MenuClickHandler();
        // 复制
        copyView.setOnClickListener(menuClickHandler);

        // 转发
        forwardView.setOnClickListener(menuClickHandler);

        // 收藏
        favoriteView.setOnClickListener(menuClickHandler);

        // 删除
        deleteView.setOnClickListener(menuClickHandler);

        // 撤回
        withdrawView.setOnClickListener(menuClickHandler);

        // 更多
        moreView.setOnClickListener(menuClickHandler);
    }

    /**
     * setListener。<p/>
     *
     * @param listener the listener to set
     */
    public void setListener(MessageMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this while the menu is showing closes it instead of moving it, so a second call acts
     * as a toggle. showAt repeats the same check.
     */
    public void show(View v, boolean isLeft, int position, int itemIndex, boolean canwithdarw) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showAt(v, isLeft, position, itemIndex);
            }
        }
    }

    private void showAt(View v, boolean isLeft, int position, int itemIndex) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                this.itemPosition = position;
                this.itemIndex = itemIndex;
                int[] location = new int[2];
                v.getLocationInWindow(location); // 获取v在窗口内的坐标

                // Measured only once, because the visible buttons are fixed after construction;
                // later calls reuse the cached size.
                if (contentWidth == 0 || contentHeight == 0) {
                    measureView(contentView);

                    contentWidth = contentView.getMeasuredWidth();
                    contentHeight = contentView.getMeasuredHeight();
                }
                contentView.setTag(position);

                if (isLeft) {
                    // x centers the popup over v and shifts it 20 px toward the side given by
                    // isLeft, and y puts its bottom edge at v's top. Example: v at x 100 and top
                    // 500, 200 wide, with a popup 300 wide and 130 tall: x is 100 + 100 - 150 - 20
                    // = 30 when isLeft and 70 otherwise, and y is 500 - 130 = 370.
                    popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2) - (contentWidth / 2) - 20, location[1] - contentHeight);
                } else
                    popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2) - (contentWidth / 2) + 20, location[1] - contentHeight);

            }
        }
    }

    /**
     * Measures view outside any parent. getChildMeasureSpec with a zero UNSPECIFIED parent spec
     * leaves the width unconstrained unless the params give a fixed width. The height is exact
     * only for a positive fixed height and is otherwise unconstrained. Null params are replaced by
     * match-parent width and wrap-content height, which here both measure to the content size.
     */
    public void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int heightSpec;
        int tempHeight = p.height;

        if (tempHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(widthSpec, heightSpec);
    }

    /**
     * Reads the status_bar_height id from Android's internal resource class by reflection and
     * converts it to pixels with the caller's resources. Any failure, such as the class or field
     * being absent, is printed and 0 is returned.
     */
    public int getStatusBarHeight(Context c) {
        int result = 0;
        try {
            Class<?> c1 = Class.forName("com.android.internal.R$dimen");
            Object obj = c1.newInstance();
            Field field = c1.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = c.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 隐藏收藏按钮
     */
    private void hideFavorite(){
        // Every one of the eight layouts calls this or hideFavoriteView, so favorite is never
        // shown for styles 1 to 8.
        if(favoriteView != null){
            favoriteView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏收藏按钮（背景参数未使用）
     */
    private void hideFavoriteView(int resId){
        if(favoriteView != null){
            favoriteView.setVisibility(View.GONE);
        }
    }
}
