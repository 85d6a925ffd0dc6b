/*
 * Runnable held by a LoadTimeoutTask. When the web view has a client, it reports an error to that
 * client with code -8 and a timeout message; without a client it does nothing.
 */
package com.melmetec.tchats;

class WebViewTimeoutTask implements Runnable {
	final WebViewActivity.LoadTimeoutTask owner;
	WebViewTimeoutTask(WebViewActivity.LoadTimeoutTask owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		// 触发超时
		if (owner.outer.webView.getTchatWebViewClient() != null) {
			owner.outer.webView.getTchatWebViewClient().onReceivedError(owner.outer.webView, -8, "操作超时", null); 
		}
	}
}
