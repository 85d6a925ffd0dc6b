/*
 * Title bar built by inflating oa_title_bar into this LinearLayout. Callers use setTitle for the
 * text and setBackListener for the back image's click handler.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**标题栏*/
public class OaLeaveTitleBar extends LinearLayout{
	
	private ImageView backButton;
	private TextView titleText;
	
	public OaLeaveTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.oa_title_bar, this);
		initViews();
	}
	
	private void initViews() {
		// Both ids must exist in oa_title_bar, or the setters below fail on a null view.
		backButton = (ImageView) findViewById(R.id.title_bar_back);
		titleText = (TextView) findViewById(R.id.title_bar_value);
	}
	
	public void setBackListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}
	
	public void setTitle(String title) {
		titleText.setText(title);
	}
}
