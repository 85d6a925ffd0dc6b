package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MessageDetailAdapter;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @remark 保存应用处理工程中共享的对象和变量
 */

public class MemoryCache implements CacheKeys
{
	private final static String LOG_TAG = "MemoryCache";

	private static MemoryCache instance = null;

	public static final String VALUE_ENABLED = "1";

	/** Data that should be retained whenever the application runs. */
	public final static int TYPE_PERSISTENT = 1;

	/** Data that should be retained while the app is in the foreground. */
	public final static int TYPE_SESSION = 2;

	/** Data bound to a view that have scrolled out of visual range. */
	public final static int TYPE_UNBOUND = 3;

	/** Data that should be retained only as long as the view is bound. */
	public final static int TYPE_TEMPORARY = 4;

	/**
	 * cache data
	 */
	private Map<String, Object> objectCache;

	/**
	 * cache parameters
	 */
	private Map<String, Object> paramCache;

	/** The map that holds the images downloaded by the image cache. */
	private Map<String, CacheEntry> bitmapCache;

	/** The set of active views used when managing the memory cache. */
	private Map<View, String> viewKeys;

	/** The current size of the image cache in bytes. */
	private long currentBytes;

	/** The maximum size of the cache in bytes. */
	private long maxBytes;

	/** user loadHistory flag */
	private Map<String, Boolean> groupQueryFlags = new HashMap<String, Boolean>();

	/** The maximum number of cycles that a request can remain in the cache. */
	private int maxAge = 1000;

	/** The ages of tracked requests. */
	private Map<Long, Integer> pendingRequestAges;

	/** The ages of tracked responses. */
	private Map<Long, Integer> pendingResponseAges;

	private Timer cleanupTimer;

	private TimerTask cleanupTask;

	private LinkedList<View> spareViews;

	private HashSet<View> pendingViews;

	private ArrayList<String> keysToRemove;

	private ViewGroup listParent;

	private MemoryCache()
	{
		// Access-ordered LinkedHashMaps (third argument true) keep the least recently used entry
		// at the head, so iteration order changes on every get.
		objectCache = Collections
				.synchronizedMap(new LinkedHashMap<String, Object>(20,
						(float) 1.5, true));
		paramCache = Collections
				.synchronizedMap(new LinkedHashMap<String, Object>(20,
						(float) 1.5, true));
		bitmapCache = Collections
				.synchronizedMap(new LinkedHashMap<String, CacheEntry>(30,
						(float) 1.5, true));
		viewKeys = Collections.synchronizedMap(new HashMap<View, String>());
		currentBytes = 0L;
		maxBytes = 1000000L;
		cleanupTimer = null;
		cleanupTask = null;
		pendingRequestAges = Collections
				.synchronizedMap(new HashMap<Long, Integer>());
		pendingResponseAges = Collections
				.synchronizedMap(new HashMap<Long, Integer>());
		spareViews = new LinkedList<View>();
		pendingViews = new HashSet<View>();
		keysToRemove = new ArrayList<String>();
		listParent = null;

		// Overrides the 1000000 set above: the budget becomes one eighth of the heap limit, e.g.
		// 64 MB of heap gives 8 MB.
		this.setMaxSize(Runtime.getRuntime().maxMemory() / 8);
	}

	/**
	 * set user login loadHistory flag
	 * 
	 * @param groupId
	 * @param flag
	 */
	public void setGroupQueried(String groupId, boolean flag)
	{
		if (!TextUtils.isEmpty(groupId))
		{
			groupQueryFlags.put(groupId, flag);
		}
	}

	/**
	 * if group has been queried history
	 * 
	 * @param groupId
	 * @return
	 */
	public boolean isGroupQueried(String groupId)
	{
		// An unknown or never-set id reads as false.
		Boolean result = false;
		if (groupQueryFlags.containsKey(groupId))
		{
			result = groupQueryFlags.get(groupId);
		}
		return result;
	}

