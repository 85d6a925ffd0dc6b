/*
 * Drives two screens against an AppServer that is created fresh before each test and stopped after
 * it, with a user registered and its login response saved to AppPreferences before any screen is
 * built. The home fragment's grid must fill from the server, and its first two items must open the
 * measuring web page and then a WebViewActivity. The hospital picker, given a province and city,
 * must load that city's hospitals and return the chosen one's name and id.
 */
package e2e;

import static e2e.AppServer.await;
import static e2e.AppServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.melmetec.tchat.fragment.SsIndexFragment;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.WebViewActivity;
import com.melmetec.tchats.ss.SsHospitalChoseActivity;
import com.melmetec.tchats.ss.healthmeasure.TCXYWebActivity;
import com.valtetro.yunkang.R;
import com.yk.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server's catalogue on the screens: the home grid's services and a city's hospitals in the picker. */
@RunWith(RobolectricTestRunner.class)
public class ServerCatalogueTest {
	private AppServer server;

	@Before
	public void start() throws Exception {
		server = new AppServer();
		AppPreferences.saveLoginResponse(server.register("13900000003", "老郭"));
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void homeGridOpensTheMeasuringPageAndTheCommunity() throws Exception {
		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		// The fragment sits under android.R.id.content of a bare FragmentActivity, and commit() is
		// asynchronous, so the grid is looked up only inside the await below.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SsIndexFragment()).commit();
		// The grid's items arrive from the server after the fragment starts, so the test waits
		// until the view exists and holds at least one item before clicking.
		await(() -> home.findViewById(R.id.gview) != null && ((GridView) home.findViewById(R.id.gview)).getCount() > 0);
		GridView grid = (GridView) home.findViewById(R.id.gview);
		// Item 0 must start TCXYWebActivity with a url extra that carries the session token as a
		// query parameter; item 1 must start WebViewActivity.
		grid.performItemClick(null, 0, 0);
		String page = next(home, TCXYWebActivity.class).getStringExtra("url");
		assertTrue(page, page.contains("/hpm.html?token="));
		grid.performItemClick(null, 1, 1);
		next(home, WebViewActivity.class);
	}

	@Test
	public void pickerListsTheHospitalsOfTheCity() throws Exception {
		Intent city = new Intent().putExtra("province", "广东").putExtra("city", "深圳");
		SsHospitalChoseActivity picker = Robolectric.buildActivity(SsHospitalChoseActivity.class, city).setup().get();
		WheelView wheel = (WheelView) picker.findViewById(R.id.id_province);
		// Asking for item 9 is repeated until the wheel accepts any nonzero item, which needs the
		// hospitals to have loaded; the item it settles on is then pinned at 1.
		await(() -> {
			wheel.setCurrentItem(9);
			return wheel.getCurrentItem() > 0;
		});
		assertEquals(1, wheel.getCurrentItem());
		// returnChoose is called with null for its view argument; the result intent must carry the
		// hospital at item 1, by name and by id.
		picker.returnChoose(null);
		assertEquals("深圳市中医院", shadowOf(picker).getResultIntent().getStringExtra("value"));
		assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("hospitalId"));
	}
}
