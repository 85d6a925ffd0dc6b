/*
 * A WebView subclass that hosts the app's HTML5 pages and bridges them to native code once
 * initConfig has run. initConfig applies display settings, enables JavaScript and DOM storage,
 * exposes an SsWebViewJsController as js2AndroidInterface, and installs TchatWebViewClient and
 * WebViewChromeClient. Events from the JS controller and the page client are forwarded to one
 * WebViewCallback supplied by the host, and each is dropped when no callback is set. Native data
 * flows back into the page through setDataToHtmlByJs, which calls the JS function name the
 * controller reports. release tears down the three helpers and nulls them.
 */
package com.melmetec.tchat.html5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.melmetec.tchat.html5.ss.SsWebViewJsController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;

import java.lang.reflect.Field;

public class TchatWebView extends WebView{

	private Context context;
	private String htmlFile;
	WebViewJsController webJsController;
	private TchatWebViewClient tchatWebViewClient;
	private WebViewChromeClient webViewChromeClient;
	
	/**
	 * Static, so the cache is cleared only by the first view configured in the process; later
	 * views keep whatever it cached.
	 */
	private static boolean bHasClearFlag = false;

	/**
	 * Set by the host through setWebViewCallback and may be null, which is why every forwarding
	 * method checks it.
	 */
	WebViewCallback callback;
	
	
	public TchatWebView(Context context) {
		super(context);
	}
	
	public TchatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	
	/**
	 * initdata
	 */
	public void initConfig(Context context){
		// Must run before loadHtml or setDataToHtmlByJs, because webJsController is created here
		// and dereferenced there.
		this.context = context;
		setWebViewParam();
		setWebViewJsInfor();
	}
	/**
	 * settings webview parameter
	 */
	private void setWebViewParam(){
		
		if(!bHasClearFlag) {
			clearCache(true);
			bHasClearFlag = true;
		}
		
		//set webVew allow access file
		getSettings().setAllowFileAccess(true);
		
		//set allow zoom webview
		getSettings().setSupportZoom(true);
		
		//set show zoom control+ and zoom control-
		getSettings().setBuiltInZoomControls(true);
		
		//close save password
		getSettings().setSavePassword(false);
		
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		setVerticalScrollBarEnabled(false); 
		setHorizontalScrollBarEnabled(false);
		
		hideZoomControlls();

		//set cache mode
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        
	}
	
	
	
	private void setWebViewJsInfor(){
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// The anonymous callback only relays each JS request to the host callback. The field is
		// read at call time, so a callback set after initConfig still receives events.
		webJsController = new SsWebViewJsController(context, this, new SsWebViewJsController.JsControllerCallback() {

			@Override
			public void setTitle(String title) {
				if(null != callback){
					callback.setTitle(title);
				}
			}

			@Override
			public void setBackUrl(String title,String url) {	
				if(null != callback){
					callback.setBackUrl(title, url);
				}
			}

			@Override
			public void setBackAffirm(String title) {
				if(null != callback){
					callback.setBackAffirm(title);
				}
			}

			@Override
			public void useNativeCertification() {
				if(null != callback){
					callback.useNativeCertification();
				}
				
			}

			@Override
			public void back2MainPage() {
				if(null != callback){
					callback.back2MainPage();
				}
			}

			@Override
			public void closeWebView() {
				if(null != callback){
					callback.closeWebView();
				}
			}

			
		});

		// Pages reach the controller as window.js2AndroidInterface, so this name must match what
		// the page scripts call.
		addJavascriptInterface(webJsController, "js2AndroidInterface");
		
		tchatWebViewClient = new TchatWebViewClient(context,this);
		tchatWebViewClient.setWebClientCallback(new TchatWebViewClient.WebClientCallback() {
			
			@Override
			public void clearAllFlag() {
				if(null != callback){
					callback.clearAllFlag();
				}
			}

			@Override
			public void callTelephone(String phone) {	
				if(null != callback){
					callback.callTelephone(phone);
				}
			}
		});
		
		setWebViewClient(tchatWebViewClient);
		// webview ChromeClient
		webViewChromeClient = new WebViewChromeClient(context);
		setWebChromeClient(webViewChromeClient);
	}
	
