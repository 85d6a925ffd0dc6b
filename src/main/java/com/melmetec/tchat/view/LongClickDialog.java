/*
 * Long-press menu dialog for a chat message. The constructor stores the menu type and two flags
 * and loads four background drawables. onCreate sets the layout, binds the six option views, runs
 * one show method chosen by menuType to set each option's visibility and background, and then
 * attaches click listeners. A tap on an option goes through onClick to the matching
 * LongClickListener callback. Among the types that onCreate dispatches, isFirstMessage and
 * isReceived both affect types 1, 2, 3 and 8, and type 6 reads only isFirstMessage.
 */
package com.melmetec.tchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class LongClickDialog extends Dialog implements View.OnClickListener {

    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_6 = "6";
    public static final String TYPE_7 = "7";

    private Context context;
    private TextView copyView;

    private TextView forwardView;

    private TextView favoriteView;

    private TextView deleteView;

    private TextView withdrawView;

    private TextView moreView;

    /**
     * Values of menuType that onCreate accepts; each one selects a single show method, as listed
     * in the comments above the menuType field.
     */
    public static class MenuType {
        public static final int MENU_TYPE_1 = 1;
        public static final int MENU_TYPE_2 = 2;
        public static final int MENU_TYPE_3 = 3;
        public static final int MENU_TYPE_4 = 4;
        public static final int MENU_TYPE_5 = 5;
        public static final int MENU_TYPE_6 = 6;
        public static final int MENU_TYPE_7 = 7;
        public static final int MENU_TYPE_8 = 8;
    }

    /**
     * Receives option taps. It must be set with setListener before the dialog is tapped, because
     * onClick calls it without a null check.
     */
    private LongClickListener listener;

    // 1.复制+转发+删除+更多+（撤回）
    // 2.删除+更多+（撤回）
    // 3.转发+收藏+删除+更多+（撤回）
    // 4.转发+收藏+删除+更多
    // 5.复制+转发+删除
    // 6.删除+更多
    // 7.删除
    // 8.删除+更多+（撤回）

    private int menuType = -1;

    /**
     * Used together with isFirstMessage to decide on withdraw: in every menu that onCreate
     * dispatches, the withdraw option is visible only when both flags are true.
     */
    private boolean isReceived;

    private boolean isFirstMessage;

    /**
     * Loaded once per dialog and reused across the option views; each show method picks one of
     * these for every option it makes visible.
     */
    private Drawable leftBackground;
    private Drawable rightBackground;
    private Drawable middleBackground;
    private Drawable normalBackground;

    public LongClickDialog(Context context, int menuType, boolean isReceived,
            boolean isFirstMessage) {
        // Applies the myDialogStyle theme; the option views are not created until onCreate.
        super(context, R.style.myDialogStyle);
        this.menuType = menuType;
        this.isReceived = isReceived;
        this.context = context;
        this.isFirstMessage = isFirstMessage;
        // Loaded here, before onCreate, so every show method can rely on these drawables being
        // set.
        initBackgrounds();
    }

    private void initBackgrounds() {
        leftBackground = context.getResources().getDrawable(
                R.drawable.popu_bg_left);
        rightBackground = context.getResources().getDrawable(
                R.drawable.popu_bg_right);
        middleBackground = context.getResources().getDrawable(
                R.drawable.popu_bg_middle);
        normalBackground = context.getResources().getDrawable(
                R.drawable.popu_bg_nomal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_long_click_dialog);

        // Must run before the switch, because every show method and setClickListeners dereference
        // the view fields that bindViews fills.
        bindViews();

        // A menuType outside 1 to 8 matches no case, so each option keeps the visibility that the
        // layout XML gives it.
        switch (menuType) {
        case MenuType.MENU_TYPE_1:// 1 最普通的
            showCopyForwardDeleteWithdrawMoreMenu();
            break;
        case MenuType.MENU_TYPE_2:// 2 删除+更多+（撤回）
            showDeleteWithdrawMoreMenu();
            break;
        case MenuType.MENU_TYPE_3:// 3 转发+收藏+删除+更多+（撤回）
            showForwardFavoriteDeleteWithdrawMoreMenu();
            break;
        case MenuType.MENU_TYPE_4:// 4 转发+收藏+删除+更多
            showForwardFavoriteDeleteMoreMenu();
            break;
        case MenuType.MENU_TYPE_5:// 5 复制+转发+删除,
            showCopyForwardDeleteMenu();
            break;
        case MenuType.MENU_TYPE_6:// 6 删除+更多
            showDeleteMoreMenu();
            break;
        case MenuType.MENU_TYPE_7:// 7 删除
            showDeleteOnlyMenu();
            break;
        case MenuType.MENU_TYPE_8:
            showAlternateDeleteWithdrawMoreMenu();
            break;

        }
        // Listeners go on all six views, including hidden ones; a view set to GONE cannot be
        // tapped.
        setClickListeners();
    }

    // 1.复制+转发+删除+更多+（撤回）
    private void showCopyForwardDeleteWithdrawMoreMenu() {
        // With isFirstMessage false, the result is copy (left), forward (middle), delete (normal)
        // and more (right). A first received message instead gets forward and delete normal plus
        // withdraw middle. A first message that was not received gets forward normal and delete
        // middle.
        copyView.setVisibility(View.VISIBLE);
        copyView.setBackgroundDrawable(leftBackground);

        favoriteView.setVisibility(View.GONE);
        if (!isFirstMessage) {
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setBackgroundDrawable(middleBackground);

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(normalBackground);

            withdrawView.setVisibility(View.GONE);
        } else {
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setBackgroundDrawable(normalBackground);
            if (isReceived) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(normalBackground);

                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(middleBackground);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(middleBackground);

                withdrawView.setVisibility(View.GONE);
            }
        }

        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundDrawable(rightBackground);

    }

    // 2 删除+更多+（撤回）
    private void showDeleteWithdrawMoreMenu() {

        // Copy, forward and favorite are always hidden. For example, a first received message
        // shows delete (left), withdraw (middle) and more (right), while a message that is not
        // first shows only delete (left) and more (middle).
        copyView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);

        deleteView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        if (isFirstMessage) {// 是 第一条消息
            if (isReceived) {// 是 接受的消息
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(middleBackground);

                deleteView.setBackgroundDrawable(leftBackground);
                moreView.setBackgroundDrawable(rightBackground);
            } else {// 不是 接受的消息
                withdrawView.setVisibility(View.GONE);

                deleteView.setBackgroundDrawable(middleBackground);
                moreView.setBackgroundDrawable(rightBackground);
            }
        } else {// 不是 第一条消息
            withdrawView.setVisibility(View.GONE);

            deleteView.setBackgroundDrawable(leftBackground);
            moreView.setBackgroundDrawable(middleBackground);
        }

    }

    // 3 转发+收藏+删除+更多+（撤回）
    private void showForwardFavoriteDeleteWithdrawMoreMenu() {
        copyView.setVisibility(View.GONE);
        if (isFirstMessage) {// 是 第一条消息
            if (isReceived) {
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(middleBackground);

                favoriteView.setVisibility(View.VISIBLE);
                favoriteView.setBackgroundDrawable(normalBackground);

                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(normalBackground);

            } else {// 不是 接受的消息
                // Withdraw is made visible here but hidden again at the end of this branch, so a
                // first message that was not received ends with no withdraw option.
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(normalBackground);

                favoriteView.setVisibility(View.VISIBLE);
                favoriteView.setBackgroundDrawable(normalBackground);

                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(middleBackground);

                withdrawView.setVisibility(View.GONE);
            }
        } else {// 不是 第一条消息
            withdrawView.setVisibility(View.GONE);

            favoriteView.setVisibility(View.VISIBLE);
            favoriteView.setBackgroundDrawable(middleBackground);

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(normalBackground);
        }

        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundDrawable(leftBackground);

        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundDrawable(rightBackground);
    }

    // 转发+删除+更多+（撤回）
    private void showForwardDeleteWithdrawMoreMenu() {
        // Same shape as menu 3, except that favorite is hidden in every branch; the backgrounds
        // assigned to favorite have no visible effect while it is GONE.
        copyView.setVisibility(View.GONE);
        if (isFirstMessage) {// 是 第一条消息
            if (isReceived) {
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(middleBackground);

                favoriteView.setVisibility(View.GONE);
                favoriteView.setBackgroundDrawable(normalBackground);

                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(normalBackground);

            } else {// 不是 接受的消息
                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(normalBackground);

                favoriteView.setVisibility(View.GONE);
                favoriteView.setBackgroundDrawable(normalBackground);

                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(middleBackground);

                withdrawView.setVisibility(View.GONE);
            }
        } else {// 不是 第一条消息
            withdrawView.setVisibility(View.GONE);

            favoriteView.setVisibility(View.GONE);
            favoriteView.setBackgroundDrawable(middleBackground);

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(normalBackground);
        }

        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundDrawable(leftBackground);

        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundDrawable(rightBackground);
    }

    // 4 转发+收藏+删除+更多
    private void showForwardFavoriteDeleteMoreMenu() {
        // Fixed layout that ignores both flags: forward left, favorite normal, delete middle, more
        // right, and withdraw hidden.
        copyView.setVisibility(View.GONE);

        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundDrawable(leftBackground);

        favoriteView.setVisibility(View.VISIBLE);
        favoriteView.setBackgroundDrawable(normalBackground);

        deleteView.setVisibility(View.VISIBLE);
        deleteView.setBackgroundDrawable(middleBackground);

        withdrawView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        moreView.setBackgroundDrawable(rightBackground);
    }

    // 5 复制+转发+删除,
    private void showCopyForwardDeleteMenu() {
        // Copy left, forward middle and delete right; favorite, more and withdraw are hidden, and
        // neither flag is read.
        copyView.setVisibility(View.VISIBLE);
        copyView.setBackgroundDrawable(leftBackground);

        forwardView.setVisibility(View.VISIBLE);
        forwardView.setBackgroundDrawable(middleBackground);

        deleteView.setVisibility(View.VISIBLE);
        deleteView.setBackgroundDrawable(rightBackground);

        favoriteView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        withdrawView.setVisibility(View.GONE);

    }

    // 6 删除+更多
    private void showDeleteMoreMenu() {
        // Only delete and more are shown. A first message gets delete middle and more left; any
        // other message gets delete left and more middle.
        if (isFirstMessage) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(middleBackground);

            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundDrawable(leftBackground);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(leftBackground);

            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundDrawable(middleBackground);
        }

        copyView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        withdrawView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);

    }

    // 7 删除
    private void showDeleteOnlyMenu() {
        // Only delete is shown, with the middle background, whatever the flags are.
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setBackgroundDrawable(middleBackground);

        copyView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        withdrawView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);

    }

    // 8 删除+更多+（撤回）
    private void showAlternateDeleteWithdrawMoreMenu() {
        // For every combination of the two flags, this gives the same visibility and backgrounds
        // as menu 2; only the order of the calls differs.
        if (isFirstMessage) {// 是第一条消息
            if (isReceived) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(leftBackground);

                moreView.setVisibility(View.VISIBLE);
                moreView.setBackgroundDrawable(rightBackground);

                withdrawView.setVisibility(View.VISIBLE);
                withdrawView.setBackgroundDrawable(middleBackground);
            } else {
                withdrawView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setBackgroundDrawable(middleBackground);

                moreView.setVisibility(View.VISIBLE);
                moreView.setBackgroundDrawable(rightBackground);
            }

        } else {// 不是第一条消息
            withdrawView.setVisibility(View.GONE);

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundDrawable(leftBackground);

            moreView.setVisibility(View.VISIBLE);
            moreView.setBackgroundDrawable(middleBackground);
        }
        copyView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
    }

    /**
     * findViewById returns null for any id missing from the content view, so setContentView must
     * be called before this method.
     */
    private void bindViews() {
        copyView = (TextView) findViewById(R.id.tvCopy);
        forwardView = (TextView) findViewById(R.id.tvForwarding);
        favoriteView = (TextView) findViewById(R.id.tvFavorite);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        withdrawView = (TextView) findViewById(R.id.tvWithDraw);
        moreView = (TextView) findViewById(R.id.tvMore);
    }

    public void setClickListeners() {
        copyView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each option triggers exactly one callback, and a view with any
        // other id does nothing.
        switch (v.getId()) {
        case R.id.tvCopy:
            listener.onCopy();
            break;

        case R.id.tvForwarding:
            listener.onForward();
            break;
        case R.id.tvFavorite:
            listener.onFavorite();
            break;
        case R.id.tvDelete:
            listener.onDelete();
            break;
        case R.id.tvWithDraw:
            listener.onWithdraw();
            break;
        case R.id.tvMore:
            listener.onMore();
            break;
        }
    }

    public LongClickListener getListener() {
        return listener;
    }

    public void setListener(LongClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the menu; onClick reaches onCopy, onForward, onFavorite, onDelete, onWithdraw
     * and onMore.
     */
    public static interface LongClickListener {
        void onFirstOption();

        void onCopy();

        void onForward();

        void onDelete();

        void onMore();

        void onFavorite();

        void onWithdraw();

        void onLastOption();
    }

}
