/*
 * Tests report upload and the report queries against a LocalServer. setUp starts the server,
 * points the SDK's base URL at it and initialises RequestManager before any request is made.
 * into() wraps a list in a callback that adds successes to the list and failure messages to
 * errors; await polls the main looper until either fills. One test uploads a report and finds it
 * by date and by id; the other captures the finished Volley request to check the uploaded result
 * JSON.
 */
package com.solrono.sdk.measureoperationapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.bean.MemberReportByDateListResult;
import com.solrono.sdk.module.http.IDataCallback;
import com.solrono.sdk.module.http.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The report server on the local server, from behind the SDK's key check: upload, then the
 * queries by date and by id.
 */
@RunWith(RobolectricTestRunner.class)
public class PhyExamManagerTest {
	private LocalServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every callback of a test, so any failure ends whichever await is pending.
	 */
	private final List<String> errors = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new LocalServer(0, 0, 0);
		Url.setBaseUrl("http://127.0.0.1:" + server.restPort() + "/");
		RequestManager.init(app);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Up to 200 rounds of 50 ms, about ten seconds, stopping early on a result or any error; it
	 * then fails with the errors in the message or returns the first result.
	 */
	private <T> T await(List<T> box) throws InterruptedException {
		for (int i = 0; i < 200 && box.isEmpty() && errors.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no answer " + errors, box.isEmpty());
		return box.get(0);
	}

	private <T> IDataCallback<T> into(final List<T> box) {
		return new IDataCallback<T>() {
			@Override
			public void onSuccess(T t) {
				box.add(t);
			}

			@Override
			public void onFail(String errMsg, int rct) {
				errors.add(errMsg);
			}
		};
	}

	@Test
	public void uploadedReportIsFoundByDateAndById() throws Exception {
		List<HealthReportMainResult> saved = new ArrayList<HealthReportMainResult>();
		// The three parts of "80|120|72" come back on the report: getSSY gives 120, and the later
		// query by id gives pulse 72.
		PhyExamManager.getInstance().saveReport(into(saved), "u7", "android", "com.valtetro.yunkang", "",
				"80|120|72", "0a0b", "", "dvn0000001#001122334455", "0c0d", "r1", app);
		HealthReportMainResult report = await(saved);
		assertTrue(errors.toString(), report.success);
		assertEquals("r1", report.data.id);
		assertEquals("120", report.data.getSSY());

		// the queries send the service key the (refused) start read from the manifest
		MeasureOperationApi api = MeasureOperationApi.getInstance();
		// Runs the SDK's start in test mode, which is refused; setThirdUserId then selects whose
		// reports the queries return, here the uploader u7.
		api.initial(app, Model.testMode, null);
		api.setThirdUserId("u7");
		List<MemberReportByDateListResult> pages = new ArrayList<MemberReportByDateListResult>();
		// The arguments come back as pageSize 10 and currentPage 1.
		api.getReportByDate(10, 1, into(pages));
		MemberReportByDateListResult page = await(pages);
		assertEquals(1, page.data.currentPage);
		assertEquals(10, page.data.pageSize);
		assertEquals("r1", page.data.dataList.get(0).id);

		List<HealthReportMainResult> found = new ArrayList<HealthReportMainResult>();
		api.getReportById("r1", into(found));
		assertEquals("72", await(found).data.pulse);
	}

	@Test
	public void uploadCarriesTheFeatureCodeInItsResult() throws Exception {
		final List<Request<?>> sent = new ArrayList<Request<?>>();
		// Registered before the upload, so the upload request is the first finished request
		// recorded.
		RequestManager.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				sent.add(request);
			}
		});
		List<HealthReportMainResult> saved = new ArrayList<HealthReportMainResult>();
		PhyExamManager.getInstance().saveReport(into(saved), "u8", "android", "com.valtetro.yunkang", "",
				"80|120|72", "0a0b", "f1", "dvn0000001#001122334455", "0c0d", "r2", app);
		assertTrue(errors.toString(), await(saved).success);
		String result = ((SaveReportRequest) sent.get(0)).getParams().get("resultjson");
		// The feature argument "f1" must appear in the resultjson parameter the upload sent.
		assertTrue(result, result.contains("\"feature\":\"f1\""));
	}
}
