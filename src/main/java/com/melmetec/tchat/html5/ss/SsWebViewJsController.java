/*
 * Receives JSON messages posted by JavaScript in an embedded H5 page and turns each one into a
 * call on a native JsControllerCallback. postMessage parses the text into a JsInterfaceBean and
 * picks the callback method by the bean's faction string. The callback can be given in the
 * constructor or later through setCallback. Until one is set, messages are parsed and logged but
 * have no effect.
 */
package com.melmetec.tchat.html5.ss;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melmetec.tchat.html5.TchatWebView;
import com.melmetec.tchat.html5.WebViewJsController;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.WiJsonTools;

/**
 * 供网站service平台嵌入h5 页面的时候 js的使用 
* @ClassName: SsWebViewJsController 
*/
public class SsWebViewJsController extends WebViewJsController {
	public  interface JsControllerCallback {
		public abstract void setTitle(String title);

		public abstract void setBackAffirm(String title);

		public abstract void setBackUrl(String url, String type);

		// 使用原生认证
		public abstract void useNativeCertification();

		// 关闭当前的web的控制器
		public abstract void closeWebView();

		// 返回首页
		public abstract void back2MainPage();
	}

	/**
	 * Filled by WiJsonTools.json2BeanObject from the posted JSON. The string constants are the
	 * faction values postMessage matches, and parameter and exp carry each action's arguments.
	 */
	private class JsInterfaceBean {
		public static final String USE_NATIVE_CERTIFICATION = "certification";
		public static final String CLOSE_WEB_VIEW = "setBackHome";
		public static final String SET_TITLE = "setTitle";
		public static final String BACK_TO_MAIN_PAGE = "backHome";
		public static final String SET_BACK_URL = "setBackUrl";
		public static final String SET_BACK_AFFIRM = "setBackAffirm";

		public static final int TYPE_SET_TITLE = 0;
		public static final int TYPE_SET_BACK_URL = 1;
		public static final int TYPE_SET_BACK_AFFIRM = 2;
		public static final int TYPE_USE_NATIVE_CERTIFICATION = 3;
		public static final int TYPE_CLOSE_WEB_VIEW = 4;
		public static final int TYPE_BACK_TO_MAIN_PAGE = 5;

		private int type;
		private String parameter;
		private String faction;
		private String exp;

		public String getFaction() {
			return faction;
		}

		public int getType() {
			return type;
		}

		public String getParameter() {
			return parameter;
		}
		
		
		public String getExp() {
			return exp;
		}
	}
	private JsControllerCallback callback;
	public SsWebViewJsController(Context context, TchatWebView webview) {
		super(context, webview);
	}
	public SsWebViewJsController(Context context, TchatWebView webview,JsControllerCallback callback) {
		super(context, webview);
		this.callback=callback;
	}
	
	public void setCallback(JsControllerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Exposed to page JavaScript through the WebView bridge. Android runs such methods on a
	 * WebView background thread, so callback methods are entered off the UI thread.
	 */
	@JavascriptInterface
	public void postMessage(String message) {
		// A null or empty message is dropped before parsing, so it never reaches the callback.
		if (StringUtils.isEmpty(message))
			return;

		JsInterfaceBean bean = WiJsonTools.json2BeanObject(message,JsInterfaceBean.class);
		if (bean != null) {
			Log.v("demo", "faction---> "+bean.getFaction());
			if (callback!=null) {
				// Faction values that match no case fall to default and are ignored.
				switch (bean.getFaction()) {
				case JsInterfaceBean.SET_BACK_URL:
					// The exp field is passed as setBackUrl's type argument.
					callback.setBackUrl(bean.getParameter(),bean.getExp());
					break;
				case JsInterfaceBean.SET_BACK_AFFIRM:
					callback.setBackAffirm(bean.getParameter());
					break;
				case JsInterfaceBean.SET_TITLE:
					callback.setTitle(bean.getParameter());
					break;
				case JsInterfaceBean.USE_NATIVE_CERTIFICATION:
					callback.useNativeCertification();
					break;
				// The faction "setBackHome" closes the web view, while "backHome" (next case)
				// returns to the main page.
				case JsInterfaceBean.CLOSE_WEB_VIEW:
					callback.closeWebView();
					break;
				case JsInterfaceBean.BACK_TO_MAIN_PAGE:
					callback.back2MainPage();
					break;
				default:
					break;
				}
			}
		}
	}
	
	
}
