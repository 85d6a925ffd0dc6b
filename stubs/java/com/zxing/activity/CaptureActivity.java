package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR scan screen of the zxing Android client (com.zxing.activity). The
 * camera is a device that is not here: no frame is decoded, so the screen closes at once
 * with RESULT_CANCELED and no "result" extra, as a scan the user backs out of.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
