/*
 * Position click callback for WorkingFragment that acts on no position: the switch holds only a
 * default branch, and onClick always returns false.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.listener.PositionClickListener;

class WorkingFragmentClickListener implements PositionClickListener 
{
	final WorkingFragment fragment;

	WorkingFragmentClickListener(WorkingFragment workingfragment) {
		super();
		fragment = workingfragment;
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
