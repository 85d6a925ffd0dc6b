package com.melmetec.tchat.util;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener
{

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Clearing the shared field on end lets ActivityNavigator treat no animation as running;
		// onAnimationStart and onAnimationRepeat leave it unchanged.
		ActivityNavigator.currentAnimation = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

}
