/*
 * Benchmarks one of four crypto operations on a fixed sample text, repeated a user-entered number
 * of times: symmetric or SM9, encrypt or decrypt. The two spinner listeners store the chosen
 * positions in cipherType and operation. onClick reads the count into size and dispatches to one
 * test method, which sets startTime and endTime around its timed loop only. onClick then reads
 * those two fields to show the elapsed and average times. Decrypt tests first make their
 * ciphertext with one untimed encrypt call and a Base64 round trip, so only the decrypt calls are
 * measured; results go to standard output and failures to toasts.
 */
package com.melmetec.tchat.test.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.management.crypto.AppConfig;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.WiZipUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 加解密测试界面
 * 
 */
public class EncriptDecriptTest extends Activity implements OnClickListener {

	private EditText all_count; // 次数
	private TextView timeconsuming; // 耗时
	private TextView logprint; // 运行结果
	private Button determine; // 确定
	private Spinner cipherTypeSpinner; // 对称/非对称
	private Spinner operationSpinner; // 加密/解密
	/**
	 * Set by the test method just before and after its timed loop; if that method throws before
	 * setting them, onClick shows earlier values, or 0 on the first run.
	 */
	private long startTime; // 开始时间
	private long endTime; // 结束时间
	/**
	 * Repeat count for every timed loop, set on each click before dispatch; 0 or less makes the
	 * loops run zero times.
	 */
	int size; // 总次数
	/**
	 * Spinner positions, 0 or 1 once a selection is reported, in the order of ListCount and
	 * ListCode; -1 means nothing selected yet.
	 */
	int cipherType = -1;
	int operation = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_decript_test);
		findView();
	}

	private void findView() {
		cipherTypeSpinner = (Spinner) this.findViewById(R.id.logCount);
		operationSpinner = (Spinner) this.findViewById(R.id.logContent);
		all_count = (EditText) this.findViewById(R.id.all_count);
		determine = (Button) this.findViewById(R.id.determine);

		logprint = (TextView) this.findViewById(R.id.logprint);
		timeconsuming = (TextView) this.findViewById(R.id.timeconsuming);
		determine.setOnClickListener(this);

		String[] ListCount = new String[] { "对称", "非对称" };
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapterCt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				ListCount);
		// 设置下拉列表的风格
		adapterCt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cipherTypeSpinner.setAdapter(adapterCt);

		String[] ListCode = new String[] { "加密", "解密" };
		// 将可选内容与ArrayAdapter连接起来

		ArrayAdapter<String> adapterCs = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ListCode);
		adapterCs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operationSpinner.setAdapter(adapterCs);

		cipherTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cipherType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		operationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				operation = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine:
			if (TextUtils.isEmpty(all_count.getText().toString())) {
				PopupDialogManager.getInstance().showToast((Context) this, "次数必填!");
				return;
			}
			size = StringUtils.toInt(all_count.getText().toString());
			// With either position still -1, the break skips the timing display, so the click only
			// stores size.
			if (cipherType == -1 || operation == -1) {// 不做任何操作
				break;
			} else if (cipherType == 0 && operation == 0) {
				testDuichenEecrypt(); // 对称加密
			} else if (cipherType == 0 && operation == 1) {
				testDuichenDecrypt(); // 对称解密
			} else if (cipherType == 1 && operation == 0) {
				testFeiduichenEncript(); // 非对称加密
			} else if (cipherType == 1 && operation == 1) {
				testFeiduichenDncript(); // 非对称解密
			}

			logprint.setText("开始时间:" + startTime + "\t 结束时间:" + endTime);
			// Integer division makes m whole seconds and s the leftover milliseconds: 2500 ms
			// elapsed gives 2500*60/1000 = 150, 150/60 = 2, and s = 2500 - 2000 = 500.
			long m = ((endTime - startTime) * 60 / 1000) / 60;
			long s = ((endTime - startTime) - (m * 1000));
			// The average uses float division, so a size of 0 gives NaN or Infinity rather than
			// throwing.
			timeconsuming.setText("耗时" + m + "秒  " + s + "毫秒\n 平均每次耗时" + (float) (endTime - startTime) / size + "毫秒");
			break;
		}
	}

	// 对称加密
	public void testDuichenEecrypt() {
		byte[] needEncrypt = null;
		byte[] desOut = null;
		try {
			// The text is compressed before encrypting, and the decrypt test unzips its result, so
			// both work on WiZipUtil's compressed form.
			needEncrypt = WiZipUtil.zipString("hell张三~！@#￥%……&*（）——+world");

			startTime = System.currentTimeMillis();
			// Each pass encrypts the same input with the same key; only the last output is kept
			// and checked.
			for (int i = 0; i < size; i++) {
				desOut = CryptDecryptManagement.getInstance().cryptEncrypt(AppConfig.HEX_DIGITS_ALT, needEncrypt);
			}
			endTime = System.currentTimeMillis();

			String enString = Base64Codec.encode(desOut);
			if (enString == null) {
				Toast.makeText(EncriptDecriptTest.this, "对称解密失败 ", Toast.LENGTH_LONG).show();
				return;
			}
			/** 测试压缩Base64后的数据 */
			System.out.println("zipCry===" + enString);
		} catch (LORLEROException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 对称解密
	public void testDuichenDecrypt() {
		try {
			byte[] needEncrypt = WiZipUtil.zipString("hell张三~！@#￥%……&*（）——+world");

			// One untimed encryption supplies the ciphertext, passed through Base64 encode and
			// decode before the decryption is timed.
			byte[] desOut = CryptDecryptManagement.getInstance().cryptEncrypt(AppConfig.HEX_DIGITS_ALT, needEncrypt);
			String enString = Base64Codec.encode(desOut);
			if (enString != null) {
				byte[] base64DecoderStr = Base64Codec.decode(enString);
				byte[] result = null;
				startTime = System.currentTimeMillis();
				for (int i = 0; i < size; i++) {
					result = CryptDecryptManagement.getInstance().cryptDecrypt(AppConfig.HEX_DIGITS_ALT,
							base64DecoderStr);
				}
				endTime = System.currentTimeMillis();

				String result7 = WiZipUtil.unzipToString(result);
				if (result7 == null) {
					Toast.makeText(EncriptDecriptTest.this, "对称解密失败 ", Toast.LENGTH_LONG).show();
					return;
				}
				/** 解密的原始数据 **/
				System.out.println("result8===" + result7);
			}
		} catch (LORLEROException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 非对称SM9加密 */
	public void testFeiduichenEncript() {
		try {
			String needEncrypt = "hello world";
			// The identity bytes from index 1 become a String in the platform default charset to
			// serve as the SM9 ID; the decrypt test imports with the same index 1.
			byte[] ID = CryptDecryptManagement.getInstance().getPrivateBasicID(1);
			byte[] secMesOut = null;

			startTime = System.currentTimeMillis();
			for (int i = 0; i < size; i++) {
				secMesOut = CryptDecryptManagement.getInstance().cryptSM9ExportData(new String(ID),
						needEncrypt.getBytes());
			}
			endTime = System.currentTimeMillis();

			// secMesOut stays null when size is 0 or less, and this check turns that into the
			// failure toast instead of encoding null.
			String enString = secMesOut == null ? null : Base64Codec.encode(secMesOut);
			if (enString == null) {
				Toast.makeText(EncriptDecriptTest.this, "SM9加密失败 ", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("needencrypt==" + enString);
		} catch (LORLEROException e) {
			e.printStackTrace();
		}
	}

	/** 非对称SM9 解密 */
	public void testFeiduichenDncript() {
		try {
			byte[] ID = CryptDecryptManagement.getInstance().getPrivateBasicID(1);
			String needDecrypt = "hell0 world";
			byte[] secMesOut = CryptDecryptManagement.getInstance().cryptSM9ExportData(new String(ID),
					needDecrypt.getBytes());

			String enString = Base64Codec.encode(secMesOut);
			if (enString != null) {
				byte[] base64DecoderStrr = Base64Codec.decode(enString);
				byte[] result6 = null;

				startTime = System.currentTimeMillis();
				for (int i = 0; i < size; i++) {
					result6 = CryptDecryptManagement.getInstance().cryptSM9ImportData(1, base64DecoderStrr);
				}
				endTime = System.currentTimeMillis();

				// result6 is also null when size is 0 or less, since the loop never runs.
				if (result6 == null) {
					Toast.makeText(EncriptDecriptTest.this, "SM9解密失败 ", Toast.LENGTH_LONG).show();
					return;
				}
				/** 解密的原始数据 **/
				System.out.println("result6==" + new String(result6));
			}

		} catch (LORLEROException e) {
			e.printStackTrace();
		}
	}

}