	/**
	 * clear group query
	 * 
	 * @param groupId
	 */
	public void clearGroupQuery(String groupId)
	{

		if (groupQueryFlags.containsKey(groupId))
		{
			groupQueryFlags.remove(groupId);
		}
		Logger.info("devtag", "remove group query!");
	}

	/**
	 * get the MemoryCache instance.
	 */
	public static MemoryCache getInstance()
	{
		// Lazy singleton with no locking; two threads calling first at once can each build an
		// instance.
		if (instance == null)
		{
			instance = new MemoryCache();
		}
		return instance;
	}

	/**
	 * 设置缓存可使用的最大值.
	 */
	public void setMaxSize(long size)
	{
		maxBytes = size;
		Log.i(LOG_TAG, "MemoryCache will use up to " + maxBytes / 1024. / 1024.
				+ "MB");
	}

	/**
	 * 获取指定字符串所对应的图片
	 */
	public Bitmap getBitmap(String url)
	{
		Bitmap bitmap = null;

		// 如果图片缓存中不包含key为url对应的图片信息
		if (!bitmapCache.containsKey(url))
		{
			return bitmap;
		}

		// 获取bitmap对应的缓存对象
		CacheEntry entry = bitmapCache.get(url);
		bitmap = entry.getBitmap();

		// 如果bitmap为空或者已经被回收了，那么把他从缓存移除并返回null
		if (bitmap == null || bitmap.isRecycled())
		{
			bitmapCache.remove(url);
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * 存储图片信息到缓存中
	 * 
	 * @param type
	 *            存储类型
	 * @param url
	 *            关键字
	 * @param bitmap
	 *            图片
	 */
	public void putBitmap(int type, String url, Bitmap bitmap)
	{
		if (TextUtils.isEmpty(url))
			return;
		// A second put for the same url is ignored and the first bitmap is kept, so currentBytes
		// counts each key once.
		if (bitmapCache.containsKey(url))
		{
			return;
		}
		bitmapCache.put(url, new CacheEntry(type, bitmap, url));
		// The size is added before trimming so the new bitmap counts toward the limit at once.
		currentBytes += sizeOf(bitmap);
		trimCache();
	}

	/**
	 * Bind a view to a data key (examples: send nodes, file names).
	 * 
	 * @param view
	 *            the view
	 * @param key
	 *            the hash key of the data
	 */
	public void bindView(View view, String key)
	{
		this.viewKeys.put(view, key);
	}

	/**
	 * Clear all bitmaps that are not of the persistent type, and drop all
	 * view bindings.
	 */
	public void clearUnpinnedBitmaps()
	{
		keysToRemove.clear();
		// Keys are collected first and removed afterwards, because removing while iterating
		// values() would throw a ConcurrentModificationException.
		for (CacheEntry entry : bitmapCache.values())
		{
			if (entry != null)
			{
				if (entry.getType() != TYPE_PERSISTENT)
				{
					if (entry.getBitmap().isRecycled() == false)
					{
						keysToRemove.add(entry.getKey());
					}
				}
			}
		}
		// View bindings are dropped after recycling, so every unpinned entry is removed whether or
		// not a view was bound to it.
		recycleBitmaps(keysToRemove);
		viewKeys.clear();
	}

	/**
	 * Clear data of the temporary type.
	 */
	public void clearTemporaryBitmaps()
	{
		keysToRemove.clear();
		for (CacheEntry entry : bitmapCache.values())
		{
			if (entry != null)
			{
				if (entry.getType() == TYPE_TEMPORARY)
				{
					if (entry.getBitmap().isRecycled() == false)
					{
						keysToRemove.add(entry.getKey());
					}
				}
			}
		}
		recycleBitmaps(keysToRemove);
	}

	/**
	 * Clear session data that isn't bound to a view.
	 */
	public void clearUnboundBitmaps()
	{

		keysToRemove.clear();
		for (CacheEntry entry : bitmapCache.values())
		{
			if (entry != null)
			{
				if (entry.getType() == TYPE_SESSION)
				{
					// Session entries still bound to a view are kept; only unbound ones are
					// recycled.
					if (!entry.getBitmap().isRecycled()
							&& isUnbound(entry.getKey()))
					{
						keysToRemove.add(entry.getKey());
					}
				}
			}
		}
		recycleBitmaps(keysToRemove);
	}

	private void recycleBitmaps(ArrayList<String> keysToDelete)
	{
		for (String key : keysToDelete)
		{

			CacheEntry cacheEntry = bitmapCache.get(key);

			bitmapCache.remove(key);

			Bitmap b = cacheEntry.getBitmap();
			// The byte count is clamped at zero so it can never go negative when entries were
			// counted differently.
			currentBytes -= sizeOf(b);
			if (currentBytes <= 0)
				currentBytes = 0;
			if (!(null == b) && !b.isRecycled())
			{
				b.recycle();
			}
		}

		// Requests a collection after recycling, even when the key list is empty.
		System.gc();
	}

	protected boolean isUnbound(String key)
	{
		// return true if the key is not in the view bindings
		return !(this.viewKeys.size() > 0 && this.viewKeys.values().contains(
				key));
	}

	public long sizeOf(Bitmap bitmap)
	{
		// Uses row bytes times height, e.g. 100 px wide ARGB_8888 (400 row bytes) by 50 rows gives
		// 20000 bytes.
		return (bitmap == null) ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Trim the cache if needed to bring it back under the max size.
	 */
	private void trimCache()
	{
		Log.i(LOG_TAG, "cache size=" + currentBytes + " length="
				+ bitmapCache.size());
		// Eviction runs only over the limit and walks from least to most recently used, skipping
		// persistent and view-bound entries; it stops once the size is back under maxBytes.
		if (currentBytes > maxBytes)
		{
			// least recently used data at the head
			Iterator<Map.Entry<String, CacheEntry>> entries = bitmapCache
					.entrySet().iterator();
			while (entries.hasNext())
			{
				Map.Entry<String, CacheEntry> entry = entries.next();
				if (entry != null)
				{
					if (entry.getValue().getType() != TYPE_PERSISTENT)
					{
						if (isUnbound(entry.getValue().getKey()))
						{
							Bitmap bitmap = entry.getValue().getBitmap();
							currentBytes -= sizeOf(bitmap);
							// Removes through the iterator so the ongoing walk stays valid.
							entries.remove();
							if (bitmap != null && !bitmap.isRecycled())
								bitmap.recycle();
							if (currentBytes <= maxBytes)
								break;
						}
					}
				}
			}
			Log.i(LOG_TAG, "Clean cache. New size " + bitmapCache.size());
		}
	}

	/**
	 * Get the object from the memory cache by key. Some keys are read from the
	 * login data; all others are looked up in the cache. If the data is not found with the specified key, a null value is
	 * returned.
	 * 
	 * @param dataKey
	 *            the key
	 * @return the data object
	 */
	public Object getValue(String dataKey)
	{
		Object result = null;
		// These keys are read live from the login data and never come from the cache; putValue on
		// them has no effect on reads. The chat server's host and port come from the cache, where
		// WiParam.loadConfig put them from the config file.
		switch (dataKey)
		{
		case CacheKeys.USER_ID:
			result = AppPreferences.getLoginResponse().getData().getUserId();
			return result;
		case CacheKeys.LOGIN_PARAM:
			result = AppPreferences.getLoginResponse().getData()
					.getLgParamJSONObject();
			return result;
		case CacheKeys.TOKEN:
			Token token = new Token();
			LoginResponse.LoginResponseData.Token tokenTmp = AppPreferences
					.getLoginResponse().getData().getToken();
			token.setAppId(tokenTmp.getAppId());
			token.setExptime(tokenTmp.getExptime());
			token.setMstpID(tokenTmp.getMstpId());
			token.setSignature(tokenTmp.getSignature());
			// The creation time must be a numeric string or parseLong throws.
			token.setCreationTime(Long.parseLong(tokenTmp.getCreationTime()));
			result = token;
			return result;
		default:
			break;
		}

		// The registry picks which of the two maps stores a key; unregistered keys go to
		// objectCache.
		if (PARAM_TYPE_GLOBAL == CacheParamRegistry
				.getParamType(dataKey))
		{
			if (paramCache.containsKey(dataKey))
			{
				result = paramCache.get(dataKey);
			}
		}
		else
		{
			if (objectCache.containsKey(dataKey))
			{
				result = objectCache.get(dataKey);
			}
		}
		return result;
	}

	private Token buildToken()
	{
		Token token = new Token();
		LoginResponse.LoginResponseData.Token tokenTmp = AppPreferences
				.getLoginResponse().getData().getToken();
		token.setAppId(tokenTmp.getAppId());
		token.setExptime(tokenTmp.getExptime());
		token.setMstpID(tokenTmp.getMstpId());
		token.setSignature(tokenTmp.getSignature());
		token.setCreationTime(Long.parseLong(tokenTmp.getCreationTime()));

		return token;
	}

	/**
	 * Put an object into the cache.
	 * 
	 * @param objectKey
	 * @param obj
	 */
	public void putValue(String objectKey, Object obj)
	{
		if (PARAM_TYPE_GLOBAL == CacheParamRegistry
				.getParamType(objectKey))
		{
			paramCache.put(objectKey, obj);
		}
		else
		{
			objectCache.put(objectKey, obj);
		}
	}

	/**
	 * Remove an object from the cache.
	 * 
	 * @param objectKey
	 */
	public void removeValue(String objectKey)
	{
		if (PARAM_TYPE_GLOBAL == CacheParamRegistry
				.getParamType(objectKey))
		{
			paramCache.remove(objectKey);
		}
		else
		{
			objectCache.remove(objectKey);
		}
	}

	public void clearAll()
	{
		paramCache.clear();
		objectCache.clear();
	}

	/**
	 * Put an id into session cache, keyed by its string form.
	 * 
	 * @param helpId
	 */
	public void putById(long helpId)
	{
		objectCache.put(String.valueOf(helpId), helpId);
	}

	public Object getById(long helpId)
	{
		if (objectCache.containsKey(String.valueOf(helpId)))
		{
			return objectCache.get(String.valueOf(helpId));
		}
		else
		{
			return null;
		}
	}

	private synchronized void startCleanupTimer()
	{
		if (cleanupTask == null)
		{
			cleanupTask = new CacheCleanupTask();
		}
		if (cleanupTimer == null)
		{
			cleanupTimer = new Timer();
			// Ticks every 1000 ms from now; with maxAge 1000 an entry lives about 1000 seconds.
			cleanupTimer.schedule(cleanupTask, 0, 1000);
		}
	}

	/**
	 * Push an outgoing request onto the aged stack.
	 * 
	 * @param requestId
	 *            the request ID
	 */
	public void trackRequest(long requestId)
	{
		// Re-tracking an id already present keeps its current age rather than resetting it.
		if (!pendingRequestAges.containsKey(requestId))
		{
			pendingRequestAges.put(requestId, 0);
			startCleanupTimer();
		}
	}

	/**
	 * Push an incoming response onto the aged stack.
	 * 
	 * @param requestId
	 *            the request ID
	 */
	public void trackResponse(long requestId)
	{
		if (!pendingResponseAges.containsKey(requestId))
		{
			pendingResponseAges.put(requestId, 0);
			startCleanupTimer();
		}
	}

	public int popRequestAge(long requestId)
	{
		// An untracked id returns age 0, the same as one just tracked.
		int age = 0;
		if (!pendingRequestAges.containsKey(requestId))
		{
		}
		else
		{
			age = pendingRequestAges.get(requestId);
			pendingRequestAges.remove(requestId);
		}
		return age;
	}

	public void removeRequestAge(long requestId)
	{
		pendingRequestAges.remove(requestId);
	}

	public int popResponseAge(long requestId)
	{
		int age = 0;
		if (!pendingResponseAges.containsKey(requestId))
		{
		}
		else
		{
			age = pendingResponseAges.get(requestId);
			pendingResponseAges.remove(requestId);
		}
		return age;
	}

	public void removeResponseAge(long requestId)
	{
		pendingResponseAges.remove(requestId);
	}

	public void release()
	{
		bitmapCache.clear();
		currentBytes = 0;
		objectCache.clear();
		if (cleanupTimer != null)
		{
			cleanupTimer.cancel();
			cleanupTimer = null;
			cleanupTask = null;
		}
		pendingRequestAges.clear();
		pendingResponseAges.clear();
	}

	public Object get(String dataKey)
	{
		return getValue(dataKey);
	}

	/** The value of an Integer key, 0 when it is not set. */
	public int getIntValue(String dataKey)
	{
		Object value = getValue(dataKey);
		return value instanceof Integer ? (Integer) value : 0;
	}

	/** Drops the bitmaps that are not pinned. */
	public void clear()
	{
		clearUnpinnedBitmaps();
	}

	/** Drops the bitmaps no view shows. */
	public void trim()
	{
		clearUnboundBitmaps();
	}

	public boolean hasGroupMembers(String groupId)
	{
		return isGroupQueried(groupId);
	}

	/** How many open chat screens hold a conversation's cache. */
	private Map<String, Integer> cacheHolds = new HashMap<String, Integer>();

	private synchronized int addHold(String key, int delta)
	{
		Integer count = cacheHolds.get(key);
		int result = Math.max(0, (count == null ? 0 : count) + delta);
		cacheHolds.put(key, result);
		return result;
	}

	public int loadChatCache(long conversationId)
	{
		return addHold("chat" + conversationId, 0);
	}

	public void holdChatCache(long conversationId)
	{
		addHold("chat" + conversationId, 1);
	}

	public void releaseChatCache(long conversationId)
	{
		addHold("chat" + conversationId, -1);
	}

	public int loadGroupCache(long groupId)
	{
		return addHold("group" + groupId, 0);
	}

	public void holdGroupCache(long groupId)
	{
		addHold("group" + groupId, 1);
	}

	public void releaseGroupCache(long groupId)
	{
		addHold("group" + groupId, -1);
	}

	public void removeConvertUrl()
	{
		objectCache.remove(CONVERT_CHAT_MESSAGE_URL);
	}

	/**
	 * Age the items in the request or response stack. Increment the age of each
	 * entry and remove the first one that reaches the max age.
	 * 
	 * @param isAgingResponses
	 *            true if aging responses, false if requests
	 */
	private void ageEntries(boolean isAgingResponses)
	{
		Map<Long, Integer> ageStack = isAgingResponses ? pendingResponseAges
				: pendingRequestAges;
		Set<Long> keys = ageStack.keySet();

		// A plain for-each is safe here only because the loop breaks straight after the single
		// remove; removing more than one would throw.
		synchronized (ageStack)
		{
			for (Long id : keys)
			{
				int newAge = ageStack.get(id) + 1;
				if (newAge >= maxAge)
				{
					// 清除对应的请求，但是只只清除一个
					ageStack.remove(id);
					break;
				}
				else
				{
					ageStack.put(id, newAge);
				}
			}
		}
	}

	/**
	 * Age cached requests.
	 */
	private void ageRequests()
	{
		ageEntries(false);
	}

	/**
	 * Age cached responses.
	 */
	private void ageResponses()
	{
		ageEntries(true);
	}

	public void addSpareView(View v)
	{
		if (!pendingViews.contains(v))
		{
			pendingViews.add(v);
		}
	}

	/**
	 * Take the first spare view.
	 * 
	 * @return the view or null if there is no spare view
	 */
	public View takeSpareView()
	{
		// Hands out views in the order they were added.
		if (spareViews.size() <= 0)
		{
			return null;
		}
		View v = spareViews.get(0);
		spareViews.remove(0);
		return v;
	}

	/**
	 * Remember the list parent and post a task to the main handler that
	 * inflates the spare views.
	 * 
	 * @param listParent
	 *            the parent view
	 */
	public void prepareSpareViews(ViewGroup listParent)
	{
		this.listParent = listParent;
		// Inflation is posted to the main thread because views must be created there.
		App.mainHandler.post(new ViewRecycleTask(this));
	}

	/**
	 * Inflate a message row for each pending view and move the pending views
	 * to the spare views.
	 */
	final void inflateSpareViews()
	{
		spareViews.clear();
		System.gc();
		// One row is inflated per pending view and set up with a holder, but it is the pending
		// view itself that goes into spareViews.
		for (View v : pendingViews)
		{
			if (listParent != null)
			{
				MessageDetailAdapter.ViewHolder viewHolder = new MessageDetailAdapter.ViewHolder();

				LayoutInflater inflater = LayoutInflater.from(App
						.getAppContext());
				final View root = inflater.inflate(
						R.layout.item_msg_text, listParent, false);
				if (root == null)
					continue;

				bindViewHolder(root, viewHolder);
				spareViews.add(v);
			}
		}
		pendingViews.clear();
		// Pending views are refilled from the spare list, so the next call inflates for them
		// again.
		pendingViews.addAll(spareViews);
	}

	private void bindViewHolder(View view, MessageDetailAdapter.ViewHolder holder)
	{
		holder.leftStub = (ViewStub) view.findViewById(R.id.leftStub);
		holder.rightStub = (ViewStub) view.findViewById(R.id.rightStub);
		holder.centerLayout = (LinearLayout) view
				.findViewById(R.id.centerLayout);
		holder.sendTimeText = (TextView) view
				.findViewById(R.id.sendtime);
		holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rLayout);
		holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
		holder.withdrawText = (TextView) view.findViewById(R.id.mWithdraw);
		view.setTag(holder);
		holder.isBound = false;
	}

	/**
	 * This class is used to hold an entry in a memory cache.
	 */
	static class CacheEntry
	{
		/** The retention type of the data. */
		private int type;

		/** The key used to identify the cached data. */
		private String key;

		/** The bitmap stored in the cache entry. */
		private Bitmap bitmap;

		/**
		 * Constructor for the cache entry.
		 * 
		 * @param type
		 *            the retention type
		 * @param bitmap
		 *            the bitmap to cache
		 * 
		 * @see TYPE_PERSISTENT
		 * @see TYPE_SESSION
		 * @see TYPE_TEMPORARY
		 */
		public CacheEntry(int type, Bitmap bitmap, String key)
		{
			this.type = type;
			this.bitmap = bitmap;
			this.key = key;
		}

		/**
		 * @return the type
		 */
		public int getType()
		{
			return type;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(int type)
		{
			this.type = type;
		}

		/**
		 * @return the bitmap
		 */
		public Bitmap getBitmap()
		{
			return bitmap;
		}

		/**
		 * @param bitmap
		 *            the bitmap to set
		 */
		public void setBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		/**
		 * @return the key
		 */
		public String getKey()
		{
			return key;
		}

		/**
		 * @param key
		 *            the key to set
		 */
		public void setKey(String key)
		{
			this.key = key;
		}
	}

	/**
	 * 缓存时序清理.
	 */
	public class CacheCleanupTask extends TimerTask
	{
		@Override
		public void run()
		{

			synchronized (MemoryCache.this)
			{
				if (pendingRequestAges.size() == 0
						&& pendingResponseAges.size() == 0)
				{
					// The timer stops itself once nothing is tracked; the next trackRequest or
					// trackResponse starts a new one.
					cleanupTimer.cancel();
					cleanupTimer = null;
					cleanupTask.cancel();
					cleanupTask = null;
				}
				else
				{
					// Each tick ages requests, then responses; each pass removes at most one expired
					// id.
					ageRequests();
					ageResponses();
				}
			}
		}
	}

}
