/*
 * Builds a home screen with a title bar, a web view that loads a portal page, an auto-scrolling
 * image banner with indicator dots, and a grid of service items. onCreateView sets up the views
 * and listeners, and onResume fills in the content. Service items come back from a network request
 * and pass to showGridItems, which creates the grid adapter the first time and updates it after
 * that. The banner pages are three local images, and selectIndicator moves the highlighted dot by
 * tracking currentIndex. Taps on items are routed by openByType to one of two web activities.
 * Auto-scroll starts in onResume and stops in onPause, and the scroll position is saved while the
 * fragment is hidden.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melmetec.tchat.adapter.ss.SsIndexGridViewAdapter;
import com.melmetec.tchat.http.bean.BannerBean;
import com.melmetec.tchat.http.bean.IndexGridViewItemBean;
import com.melmetec.tchat.http.ss.request.HtmlQuestToken;
import com.melmetec.tchat.http.ss.request.IndexServicesRequest;
import com.melmetec.tchat.view.BannerLayout;
import com.melmetec.tchat.view.MyGridView;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.WebViewActivity;
import com.melmetec.tchats.ss.healthmeasure.TCXYWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class SsIndexFragment extends BaseFragment {
    Activity activity;
    List<IndexGridViewItemBean> items;
    private Context context;
    private final String tag = "SsIndexFragment";
    private SsIndexGridViewAdapter gridAdapter;
    private ScrollView scrollView;
    private BannerLayout bannerLayout;
    private LinearLayout indicatorLayout;
    private GridView gridView;
    private int currentIndex = 0;
    private List<BannerBean> banners;
    private WebView webView;
    private View moreView;
    private int savedScrollY = 0;

    public SsIndexFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = this.activity;
        initContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters set on the root element in the XML are
        // not applied.
        View root = inflater.inflate(R.layout.fragment_ss_index, null);
        initTitleBar(root);
        initViews(root);
        // Wires up the web view and all click and scroll listeners. It must
        // run after initViews, which assigns the views it uses.
        initWebViewAndListeners();
        initSettings();

        return root;
    }

    private void initTitleBar(View root) {
        VNewTitleBar titleBar = (VNewTitleBar) root.findViewById(R.id.mTitleBarView);
        titleBar.setTitle(getResources().getString(R.string.home));
        titleBar.setCenterViewHidden();
        titleBar.setRightHidden();
        titleBar.setBackGone();
    }

    private void initViews(View root) {
        webView = (WebView) root.findViewById(R.id.webView);
        moreView = root.findViewById(R.id.webView_more);
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        gridView = (MyGridView) root.findViewById(R.id.gview);
        bannerLayout = (BannerLayout) root.findViewById(R.id.banner);
        indicatorLayout = (LinearLayout) root.findViewById(R.id.layout_index);
        // The banner fills the width, and its height is taken from the screen width so the images
        // keep their aspect ratio.
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getBannerHeight()));
    }

    private int getBannerHeight() {


        //获取屏幕宽高
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics lDisplayMetrics = new DisplayMetrics();
        display.getMetrics(lDisplayMetrics);
        //轮播图高度=（屏幕宽度：轮播图宽度）*轮播图高度
        return Integer.valueOf(lDisplayMetrics.widthPixels) * 270 / 563;

    }

    private void initWebViewAndListeners() {
        webView.loadUrl("http://m.portal.example/main.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new IndexWebViewClient(this));
        moreView.setOnClickListener(new IndexHomeClickListener(this));
        gridView.setOnItemClickListener(new IndexGridItemClickListener(this));
        bannerLayout.setBannerScrollListener(new BannerPageChangeListener(this));
        bannerLayout.setBannerClicklListener(new BannerPageListener(this));

    }

    protected void openByType(String key, String url) {
        //功能项类型

        if (key == null) {
            openWebPage(url);
            return;
        }

        switch (key) {
            case "hpm"://第三方应用打开
                openXyWebPage(url);
                break;
            case "carecommunity":
                openWebPage(url);
                break;

            // Any key other than these two is ignored, and nothing opens.
            default:
                break;
        }


    }

    protected void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("first_Pager_Type", 0);
        startActivity(intent);
    }

    protected void openXyWebPage(String url) {
        Intent intent = new Intent(getActivity(), TCXYWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    final void fetchHtml(final String url, final String target) {
        // The token request is sent for target, and the callback receives both target and url to
        // handle the reply.
        new HtmlQuestToken(target, new AuthorizationCallback(this, target, url)).send();

    }


    private void initIndicatorDots(int size) {

        // Returns early if the fragment is not attached or the views are not built yet.
        if (activity == null || indicatorLayout == null)
            return;

        LayoutInflater inflater = activity.getLayoutInflater();
        // Old dots are cleared so that repeated loads never add more than one dot per banner.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            RelativeLayout indicator = (RelativeLayout) inflater.inflate(R.layout.banner_index_item_layout, null);
            indicatorLayout.addView(indicator);
        }
        // Highlights the dot at the last selected index again, because all the dots were just
        // re-inflated.
        selectIndicator(currentIndex);
    }

    final void selectIndicator(final int position) {
        // Ignores a position with no matching dot, for example position 3 when there are only 3
        // dots.
        if (indicatorLayout == null || indicatorLayout.getChildCount() <= position) {
            return;
        }
        RelativeLayout currView = (RelativeLayout) indicatorLayout.getChildAt(currentIndex);

        ImageView oldIndicator = (ImageView) currView.getChildAt(0);
        oldIndicator.setImageResource(R.drawable.index_off);


        RelativeLayout gNewView = (RelativeLayout) indicatorLayout.getChildAt(position);
        ImageView newIndicator = (ImageView) gNewView.getChildAt(0);
        newIndicator.setImageResource(R.drawable.index_on);
        // For example, with currentIndex 0 and position 2, dot 0 turns off, dot 2 turns on, and
        // currentIndex becomes 2 for the next call.
        currentIndex = position;
    }


    private void initSettings() {


    }


    private void initContext() {

    }

    private void requestIndexServices() {
        new IndexServicesRequest(new ServicesCallback(this)).send();
    }


    private void loadBanners() {
        refreshBanners();
    }

    // Renders the service items returned by the request.
    final void showGridItems(List<IndexGridViewItemBean> gridItems) {
        // An empty result leaves items unset, so the next onResume sends the request again.
        if (!gridItems.isEmpty()) {
            items = markItemsType(gridItems);
            updateGridAdapter(items);
        }
    }


    private List<IndexGridViewItemBean> markItemsType(List<IndexGridViewItemBean> gridItems) {
        // Marks every item as type 0 in place and returns the same list object.
        for (IndexGridViewItemBean item : gridItems) {
            item.setType(0);
        }

        return gridItems;
    }

    private void updateGridAdapter(List<IndexGridViewItemBean> items) {
        if (items != null) {
            // The first result creates the adapter and attaches it to the grid; later results only
            // replace its items.
            if (gridAdapter == null) {
                gridAdapter = new SsIndexGridViewAdapter(context, items);
                gridAdapter.attachGridView(gridView);
            } else {
                gridAdapter.setItems(items);
            }
        }
    }


    private void refreshBanners() {
        banners = createBannerList();
        showBanners(banners);
        initIndicatorDots(banners.size());
    }

    private List<BannerBean> createBannerList(){
        List<BannerBean> banners = new ArrayList<>();
        // Always exactly three banners, using the fixed images in order, one for each index.
        for(int i=0;i<3;i++){
            BannerBean banner = new BannerBean();
            if (i==0){
                banner.setImgSrc(R.drawable.img_06);
            }else if(i==1){
                banner.setImgSrc(R.drawable.img_07);
            }else if (i==2){
                banner.setImgSrc(R.drawable.img_08);
            }
            banners.add(banner);
        }
        return banners;
    }

    private void showBanners(List<BannerBean> banners) {

        if (bannerLayout == null || activity == null)
            return;

        // Clears existing pages before adding new ones, so reloading does not stack banners.
        bannerLayout.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (BannerBean bannerBean : banners) {
            RelativeLayout newsBannerItem = (RelativeLayout) inflater.inflate(R.layout.banner_item_layout, null);
            ImageView bannerImage = (ImageView) newsBannerItem.getChildAt(0);
            setBannerImage(bannerImage, bannerBean.getImgSrc());
            bannerLayout.addView(newsBannerItem);
        }
        // Auto-scroll starts once the pages are in place.
        bannerLayout.startAutoScroll();
        Log.v("demo", "start---->");
    }


    private void setBannerImage(ImageView image, int imgSrc) {
        image.setImageResource(imgSrc);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scrollView != null) {
            if (hidden) {
                // Remembers the scroll offset while hidden so it can be restored when the fragment
                // is shown again.
                savedScrollY = scrollView.getScrollY();
            } else {
                if (savedScrollY == 0) {
                    scrollView.scrollTo(0, savedScrollY);
                }
                scrollView.smoothScrollTo(0, savedScrollY);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the page-end call in onPause under the same page name, for analytics page
        // timing.
        MobclickAgent.onPageStart("SsIndexFragment");
        // Requests the services only while no items have been loaded, so each resume retries until
        // a non-empty result arrives.
        if (items == null || items.isEmpty()) {
            requestIndexServices();
        }
        // The banners are built only once, since createBannerList always returns three entries.
        if (banners == null || banners.isEmpty()) {
            loadBanners();
        }
        if (bannerLayout != null) {
            // Restarts the auto-scroll that onPause stopped.
            bannerLayout.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SsIndexFragment");
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
