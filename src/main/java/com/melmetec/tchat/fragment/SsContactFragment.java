/*
 * Shows a contacts screen with a title bar and a two-page pager, friends first and groups second,
 * whose tab indicator follows swipes and selections. After the activity is created it finds the
 * views, then builds the page fragments and tab titles, and only then sets up the pager, which
 * reads those titles. The fragments list and tabTitles are shared state filled before the pager
 * setup runs. A title-bar tap closes an open popup if one is showing; otherwise position 1 opens
 * the add-friend screen over the host activity.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SimpleViewPagerIndicator;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class SsContactFragment extends SsBaseContactsFragment implements ViewPager.OnPageChangeListener,View.OnClickListener {
    protected VNewTitleBar titleBar;
    protected SimpleViewPagerIndicator indicator;
    private String[] tabTitles;
    protected ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    private SsMainActivity mainActivity;

    private ContactFriendFragment friendFragment;
    private ContactGroupFragment groupFragment;

    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ssfragment_contact_new, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssfragment_contact_new;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof test already rejects null; for any other host mainActivity stays null,
        // and onMenuItemSelected uses it to start and animate the add-friend screen.
        if (activity != null && activity instanceof SsMainActivity) {
            mainActivity = (SsMainActivity) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (VNewTitleBar) getView().findViewById(R.id.mTitleBarView);
        titleBar.setBackGone();
        titleBar.setTitle(getString(R.string.contacts));
        titleBar.setRightBackground(R.drawable.contact_edituserhover);
        titleBar.setRightButtonState(true);
        titleBar.setCompanyArrowIcon(-1);
        titleBar.setOnTitleListener(new ContactTitleListener());

        indicator = (SimpleViewPagerIndicator) getView().findViewById(R.id.mIndicator);
        viewPager = (ViewPager) getView().findViewById(R.id.mViewPager);
        indicator.setViewPager(viewPager);

        // Order matters: initViewPager reads tabTitles, so initTabTitles must run before it.
        initFragments();
        initTabTitles();
        initViewPager();
    }

    protected void initFragments() {
        friendFragment = new ContactFriendFragment();
        groupFragment = new ContactGroupFragment();


        fragments.add(friendFragment);
        fragments.add(groupFragment);

    }

    protected void initTabTitles() {
        // Titles are in the same order as the fragments added in initFragments: index 0 is friends
        // and index 1 is groups.
        tabTitles = new String[]{getResources().getString(R.string.contactfriend_tab), getResources().getString(R.string.contactgroup_tab)};

    }

    private void initViewPager() {
        pagerAdapter = new ContactsPagerAdapter(this, getFragmentManager());
        viewPager.setOnPageChangeListener(this);
        // With a limit of 2, both pages (there are only two) stay alive when the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);
        // The pages go into the activity's FragmentManager (support-v4 r7 has no child manager),
        // which is running this fragment's own transaction now: the adapter is set after it.
        viewPager.post(new ContactsPagerRunnable(this));
        // The indicator is bound a second time here.
        indicator.setViewPager(viewPager);

        // initTabTitles is protected and can be overridden, so a null array skips labelling the
        // tabs rather than failing; tab 0 starts highlighted to match the pager's first page.
        if ((tabTitles != null)) {
            indicator.setTitles(tabTitles);
            indicator.highlightTab(0);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 同步右上角按钮状态
     */
    private void refreshRightButton() {
        boolean hasRight = contactDataManager.hasRight(UserManager.getInstance().getCurrentUserId());
        titleBar.setRightButtonState(hasRight);
        dirEditVisible = hasRight;
        // The directory edit icon is shown only when the user has the right and the second
        // (groups) tab is current, for example hasRight true and currentTab 1 gives VISIBLE, and
        // currentTab 0 gives GONE.
        dirEditIcon.setVisibility((hasRight && currentTab == 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题栏菜单回调
     */
    protected class ContactTitleListener implements PositionClickListener {
        @Override
        public boolean onClick(int position) {
            // While a popup is showing, a tap only closes it and the menu item is not acted on;
            // the listener returns false in both cases.
            if (PopupDialogManager.getInstance().getPopupWindow() != null && PopupDialogManager.getInstance().getPopupWindow().isShowing()) {
                PopupDialogManager.getInstance().closePopup();
            } else {
                onMenuItemSelected(position);
            }
            return false;
        }
    }

    @Override
    protected void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onTreeItemClick(TreeNode treeNode, int s) {

    }

    /**
     * 标题栏菜单选择点击
     *
     * @param position 1：打开添加好友界面
     */
    protected boolean onMenuItemSelected(int position) {
        if (position == 1) {
            new SsContactCallback(this);
            startActivity(new Intent(mainActivity, SsAddFriendMainActivity.class));
            // Called right after startActivity so the slide-in and slide-out animations apply to
            // this transition.
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        Log.e("message","onPageScrolled+position="+position + "  positionOffset="+positionOffset +" positionOffsetPixels="+positionOffsetPixels);
        // ViewPager gives the left page index and the fraction toward the next one, so position 0
        // with offset 0.5 means halfway between the friends and groups tabs.
        indicator.updateScrollPosition(position, positionOffset);

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("message","position="+position);
        // Keeps the highlighted tab in step when the page changes by a swipe, not only by a tab
        // tap.
        indicator.highlightTab(position);


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
