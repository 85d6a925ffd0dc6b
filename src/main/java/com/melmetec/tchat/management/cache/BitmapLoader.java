/*
 * Loads image files by path into an in-memory bitmap cache, decoding them on a pool of four
 * threads and posting results back through mainHandler. display binds the view to the url, then
 * either shows the cached bitmap or shows the default bitmap and queues a BitmapDecodeTask. That
 * task skips urls no view is bound to any more and decodes a downscaled bitmap. It stores the
 * bitmap with putBitmap and posts a BitmapDisplayTask that hands it to the callback. currentBytes
 * tracks the cache size, and trimming recycles the least recently used entries whose urls are
 * unbound.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @remark 图片加载类，提供图片的缓存机制，异步加载以及异步显示
 */

public class BitmapLoader {

	private static BitmapLoader instance;

	/**
	 * 线程池
	 */
	private ExecutorService executor;

	/**
	 * 默认图片，图片加载失败时显示
	 */
	Bitmap defaultBitmap = null;

	/**
	 * 图片缓存最大值
	 */
	private long maxBytes = 0;

	/**
	 * 当前缓存大小
	 */
	private long currentBytes = 0;

	/**
	 * 主线程的handler,用于把解码结果投递回主线程
	 */
	private Handler mainHandler;

	/**
	 * 图片缓存,其中key是图片的url或路径，value是bitmap对象
	 */
	private Map<String, Bitmap> bitmapCache;

	/**
	 * view和url的映射，主要是在剪枝的时候使用
	 */
	private Map<ImageView, String> viewUrls;

	/**
	 * 当前绑定的图片路径set
	 */
	Collection<String> boundUrls;

	/**
	 * Screen size in pixels, read once when the loader is built; the decode task divides image
	 * sides by these to scale its sample size.
	 */
	private int maxWidth;

	private int maxHeight;

