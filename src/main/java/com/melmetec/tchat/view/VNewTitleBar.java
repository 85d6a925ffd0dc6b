/*
 * Builds a title bar by inflating a layout, caching its back button, title, right-hand text,
 * calendar icon, arrow and red dot, then routing taps to a PositionClickListener as position
 * codes. Taps on back, the right text and the calendar go through onClick and report 0, 1 and 3. A
 * tap on the title container goes to a separate TitleBarClickListener, and onExtraAction reports
 * 2. The setters change the visibility, text or background of the cached views, and most of them
 * do nothing when a view is missing. startAddAnimation rotates the right text between 0 and 45
 * degrees, and refreshRedPoint shows the dot from a database lookup.
 */
package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.listener.AllowanceCheck;
import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.listener.ViewClickListener;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

/**
 * 自定义标题栏
 *
 */
@SuppressLint("DefaultLocale")
public class VNewTitleBar extends RelativeLayout implements View.OnClickListener {

    private Button backButton;
    private TextView titleValueView;
    private TextView addView;
    private ImageView calendarView;
    private View titleContainer;
    /**
     * Public and replaceable through setFocusChangedListener; nothing in this class calls it, so
     * it only holds whatever callers store and read.
     */
    public ViewClickListener focusChangedListener = new TitleBarNoopListener(this);
    private PositionClickListener titleListener;
    private View redPointView;
    /**
     * Returned by getOnKeyDownListener, so callers get the default object until
     * setOnKeyDownListener replaces it.
     */
    private AllowanceCheck keyDownListener = new TitleBarFalseListener(this);
    private ImageView arrowView;
    /**
     * 展开动画
     */
    private RotateAnimation openAnimation = null;
    /**
     * 收起动画
     */
    private RotateAnimation closeAnimation = null;
    /**
     * Kept so setCompanyTitlePosition can convert dp to pixels after construction.
     */
    private Context context;


