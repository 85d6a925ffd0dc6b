/*
 * Builds a full-size ListView with a hidden ImageView after it, then pushes the storage root onto
 * paths and loads it through FileLoadTask. paths works as a stack: a folder tap pushes and loads,
 * removeLastPath pops, and getLastPath reads the top. The root is pushed before the first load so
 * that a top exists from the start.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmetec.tchat.adapter.LocalFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Browser over the phone's storage: folders first, then files; tapping a folder opens it,
 * tapping a file selects it. The opened paths form a stack that back walks down.
 */
public class FileLayout extends LinearLayout implements AdapterView.OnItemClickListener {

	public File rootDir = Environment.getExternalStorageDirectory();
	Context context;
	File currentDir;
	List<File> files = new ArrayList<File>();
	List<File> folders = new ArrayList<File>();
	List<File> regularFiles = new ArrayList<File>();
	ListView listView;
	View emptyView;
	ImageView emptyImage;
	LocalFileAdapter adapter;
	int selection;
	private final ArrayList<String> paths = new ArrayList<String>();

	public FileLayout(Context context) {
		this(context, null);
	}

	public FileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyImage = new ImageView(context);
		emptyView = emptyImage;
		emptyView.setVisibility(View.GONE);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		paths.add(rootDir.getAbsolutePath());
		openPath(rootDir.getAbsolutePath());
	}

	public String getLastPath() {
		// Throws if paths is empty; the constructor's push keeps it non-empty.
		return paths.get(paths.size() - 1);
	}

	/** Drops the top path; the root always stays. */
	public void removeLastPath() {
		if (paths.size() > 1) {
			paths.remove(paths.size() - 1);
		}
	}

	/**
	 * Records currentDir and starts the load but leaves paths alone, so onItemClick pushes the
	 * path before calling this.
	 */
	public void openPath(String path) {
		currentDir = new File(path);
		new FileLoadTask(this, path).execute();
	}

	/**
	 * Sorts one listing by isDirectory into folders or regularFiles, appending to whatever those
	 * lists already hold.
	 */
	void classifyFiles(List<File> list) {
		for (File file : list) {
			if (file.isDirectory()) {
				folders.add(file);
			} else {
				regularFiles.add(file);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) adapter.getItem(position);
		if (file.isDirectory()) {
			// A folder tap resets selection to 0 and navigates into it. A file tap only marks its
			// row in the adapter and redraws, staying in the same folder.
			selection = 0;
			paths.add(file.getAbsolutePath());
			openPath(file.getAbsolutePath());
		} else {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
		}
	}
}