	private BitmapLoader() {
		executor = Executors.newFixedThreadPool(4);
		boundUrls = null;
		mainHandler = new Handler();
		// Access-ordered (third argument true), so iteration runs from least to most recently used
		// and trimCache evicts from the front; because get also reorders the map, reads take the
		// lock too.
		bitmapCache = new LinkedHashMap<String, Bitmap>(200, 1.5f, true);
		viewUrls = Collections.synchronizedMap(new HashMap<ImageView, String>());
		this.maxWidth = UserSession.getScreenWidth();
		this.maxHeight = UserSession.getScreenHeight();
		try {
			defaultBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.icon_picview_default_image);
			// The cap is one eighth of the VM's maximum heap, e.g. a 256 MB heap gives 32 MB.
			maxBytes = ((int) Runtime.getRuntime().maxMemory() / 8);
		} catch (Exception ex) {

		}
	}

	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		synchronized (this) {
			return bitmapCache.get(url);
		}
	}

	public void putBitmap(String url, Bitmap bmp) {
		synchronized (this) {
			// A url already in the cache keeps its first bitmap; the new one is neither stored nor
			// counted.
			if (bitmapCache.containsKey(url)) {
				return;
			}

			bitmapCache.put(url, bmp);
			currentBytes += sizeOf(bmp);
			trimCache();
		}
	}

	public long sizeOf(Bitmap bitmap) {
		// Bytes held by the pixels, e.g. 100 rows of 400 bytes each give 40000; a null bitmap
		// counts as 0.
		return (bitmap == null) ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * The caller must hold the lock on the loader. Walks from the least recently used entry,
	 * recycling and removing unbound ones until the total is at or below maxBytes; entries bound
	 * to views are skipped, so the total can stay above the cap.
	 */
	private void trimCache() {
		if (currentBytes > maxBytes) {
			Iterator<Map.Entry<String, Bitmap>> entries = bitmapCache.entrySet().iterator();

			while (entries.hasNext()) {
				Map.Entry<String, Bitmap> entry = entries.next();
				if (isUnbound(entry.getKey())) {
					currentBytes -= sizeOf(entry.getValue());
					Bitmap bmp = entry.getValue();
					if (!bmp.isRecycled()) {
						bmp.recycle();
					}
					entries.remove();
					if (currentBytes <= maxBytes) {
						break;
					}
				}
			}
		}
	}

	/**
	 * True when there are no bindings or no view is bound to this url; the scan is linear in the
	 * number of bound views.
	 */
	protected boolean isUnbound(String url) {
		// return true if the key is not in the view bindings
		return !(viewUrls.size() > 0 && viewUrls.values().contains(url));
	}

	/**
	 * The inverse of isUnbound, so an empty binding map counts every url as still bound; the
	 * values view is also kept in boundUrls.
	 */
	protected boolean isStillBound(String url) {
		boolean rslt = true;
		synchronized (this) {
			if (viewUrls.size() > 0) {
				boundUrls = viewUrls.values();
				rslt = (boundUrls.contains(url));
			}
		}
		return rslt;
	}

	/**
	 * Recycles every cached bitmap, including ones a view may still display, and drops all
	 * bindings.
	 */
	public void clear() {
		for (Bitmap bmp : bitmapCache.values()) {
			if (null != bmp) {
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
		bitmapCache.clear();
		currentBytes = 0;
		viewUrls.clear();
		System.gc();
	}

	/**
	 * Unlike trimCache, this removes every unbound entry, whatever the total size.
	 */
	public void clearUnbound() {
		Iterator<Map.Entry<String, Bitmap>> entries = bitmapCache.entrySet().iterator();

		while (entries.hasNext()) {
			Map.Entry<String, Bitmap> entry = entries.next();
			if (isUnbound(entry.getKey())) {
				currentBytes -= sizeOf(entry.getValue());
				Bitmap bmp = entry.getValue();
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
				entries.remove();
			}
		}
		System.gc();
	}

	private void submitDecode(ImageView view, String url, BitmapCallback cb) {
		executor.submit(new BitmapDecodeTask(view, url, cb));
	}

	public void display(String url, ImageView view) {
		// Binding comes first so the decode task's isStillBound check finds this url.
		bindUrl(view, url);

		// 在缓存中获取图片
		Bitmap bmp = getBitmap(url);
		if (bmp != null) {
			// 如果图片已经缓存了，直接在View中显示图片
			view.setImageBitmap(bmp);
		} else {
			// 首先显示一个默认图片,并且创建一个异步的解析任务
			view.setImageBitmap(defaultBitmap);
			submitDecode(view, url, new TagCheckedImageCallback(this, view, url));
		}
	}

	/**
	 * 把一个View和一个url进行绑定,在显示图片的时候需要把View绑定url
	 * 
	 * @param iv
	 *            ImageView对象
	 * @param url
	 *            图片路径或者url
	 */
	public void bindUrl(ImageView iv, String url) {
		// A view holds one url; rebinding a reused view replaces its old url, so a queued decode
		// for the old url is skipped unless another view still holds it.
		viewUrls.put(iv, url);
	}

	class BitmapDecodeTask implements Runnable {

		private String url;
		BitmapCallback callback;
		private ImageView view;

		public BitmapDecodeTask(ImageView view, String url, BitmapCallback callback) {
			this.url = url;
			this.callback = callback;
			this.view = view;
		}

		@Override
		public void run() {
			// Checked when the task starts on a pool thread, not when it was queued.
			if (isStillBound(url)) {
				/* 得到图片 */
				Bitmap bmp = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image's width and height, without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, options);
				int width = options.outWidth;
				int height = options.outHeight;
				// Zero sizes mean the file could not be read as an image; nothing is posted and
				// the view keeps the default.
				if (width != 0 && height != 0) {
					// The sample size starts at 5 and is multiplied by the whole-number ratio of
					// the longer side to the matching screen side, e.g. a 4000x3000 image on a
					// 1080-wide screen gives 5 × 3 = 15.
					options.inSampleSize = 5;

					if (width > height) {
						if (width > maxWidth) {
							options.inSampleSize *= (width / maxWidth);
						}
					} else {
						if (height > maxHeight) {
							options.inSampleSize *= (height / maxHeight);
						}
					}

					options.inJustDecodeBounds = false;
					try {
						bmp = BitmapFactory.decodeFile(url, options);
						if (bmp != null) {
							// Cached before posting, so a later display of the same url finds it
							// without decoding.
							BitmapLoader.this.putBitmap(this.url, bmp); // 放入缓存中
							// 在主线程中运行用户的回调函数
							mainHandler.post(new BitmapDisplayTask(this, bmp));
						}
					} catch (OutOfMemoryError ooe) {
						// After an out-of-memory error, frees unbound bitmaps and queues the same
						// decode again only if something was freed.
						boolean freed;
						synchronized (BitmapLoader.this) {
							long before = currentBytes;
							BitmapLoader.this.trimCache();
							freed = currentBytes < before;
						}
						// If trimming freed nothing, the task ends and the view keeps the default
						// image.
						if (freed) {
							executor.submit(new BitmapDecodeTask(view, this.url, callback));
						}
					}
				}
			}
		}

	}
}
