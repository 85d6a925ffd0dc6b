/*
 * A bottom-anchored picker that lets the user choose one hospital for a province and city passed
 * in the launching intent. onCreate reads both extras and starts QueryHospitalsRequest with a
 * HospitalChoseResponseCallback bound to this activity. Each wheel change copies the name and id
 * at the current index into selectedName and selectedId. returnChoose hands that pair back as the
 * result and closes the screen.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmetec.tchat.http.ss.request.QueryHospitalsRequest;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;
import com.yk.wheel.widget.OnWheelChangedListener;
import com.yk.wheel.widget.WheelView;

public class SsHospitalChoseActivity extends BaseActivity implements OnWheelChangedListener {

	WheelView hospitalWheel;
	
	private String province;
	private String city;
	
	String selectedName;
	String selectedId;
	/**
	 * Parallel to hospitalIds: onChanged reads both arrays at the wheel's current index, so they
	 * must be the same length and in the same order.
	 */
	String[] hospitalNames;
	String[] hospitalIds;
	public static final int RESULT_CODE = 100;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_hospital);
		Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity=Gravity.BOTTOM;
        window.setAttributes(wl);
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
		hospitalWheel = (WheelView) findViewById(R.id.id_province);
		loadHospitals();
		// The listener is added after the request is sent, so selectedName and selectedId stay
		// null until the user first moves the wheel.
		hospitalWheel.addChangingListener(this);
		hospitalWheel.setVisibleItems(5);
		
	}

	private void loadHospitals() {
		QueryHospitalsRequest request = new QueryHospitalsRequest(province, city, new HospitalChoseResponseCallback(this));
		request.send();
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int index = hospitalWheel.getCurrentItem();
		selectedName = hospitalNames[index];
		selectedId = hospitalIds[index];
	}
	
	public void returnChoose(View view) {
		Intent intent = new Intent();
		// 7 is the same value as SsModifyApplyInfoActivity.TYPE_HOSPITAL, so the receiver can
		// handle this result like a hospital edit.
		intent.putExtra("editType", 7);
		intent.putExtra("value", selectedName);
		intent.putExtra("hospitalId", selectedId);
		// The result code is RESULT_CODE (100), not RESULT_OK, so the caller must check for 100.
		setResult(RESULT_CODE, intent);
		Logger.log("Test", "choose class" + selectedName);
		finish();
	}
	
}
