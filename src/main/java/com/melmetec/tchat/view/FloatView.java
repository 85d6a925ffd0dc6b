/*
 * Floating debug panel that shows the current chat protocol version, lets the user pick another
 * from a fixed list, and has a button that flips MstpServerMsgRecvHandler.retryEnabled. The
 * constructor inflates the layout once. toggleList shows or hides the version list and rebuilds
 * its adapter each time the list opens. Tapping a row runs switchVersion, which writes the version
 * to AppPreferences and to the static AppTerminalPlatformMessage.CurrentVersion, then closes the
 * list. Both settings are static fields read by other code, so a change made here applies
 * everywhere at once.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.handler.MstpServerMsgRecvHandler;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议版本切换
 * */
public class FloatView {

	private final String TAG = "FloatView";

	private View rootView;

	private TextView versionText;

	private Button updateButton;

	private Button turnButton;

	private ListView versionList;

	private Handler handler = new FloatViewHandler(this);

	private View.OnClickListener clickListener = new ButtonClickListener(this);

	private ArrayList<Float> versionValues;

	/**
	 * Choices offered in the list. Row position i maps straight back to floatValues[i] because the
	 * adapter rows are built from this array in order, so reordering or filtering the rows would
	 * break that mapping.
	 */
	float[] floatValues = new float[] { 0f, 1f, 1.2f, 1.9f, 2.0f, 2.5f, 3.0f,
			3.5f };

	public FloatView() {

		versionValues = new ArrayList<Float>();
		// Every view field is assigned here, so no other method may run before the constructor
		// finishes.
		this.initView();
	}

	public void initView() {

		// Inflates with the application context and no parent, so the root's XML layout params are
		// not applied until a caller attaches the view.
		rootView = ((LayoutInflater) App.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.lyt_floatview, null);
		versionText = (TextView) rootView.findViewById(R.id.tv_version);
		updateButton = (Button) rootView.findViewById(R.id.btn_update);
		turnButton = (Button) rootView.findViewById(R.id.btn_turn);

		versionList = (ListView) rootView.findViewById(R.id.lv_versions);

		versionText.setText("Ver: " +
				AppTerminalPlatformMessage.CurrentVersion);

		// Reads the static flag once, at construction; if another part of the app changes it
		// later, this label is not refreshed.
		turnButton.setText(MstpServerMsgRecvHandler.retryEnabled ? " ON " : " OFF ");

		updateButton.setOnClickListener(clickListener);
		turnButton.setOnClickListener(clickListener);

	}

	public View getRootView() {

		return rootView;
	}

	public boolean isListVisible() {
		return versionList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Visibility is read again after it is flipped, so the list is rebuilt only when it becomes
	 * visible: hidden goes to VISIBLE and refreshes, while visible goes to GONE without touching
	 * the adapter.
	 */
	public void toggleList() {
		versionList.setVisibility(isListVisible() ? View.GONE : View.VISIBLE);
		if (isListVisible()) {
			this.refreshVersionList();
		}
	}

	private void refreshVersionList() {
		ArrayList<Float> values = new ArrayList<Float>();
		List<Map<String, Object>> arrListInt = new ArrayList<Map<String, Object>>();
		// One map per choice, under the key tv_label. SimpleAdapter writes each value's text into
		// R.id.tv_label, so 1.2f is shown as "1.2".
		for (Float v : floatValues) {
			Map<String, Object> arrObj = new HashMap<String, Object>();
			arrObj.put("tv_label", v);
			arrListInt.add(arrObj);
		}
		versionValues = values;

		FloatAdapter mAdapter = new FloatAdapter(
				this.versionList.getContext(),
				arrListInt, R.layout.lyt_testfile_item,
				new String[] { "tv_label" },
				new int[] { R.id.tv_label });

		mAdapter.setOwner(this);

		versionList.setAdapter(mAdapter);
	}

	private void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	void switchVersion(float v) {

		// Captured before the overwrite so the toast can show both the old and the new value, e.g.
		// 2.0 to 3.0.
		float oldVer = AppTerminalPlatformMessage.CurrentVersion;

		// The value is saved first and the in-memory static is set next, so the saved version and
		// the live version match after the call.
		AppPreferences.setChatProtocolVersion(v);
		AppTerminalPlatformMessage.CurrentVersion = v;
		versionText.setText("Ver : " + AppTerminalPlatformMessage.CurrentVersion);
		Toast.makeText(
				App.getAppContext(),
				"切换协议版本号 ***" + oldVer
						+ " to " + AppTerminalPlatformMessage.CurrentVersion,
				Toast.LENGTH_SHORT).show();
	}

	final void toggleDecrypt() {
		// Flips a static that is shared with the message receive handler; the button label and the
		// toast both report the new value.
		MstpServerMsgRecvHandler.retryEnabled = !MstpServerMsgRecvHandler.retryEnabled;
		turnButton.setText(MstpServerMsgRecvHandler.retryEnabled ? "ON" : "OFF");
		Toast.makeText(App.getAppContext(),
				"切换解密开关 to " + MstpServerMsgRecvHandler.retryEnabled,
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * SimpleAdapter that makes each row's label switch the version. setOwner must be called before
	 * rows are bound, because the click handler dereferences owner.
	 */
	class FloatAdapter extends SimpleAdapter {

		FloatView owner;

		public FloatAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);

		}

		public void setOwner(FloatView view) {
			owner = view;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View mView = super.getView(position, convertView, parent);
			TextView tv = (TextView) mView.findViewById(R.id.tv_label);
			// A new listener is attached on every bind and replaces any listener left on a
			// recycled row, so the captured position always matches the row now shown.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logClick("Click : " + (position));
					// Switch first, then call toggleList; the list is visible whenever a row can
					// be tapped, so this call hides it.
					owner.switchVersion(floatValues[position]);
					owner.toggleList();
				}

			});
			// Returning true consumes every key event sent to the row view.
			mView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			return mView;
		}

		private void logClick(String msg) {
			Log.d("OnItemClick", msg);
		}

	}

}