	private void hideZoomControlls(){
		// From HONEYCOMB on, the settings flag hides the zoom buttons while pinch zoom stays
		// enabled. Older releases lack that flag, so the reflective fallback is used instead.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getSettings().setDisplayZoomControls(false);
        } else {
        	setZoomControlGone(this);
        }
	}
	
	/**
	 * Replaces WebView's private mZoomButtonsController with one whose controls are GONE. If the
	 * field is missing or inaccessible, the exception is only printed and the default zoom buttons
	 * remain.
	 */
	private void setZoomControlGone(View view){
        Class<?> classType;
        Field field;
        try {
                classType = WebView.class;
                field = classType.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                        field.set(view, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                } catch (IllegalAccessException e) {
                        e.printStackTrace();
                }
        } catch (SecurityException e) {
                e.printStackTrace();
        } catch (NoSuchFieldException e) {
                e.printStackTrace();
        } 
    }
	
	/**
	 * set data to html web
	 * @param data
	 */
	public void setDataToHtmlByJs(final String data) {

		// Posted so loadUrl runs on the view's UI thread even when this is called from another
		// thread.
		post(new Runnable() {
			public void run() {
				String methodName = webJsController.getJsCallBack();
				// Example: with callback name onData and data it's, this builds
				// javascript:onData('it\'s'). Null data stays null and concatenates as the text
				// null.
				String execJs = "javascript:" + methodName + "('" + escapeJsString(data)
						+ "')";
				TchatWebView.this.loadUrl(execJs);
			}
		});
	}

	/**
	 * escape text so it stays inside a single-quoted js string literal
	 */
	private static String escapeJsString(String value) {
		// Escapes only characters that could end the single-quoted literal or break its line;
		// double quotes pass through unchanged. U+2028 and U+2029 are line terminators inside
		// JavaScript string literals, so they are escaped as well.
		if (value == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '\\':
					builder.append("\\\\");
					break;
				case '\'':
					builder.append("\\'");
					break;
				case '\n':
					builder.append("\\n");
					break;
				case '\r':
					builder.append("\\r");
					break;
				case '\u2028':
					builder.append("\\u2028");
					break;
				case '\u2029':
					builder.append("\\u2029");
					break;
				default:
					builder.append(ch);
					break;
			}
		}
		return builder.toString();
	}
	/**
	 * load loacal html
	 */
	public void loadHtml(){
			
		// The page address comes from the in-memory cache under OAHttpHost. If nothing is stored
		// there, null is handed on to loadUrl.
		htmlFile = (String) MemoryCache.getInstance().getValue("OAHttpHost");
		loadHtml(htmlFile);
	}
	
	public void loadHtml(String htmlFile){
		Logger.verbose("WebViewClient", "htmlFile = "+htmlFile);
		loadUrl(htmlFile);
	}
	
	public WebViewJsController getWebJsController() {
		return webJsController;
	}

	/**
	 * Requires initConfig to have run and works only once, because each helper is dereferenced
	 * before it is nulled.
	 */
	public void release(){
		webJsController.release();
		tchatWebViewClient.release();
		webViewChromeClient.release();
		context = null;
		htmlFile = null;
		webJsController = null;
		tchatWebViewClient = null;
		webViewChromeClient = null;
	}
	
	public TchatWebViewClient getTchatWebViewClient() {
		return tchatWebViewClient;
	}
	public void setTchatWebViewClient(TchatWebViewClient tchatWebViewClient) {
		this.tchatWebViewClient = tchatWebViewClient;
	}
	public WebViewChromeClient getWebViewChromeClient() {
		return webViewChromeClient;
	}
	
	public void setWebViewChromeClient(WebViewChromeClient webViewChromeClient) {
		this.webViewChromeClient = webViewChromeClient;
	}
	public void setWebJsController(WebViewJsController webJsController) {
		this.webJsController = webJsController;
	}
	
	public interface WebViewCallback{
		void setTitle(String title);
		void setBackAffirm(String backTip);
		void setBackUrl(String backTitle,String backUrl);
		void useNativeCertification();
		void back2MainPage();
		void clearAllFlag();
		void callTelephone(String phone);
		/**
		 * 关闭WebView界面
		 */
		void closeWebView();
	}
	public void setWebViewCallback(WebViewCallback callback){
		this.callback = callback;
	}

}
