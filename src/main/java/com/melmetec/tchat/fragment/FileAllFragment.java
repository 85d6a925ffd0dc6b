/*
 * Hosts a FileLayout browser and makes Back walk up its path history: isBackHandled pops the last
 * path and opens the one before it, and once the last path equals the root directory it returns
 * false so the host handles Back.
 */
package com.melmetec.tchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.view.FileLayout;
import com.valtetro.yunkang.R;

/**
 * 文件搜索 Fragment
 *
 */
public class FileAllFragment extends BaseFragment {

	private View rootView;
	private FileLayout fileLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_file_all, null);

		this.bindViews();
		return rootView;
	}

	private void bindViews() {
		fileLayout = (FileLayout) rootView.findViewById(R.id.file_search);
	}

	/**
	 * 处理返回
	 */
	@Override
	public boolean isBackHandled() {
		boolean isBackHandled = false;

		if (fileLayout.getLastPath().equals(fileLayout.rootDir.getAbsolutePath())) {
			isBackHandled = false;
		} else {
			fileLayout.removeLastPath();
			fileLayout.openPath(fileLayout.getLastPath());
			isBackHandled = true;
		}

		return isBackHandled;
	}

}
