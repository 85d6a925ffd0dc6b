/*
 * Title bar that inflates R.layout.title_bar into itself and switches between a normal bar (title,
 * back, add and search icons, enterprise block, three right-hand texts) and a search bar with a
 * keyword field. Each button click goes through onClick, which drops fast repeat taps and then
 * reports the tap to titleListener as a position index and to secondaryListener as the view id.
 * The search icon also swaps to the search layout unless searchNoChange is set, while
 * clearOrCloseSearch and setHiddenSearch swap back. Each keyword edit is lower-cased, stripped of
 * spaces and passed to keyWordListener.
 */
package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.listener.AllowanceCheck;
import com.melmetec.tchat.listener.IndexClickListener;
import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.listener.ViewClickListener;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.TimeUtils;
import com.valtetro.yunkang.R;

import java.util.List;
import java.util.Map;

/**
 * 标题栏控件.
 */

@SuppressLint("DefaultLocale")
public class VTitleBarView extends RelativeLayout implements View.OnClickListener {
	
	// 上下文
	private InputMethodManager inputMethodManager;
	private Context context;
	// 控件
	private TextView titleText;
	private LinearLayout enterpriseLayout;
	private TextView enterpriseNameText;
	private ImageView titleBackIcon;
	private ImageView addIcon;
	private ImageView searchIcon;
	private TextView right0Text;
	private TextView right1Text;
	private TextView right2Text;
	private ImageView titleIcon;
	private RelativeLayout searchLayout;
	private RelativeLayout normalLayout;
	EditText keywordEdit;
	private ImageView delIcon;
	private TextView totalText;
	/**
	 * When true, a tap on the search icon still notifies both listeners but does not swap to the
	 * search layout.
	 */
	private boolean searchNoChange = false;
	
	private ImageView enterpriseArrow;
	
	// 绕中心点旋转到45度
	private RotateAnimation openRotate = null;
	
	// 绕中心点转回0度
	private RotateAnimation closeRotate = null;
	
	// 监听器
	private PositionClickListener titleListener;
	private IndexClickListener secondaryListener;
	private KeywordChangedListener keyWordListener;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it to keywordEdit.
	 */
	private OnKeyListener keyListener = new TitleBarKeyListener(this);
	public ViewClickListener focusListener = new TitleBarViewNoopListener(this);
	AllowanceCheck keyDownListener = new TitleBarViewFalseListener(this);

	public VTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation has to come first because findViewById in initViews only finds children after
		// title_bar is inflated into this layout, and initViews has to precede bindListeners,
		// which uses the views it looks up.
		mLayoutInflater.inflate(R.layout.title_bar, this);
		
