package com.melmetec.tchat.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

/**
 * Keeps the last loaded list so a restart delivers it again without reloading.
 */
public abstract class AbstractListLoader<D> extends AsyncTaskLoader{
	List<D> data;
	public AbstractListLoader(Context context){
		super(context);
	}
	
	@Override
	public void deliverResult(Object data) {
		setData((List<D>)data);
	}

	@Override
	public Object loadInBackground() {
		return loadData();
	}

	public void setData(List<D> data) {
		// This empty isReset check has no effect.
		if(isReset()){}
		this.data = data;
		// Results are delivered only while the loader is started.
		if(isStarted()){
			super.deliverResult(data);
		}
	}
	
	/**
	 * 要子类提供加载数据的操作
	 */
	public abstract List<D> loadData();
	
	@Override
	public void onStartLoading() {
		if(data!=null){
			setData(data);
		}
		// Reload only on a content change or when nothing has been loaded yet.
		if(takeContentChanged()||data==null){
			forceLoad();
		}
	}

}
