/*
 * Shows a full-screen, four-page introduction the first time the guide is needed, and closes at
 * once when AppPreferences reports it as already shown. onCreate checks that preference before any
 * layout is set. initPages inflates the four pages up front, wires the control on the last page
 * and hands the list to the inner adapter. The adapter adds and removes those same pre-built View
 * objects as the pager asks, so no page is ever recreated.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActicity extends BaseActivity{

	private ViewPager pager;
	
	private GuidePagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the guide was already shown, finish() runs without a content view being set, so no
		// pages are ever built.
		if (!AppPreferences.isUserGuideShown()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.user_guide_layout);
			initPages();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	private void initPages() {
		pager = (ViewPager)findViewById(R.id.mypager);
		LayoutInflater inflater = this.getLayoutInflater();
		// The pages are inflated without a parent because the adapter attaches them to the pager
		// later through addView.
		View v1 = inflater.inflate(R.layout.guide1_layout, null);
		View v2 = inflater.inflate(R.layout.guide2_layout, null);
		View v3 = inflater.inflate(R.layout.guide3_layout, null);
		View v4 = inflater.inflate(R.layout.guide4_layout, null);
		// Only the fourth page gets a listener, so its enter control is the single action wired on
		// this screen.
		v4.findViewById(R.id.enter).setOnClickListener(new GuideContinueClickListener(UserGuideActicity.this));

		List<View> views = new ArrayList<View>();
		views.add(v1);
		views.add(v2);
		views.add(v3);
		views.add(v4);

		adapter = new GuidePagerAdapter(views);
		pager.setAdapter(adapter);	

	}
	
	/**
	 * Keys every page by its own View, which is why instantiateItem returns the view and
	 * isViewFromObject compares by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;
		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// A null list reports zero pages instead of throwing.
			if (views != null) {
				return views.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			if (views == null)
				return null;
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}
		
		@Override
		public void finishUpdate(View arg0) {

		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
