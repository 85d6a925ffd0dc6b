/*
 * Position click callback for the working fragment; its switch has only a default branch, so every
 * position returns false and nothing happens.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.listener.PositionClickListener;

class WorkingClickListener implements PositionClickListener 
{

	final SsWorkingFragment fragment;

	WorkingClickListener(SsWorkingFragment ssworkingfragment) {
		super();
		fragment = ssworkingfragment;
	}

	@Override
	public boolean onClick(int position)
	{
		switch (position)
		{
		default:
			break;
		}
		return false;
	}
}
