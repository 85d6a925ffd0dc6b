package com.melmetec.tchat.adapter;

import android.view.View;

/** 按钮，不作任何处理。 */
class NoOpClickListener5 implements View.OnClickListener {

	/**
	 * The adapter argument is not used.
	 */
	NoOpClickListener5(MessageDetailAdapter adapter) { }

	@Override
	public void onClick(View v) { }

}
