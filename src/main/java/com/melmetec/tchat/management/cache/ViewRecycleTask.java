package com.melmetec.tchat.management.cache;

/**
 * This task inflates the spare views of the memory cache.
 */
class ViewRecycleTask implements Runnable
{
	final MemoryCache owner;

	/**
	 * Constructor.
	 */
	ViewRecycleTask(MemoryCache owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Runs on the main handler thread.
		owner.inflateSpareViews();
	}
}