    public VNewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_title_bar, this);
        this.context = context;
        // initViews must run before initListeners, since the listeners are attached to the views
        // it finds.
        initViews();
        initListeners();
    }

    /**
     * 构造方法
     */
    public VNewTitleBar(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_title_bar, this);
        this.context = context;
        initViews();
        initListeners();
    }

    public void setBackGone() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setBackVisible() {
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void setCalendarVisible() {
        if (calendarView != null) {
            calendarView.setVisibility(View.VISIBLE);
        }
    }

    public void setCalendarbg(int b) {
        if (calendarView != null) {
            calendarView.setImageResource(b);
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        arrowView = (ImageView) findViewById(R.id.mEnterpriseArrow);
        backButton = (Button) findViewById(R.id.mBack);
        titleContainer = findViewById(R.id.lyt_title_value);
        titleValueView = (TextView) findViewById(R.id.mTitleValue);
        redPointView = findViewById(R.id.icon_red_point);
        addView = (TextView) findViewById(R.id.mTitleAdd);
        calendarView = (ImageView) findViewById(R.id.mTitleCalendar);

    }

    /**
     * 调整企业标题的位置
     */
    public void setCompanyTitlePosition() {
        // The new params replace the container's params completely, so they set a height of 50 dp
        // converted to pixels and a left margin of 10 dp, with vertical centring.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, UserSession.dpToPx(context, 50f));
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(UserSession.dpToPx(context, 10f), 0, 0, 0);
        titleContainer.setLayoutParams(layoutParams);
    }


    public void setRightText(String str) {
        if (addView != null) {
            addView.setText(str);
            // Besides the text, this also sets a fixed colour and removes the background (resource
            // 0), so an icon background set earlier is dropped.
            addView.setTextColor(getResources().getColor(R.color.contact_detail_edit));
            addView.setBackgroundResource(0);
        }
    }

    public void setRightTextColor(int color) {
        if (addView != null)
            addView.setTextColor(color);
    }

    public void setCenterViewHidden() {
        if (arrowView != null) {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void setRightHidden() {
        setRightHidden(View.GONE);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE; the no-argument overload passes GONE, so
     * the view takes no space.
     */
    public void setRightHidden(int visible) {
        if (addView != null) {
            addView.setVisibility(visible);
        }
    }

    /**
     * @param isOpen true:展开View
     * @desc 开启 或 关闭按钮动画
     */
    public void startAddAnimation(boolean isOpen) {
        Logger.log("TitleBar addBtn loadAddAnimation isOpen : " + isOpen);
        if (addView != null) {
            if (isOpen) {
                // Created once and reused: it turns 0 to 45 degrees about the view's centre (0.5,
                // 0.5 relative to itself) over 200 ms, speeding up as it goes. setFillAfter keeps
                // the 45-degree end state after it finishes.
                if (openAnimation == null) {
                    openAnimation = new RotateAnimation(0f, 45f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    openAnimation.setDuration(200);
                    openAnimation
                            .setInterpolator(new AccelerateInterpolator());
                    openAnimation.setFillAfter(true);
                }
                addView.startAnimation(openAnimation);
            } else {
                // Also cached. It starts at 45 degrees, so it matches the state left by the open
                // animation and turns the view back to 0, where fillAfter holds it.
                if (closeAnimation == null) {
                    closeAnimation = new RotateAnimation(45f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    closeAnimation.setDuration(200);
                    closeAnimation
                            .setInterpolator(new AccelerateInterpolator());
                    closeAnimation.setFillAfter(true);
                }
                addView.startAnimation(closeAnimation);
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // isInEditMode is true in the layout editor preview, so click listeners are only attached
        // on a device.
        if (!this.isInEditMode()) {
            addView.setOnClickListener(this);
            backButton.setOnClickListener(this);
            calendarView.setOnClickListener(this);
            titleContainer.setOnClickListener(new TitleBarClickListener(this));
        }
    }

    /**
     * Reports the title position 2. titleListener must be set through setOnTitleListener first,
     * because this call does not check it.
     */
    final void onExtraAction() {
        titleListener.onClick(2);
    }

    public void setCompanyArrowIcon(int resourcesId) {
        // -1 means hide the arrow. Any other value is used as a drawable resource and set as its
        // background, which also makes it visible.
        if (resourcesId == -1) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackgroundResource(resourcesId);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // When TimeUtils.isFastClick returns true, the tap is dropped before any callback, so
        // quick repeated taps fire only once.
        if (TimeUtils.isFastClick())
            return;
        // 回调位置: 0 返回, 1 右侧按钮, 2 标题, 3 日历
        switch (v.getId()) {
            case R.id.mBack:
                if (titleListener != null) {
                    titleListener.onClick(0);
                }
                break;
            case R.id.mTitleAdd:
                if (titleListener != null) {
                    titleListener.onClick(1);
                }
                break;
            case R.id.mTitleCalendar:
                if (titleListener != null) {
                    titleListener.onClick(3);
                }
                break;

            // Other ids, including the title container, which has its own listener, report nothing
            // here.
            default:
                break;
        }
    }

    /**
     * @param title
     * @Desc 设置标题
     */
    public void setTitle(String title) {
        if (titleValueView != null) {
            // A null or empty title leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(title))
                titleValueView.setText(title);
        }
    }

    /**
     * @param background
     * @Desc设置背景.
     */
    public void setRightBackground(int background) {
        if (addView != null) {
            addView.setBackgroundResource(background);
        }

    }

    /**
     * @param isShow 控制按钮状态
     */
    public void setRightButtonState(boolean isShow) {
        if (addView != null) {
            // clearAnimation drops the rotation held by fillAfter, so the view shows unrotated
            // when it becomes visible again.
            addView.clearAnimation();
            addView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public AllowanceCheck getOnKeyDownListener() {
        return keyDownListener;
    }

    /**
     * 按键响应
     */
    public void setOnKeyDownListener(AllowanceCheck keyDownListener) {
        this.keyDownListener = keyDownListener;
    }


    /**
     * 标题按钮点击事件
     */
    public void setOnTitleListener(PositionClickListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * @param l
     * @Desc 设置键盘回调
     */
    public void setFocusChangedListener(ViewClickListener l) {
        this.focusChangedListener = l;
    }

    /**
     * Applies to any view, and a null view is ignored.
     */
    public void setVisibleOrGone(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * @desc 监听文本改变回调数据
     */
    public interface TitleTextListener {

        void onTextChanged(String text);

    }

    /**
     * @desc 事件
     */
    public interface TitleActionListener {
        void onActionTriggered();
    }

    public void refreshRedPoint() {
        // Runs the unread-message query on the calling thread through the contact DAO.
        // redPointView is used without a check, so icon_red_point must exist in the layout.
        boolean havePoint = WiDbHelperMgr.getInstance().getContactDao().hasAnyUnreadCompanyMsg();
        Logger.logWithTag("xiaoming", "have red point " + havePoint);
        redPointView.setVisibility(havePoint ? View.VISIBLE : View.GONE);
    }

}
