/*
 * Shows a swipeable set of images whose paths arrive in the launching intent under "imgPath". The
 * title bar is set up in initViews and is given its close listener in initListeners, which relies
 * on titleBar already being assigned. initExtras reads the path list and attaches a
 * PicPagerAdapter to the pager. The adapter builds one ImageDetailFragment per path, each with a
 * white background.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melmetec.tchat.view.HackyViewPager;
import com.melmetec.tchat.view.VTitleBarView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * <p>
 * 查看文件中的大图
 * </p>
 *
 */
public class BrowsePicFile extends AbstractActivity {

    private VTitleBarView titleBar; // 标题栏

    @Override
    protected int getLayoutId() {
        return R.layout.file_pic_browse;
    }

    @Override
    protected void initViews() {
        // 初始化标题栏
        titleBar = (VTitleBarView) findViewById(R.id.titleView);
        titleBar.setTitle(getString(R.string.file_browse));

        titleBar.setTitleBack(R.drawable.mback_sel);
        titleBar.hideAddAndSearch();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        titleBar.setOnTitleListener(new BrowsePicCloseListener(this));
    }

    @Override
    protected void initExtras() {
        // The intent must carry extras, because getExtras() is dereferenced directly. The
        // "imgPath" list itself may be missing.
        Bundle bundle = getIntent().getExtras();
        ArrayList<String> imgPath = bundle.getStringArrayList("imgPath");


        HackyViewPager mPager = (HackyViewPager) findViewById(R.id.pager);
        // The state adapter keeps fragment state only for pages near the current one and drops the
        // other fragments, so long image lists do not keep every fragment alive.
        mPager.setAdapter(new PicPagerAdapter(getSupportFragmentManager(), imgPath));

    }

    /**
     * page图片
     */
    private class PicPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imagePaths;

        public PicPagerAdapter(FragmentManager fm, ArrayList<String> imgPath) {
            super(fm);
            imagePaths = imgPath;
        }

        @Override
        public int getCount() {
            // A missing path list counts as zero pages, so the pager stays empty instead of
            // failing in getItem.
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount(), so get(position) stays in range
            // and is never reached for a null list.
            String url = imagePaths.get(position);
            return ImageDetailFragment.newInstance(BrowsePicFile.this, url, getResources().getColor(R.color.white));
        }

    }
}
