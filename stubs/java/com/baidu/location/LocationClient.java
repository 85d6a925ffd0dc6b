package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's client. There is no positioning service here: each
 * start() or requestLocation() hands the listeners one fix read from the settings in
 * assets/config.properties (location.latitude, location.longitude, location.country,
 * location.province, location.city, location.district, location.address), or null when
 * no latitude is set.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here. The Baidu SDK applies it, so a scan span of 1000 ms or more
	 * there keeps sending a fix at that interval.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = readLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
		return 0;
	}

	private BDLocation readLocation() {
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			try {
				p.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		String lat = p.getProperty("location.latitude");
		if (lat == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(lat.trim());
		location.longitude = Double.parseDouble(p.getProperty("location.longitude", "0").trim());
		location.country = p.getProperty("location.country");
		location.province = p.getProperty("location.province");
		location.city = p.getProperty("location.city");
		location.district = p.getProperty("location.district");
		location.addrStr = p.getProperty("location.address");
		return location;
	}
}
