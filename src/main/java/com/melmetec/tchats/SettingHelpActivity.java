/*
 * Shows the help page bundled in the app's assets in a JavaScript-enabled WebView, with a back
 * button that uses SettingHelpBackClickListener.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valtetro.yunkang.R;

public class SettingHelpActivity extends BaseActivity {

	private ImageView backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);
		initViews();
		setListeners();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.back);
		webView = (WebView) this.findViewById(R.id.web);
		webView.loadUrl("file:///android_asset/help.htm");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new HelpWebViewClient(this));
	}

	private void setListeners() {
		backButton.setOnClickListener(new SettingHelpBackClickListener(this));
	}

}