		this.context = context;
		inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		
		// 为控件设置监听器
		bindListeners();

	}
	
	/**
	 * Sets the bar up for group member screens. It hides the enterprise arrow and add icon and
	 * shows the search icon with addResource as its background, so taps on that icon still report
	 * position 2.
	 */
	public void setUIElementForGroupMemberActivity(String text,
			int backResource, int addResource) {
		enterpriseArrow.setVisibility(View.GONE);
		// title
		titleText.setText(text);
		setTitleBack(backResource);
		addIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setBackgroundResource(addResource);
	}
	
	/**
	 * 设置搜索图标
	 * @param resourceId
	 */
	public void setSearchIcon(int resourceId) {
		searchIcon.setBackgroundResource(resourceId);
	}
	
	/**
	 * 设置mtitlehd为不显示
	 */
	public void setTitlehdGone() {
		if(null != titleBackIcon) {
			titleBackIcon.setVisibility(GONE);
		}
	}
	
	/**
	 * 设置titleAdd为不显示
	 */
	public void setmTitleAddGone() {
		if(null != addIcon) {
			addIcon.setVisibility(GONE);
		}
	}
	
	/**
	 * Looks up every child view by id and attaches the key listener to the keyword field; an id
	 * not found in title_bar leaves its field null, which the setters with null checks tolerate.
	 */
	private void initViews() {
		titleBackIcon = (ImageView) findViewById(R.id.mTitlehd);
		addIcon = (ImageView) findViewById(R.id.mTitleAdd);
		searchIcon = (ImageView) findViewById(R.id.mTitleSearch);
		enterpriseArrow = (ImageView) findViewById(R.id.mEnterpriseArrow);
		delIcon = (ImageView) findViewById(R.id.del);
		totalText = (TextView) findViewById(R.id.total);
		searchLayout = (RelativeLayout) findViewById(R.id.rSs);
		normalLayout = (RelativeLayout) findViewById(R.id.rKj);
		keywordEdit = (EditText) findViewById(R.id.content_edit);
		keywordEdit.setOnKeyListener(keyListener);
		
		titleText = (TextView) findViewById(R.id.mTitleValue);
		enterpriseLayout = (LinearLayout) findViewById(R.id.mEnterprise_ll);
		enterpriseNameText = (TextView) findViewById(R.id.mEnterpriseName);
		titleIcon = (ImageView) findViewById(R.id.mTitleicon);
		right0Text = (TextView) findViewById(R.id.right0);
		right1Text = (TextView) findViewById(R.id.right1);
		right2Text = (TextView) findViewById(R.id.right2);
		
	}
	
	public void hideAddAndSearch() {
		if (null != addIcon) {
			addIcon.setVisibility(View.GONE);
		}
		if (null != searchIcon) {
			searchIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is up hides
	 * it.
	 */
	public void showKeyboard() {
		if (null != keywordEdit) {
			keywordEdit.requestFocus();
			if (null != inputMethodManager) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	public void hideSearchIcon() {
		if(null != searchIcon) {
			searchIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does the same swap as a tap on the search icon, but tells no listener and ignores
	 * searchNoChange.
	 */
	public void showSearchLayout() {
		if (null != searchLayout) {
			searchLayout.setVisibility(View.VISIBLE);
		}
		
		if (null != normalLayout) {
			normalLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides only the add icon, as setmTitleAddGone and setAddState also do.
	 */
	public void setmTitleBarGone() {
		if (addIcon != null)
			addIcon.setVisibility(View.GONE);
	}

	/**
	 * Shows right0 and hides the add and search icons; right1 and right2 keep their current
	 * visibility.
	 */
	public void setApply() {
		if (null != right0Text) {
			right0Text.setVisibility(VISIBLE);
		}

		if (null != addIcon) {
			addIcon.setVisibility(View.GONE);
		}

		if (null != searchIcon) {
			searchIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rotates the add icon about its centre over 200 ms with acceleration: to 45 degrees when
	 * opening, back to 0 when closing. setFillAfter holds the end angle after the animation ends,
	 * so the icon stays turned until this is called with false.
	 */
	public void loadAddAnimation(boolean isOpen) {
		Logger.log("TitleBar addBtn loadAddAnimation isOpen : " + isOpen);
		
		if (null != addIcon) {
			if (isOpen) {
				if (null == openRotate) {
					openRotate = new RotateAnimation(0f, 45f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					
					openRotate.setDuration(200);
					openRotate.setInterpolator(new AccelerateInterpolator());
					openRotate.setFillAfter(true);
				}
				
				addIcon.startAnimation(openRotate);
			} else {
				if (null == closeRotate) {
					closeRotate = new RotateAnimation(45f, 0f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					
					RotateAnimation r = new RotateAnimation(0f, 360f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					
					closeRotate.setDuration(200);
					closeRotate.setInterpolator(new AccelerateInterpolator());
					closeRotate.setFillAfter(true);
				}
				
				addIcon.startAnimation(closeRotate);
			}
		}
	}
	
	/*
	 * 自定义设置
	 */
	public void setAppNext() {
		if (null != right1Text) {
			right1Text.setVisibility(VISIBLE);
		}

		if (null != right2Text) {
			right2Text.setVisibility(VISIBLE);
		}

		if (null != addIcon) {
			addIcon.setVisibility(View.GONE);
		}

		if (null != searchIcon) {
			searchIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides right1, right2 and both icons; right0 is not touched.
	 */
	public void hideRightButtons() {
		right1Text.setVisibility(View.GONE);
		right2Text.setVisibility(View.GONE);

		addIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
	}

	public void setTitleBack(int resource) {
		if (null != titleBackIcon) {
			titleBackIcon.setBackgroundResource(resource);
		}
	}
	
	public void setRight0Text(int resource) {
		if (null != right0Text) {
			right0Text.setText(resource);
		}
	}
	
	public void setRight1Text(int resource) {
		if (null != right1Text) {
			right1Text.setText(resource);
		}
	}
	
	public void setRight2Text(int resource) {
		if (null != right2Text) {
			right2Text.setText(resource);
		}
	}
	
	public void setRight0Visible(int visible) {
		if (null != right0Text) {
			right0Text.setVisibility(visible);
		}
	}
	
	public void setRight1Visible(int visible) {
		if (null != right1Text) {
			right1Text.setVisibility(visible);
		}
	}
	
	public void setRight2Visible(int visible) {
		if (null != right2Text) {
			right2Text.setVisibility(visible);
		}
	}

	/**
	 * The buttons all share this bar as their click listener, so onClick tells them apart by view
	 * id.
	 */
	private void bindListeners() {
		titleBackIcon.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		enterpriseLayout.setOnClickListener(this);
		right0Text.setOnClickListener(this);
		right1Text.setOnClickListener(this);
		right2Text.setOnClickListener(this);

		// The field ends up as plain text input, because TYPE_CLASS_TEXT, set last, replaces
		// TYPE_NULL.
		keywordEdit.setInputType(InputType.TYPE_NULL);
		keywordEdit.addTextChangedListener(new KeywordTextWatcher());
		keywordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		delIcon.setOnClickListener(new TitleBarViewClickListener(this));
		keywordEdit.setOnFocusChangeListener(new TitleBarViewFocusListener(this));

	}
	
	@Override
	public void onClick(View v) {
		// A tap that TimeUtils.isFastClick reports as too quick is dropped before any listener
		// hears of it.
		if (TimeUtils.isFastClick()) {
			return;
		}
		
		// Each case first gives titleListener a fixed position (back 0, add 1, search 2,
		// enterprise 4, right0 5, right1 6, right2 7; clearOrCloseSearch sends 3) and then gives
		// secondaryListener the view id. Either listener may be null.
		switch (v.getId()) {
		case R.id.mTitlehd:
			if (null != titleListener) {
				titleListener.onClick(0);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.mTitlehd);
			}
			break;
		case R.id.mTitleAdd:
			if (null != titleListener) {
				titleListener.onClick(1);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.mTitleAdd);
			}
			break;
		case R.id.mTitleSearch:
			if (null != titleListener) {
				titleListener.onClick(2);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.mTitleSearch);
			}
			
			// The swap comes after both listeners are told, so a listener that sets searchNoChange
			// during the tap keeps the normal layout for that tap.
			if (!searchNoChange) {
				searchLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.GONE);
			} 
			break;
		case R.id.mEnterprise_ll:
			if (null != titleListener) {
				titleListener.onClick(4);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.mEnterprise_ll);
			}
			break;
		case R.id.right0:
			if (null != titleListener) {
				titleListener.onClick(5);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.right0);
			}
			break;
		case R.id.right1:
			if (null != titleListener) {
				titleListener.onClick(6);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.right1);
			}
			break;
		case R.id.right2:
			if (null != titleListener) {
				titleListener.onClick(7);
			}
			
			if (null != secondaryListener) {
				secondaryListener.onClick(R.id.right2);
			}
			break;
		}
	}
	
	public interface ActionListener {
		void onAction();
	}
	
	/**
	 * Makes the enterprise block visible, so its taps can reach onClick as position 4.
	 */
	public void setTxlwhetherDisplay() {

		if (null != enterpriseLayout) {
			enterpriseLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setEnterpriseName(String title) {
		if (null != enterpriseNameText) {
			enterpriseNameText.setText(title);
		}
	}

	public void setTitle(String title) {
		if (null != titleText) {
			titleText.setText(title);
		}
	}

	public void setSearchNoChange(boolean searchNoChange) {
		this.searchNoChange = searchNoChange;
	}

	public void setAddState() {
		if (null != addIcon) {
			addIcon.setVisibility(View.GONE);
		}
	}

	public void setPic(int resource) {
		if (null != titleIcon) {
			titleIcon.setBackgroundResource(resource);
		}
	}

	public void setPicGone() {
		if (null != titleIcon) {
			titleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the keyword and returns to the normal layout without telling titleListener, unlike
	 * clearOrCloseSearch. setText fires onTextChanged, so keyWordListener receives an empty
	 * keyword.
	 */
	public void setHiddenSearch() {
		keywordEdit.setText("");
		searchLayout.setVisibility(GONE);
		normalLayout.setVisibility(VISIBLE);
	}
	
	/**
	 * Two-step back action. With a keyword present it only clears it and hides the keyboard; with
	 * the field already empty it closes the search layout and reports position 3 to titleListener.
	 * Any exception is printed and swallowed, and the layouts stay as they were when it was
	 * thrown.
	 */
	public void clearOrCloseSearch() {
		try {
			if (TextUtils.isEmpty(keywordEdit.getText())) {
				searchLayout.setVisibility(View.GONE);
				normalLayout.setVisibility(View.VISIBLE);
				if (null != titleListener) {
					titleListener.onClick(3);
				}
			} else {
				keywordEdit.setText("");
				// The keyboard is hidden only while the input method reports an active view.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							keywordEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setFindResult(List<Map<String, String>> results) {
		if (null != totalText) {
			// The count text is the total string, then the list size, then the article string;
			// with 12 results, 12 sits between the two strings. results must not be null, since
			// its size is read.
			totalText.setText(new StringBuilder(context.getString(R.string.total)).append(results.size()).append(context.getString(R.string.article)));
		}
	}
	
	public AllowanceCheck getOnKeyDownListener() {
		return keyDownListener;
	}

	public void setOnKeyDownListener(AllowanceCheck onKeyDownListener) {
		this.keyDownListener = onKeyDownListener;
	}
	
	public IndexClickListener getSecondaryListener() {
		return secondaryListener;
	}

	/**
	 * secondaryListener receives view ids, not the positions titleListener gets; both hear about
	 * every tap.
	 */
	public void setSecondaryListener(IndexClickListener listener) {
		this.secondaryListener = listener;
	}
	
	public void setOnTitleListener(PositionClickListener listener) {
		titleListener = listener;
	}

	public void setKeyWordChangedListener(KeywordChangedListener listener) {
		keyWordListener = listener;
	}
	
	public void setFocusChangedListener(ViewClickListener listener) {
		focusListener = listener;
	}
	
	/**
	 * Works on any view, not only this bar's children; a null view is ignored.
	 */
	public void setVisibleOrGone(View view, int visibility) {
		if (null != view) {
			view.setVisibility(visibility);
		}
	}
	
	public interface KeywordChangedListener {
		void onKeywordChanged(String word);
	}
	
	/**
	 * Only onTextChanged acts: it forwards the keyword on every change, including changes made by
	 * setText.
	 */
	@SuppressLint("DefaultLocale")
	private class KeywordTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			
			if (null != s) {
				if (s.length() > 0) {
					
				} else {
					
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (null != keyWordListener) {
				// Lower-cases the keyword with the default locale, trims it and removes every
				// space, so " Foo Bar " becomes "foobar".
				String key = s.toString().toLowerCase().trim().replace(" ", "");
				keyWordListener.onKeywordChanged(key);
			}
		}
		
	}
}
