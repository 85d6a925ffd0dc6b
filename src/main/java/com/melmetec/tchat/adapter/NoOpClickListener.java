/*
 * Click listener that consumes every click with an empty onClick and keeps no state.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

/** 按钮，不作任何处理。 */
class NoOpClickListener implements View.OnClickListener {

	/**
	 * The adapter argument is not used.
	 */
	NoOpClickListener(MessageDetailAdapter adapter) { }

	@Override
	public void onClick(View v) { }

}
