/*
 * A seven-column grid whose adapter shows one cell per id from the SmileyManager, plus a final
 * delete cell. Until setSmileyParser is called no adapter is set. Taps arrive in onItemClick,
 * which sends the last position to the backspace listener. Every other position goes unchanged to
 * the emoji listener, so it is the index into the smiley id array.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Emoji panel of the chat screen: a grid of the smileys with a delete key at the end.
 */
public class VFaceLayout extends GridView implements AdapterView.OnItemClickListener {

	public interface OnEmojiSelectListener {
		void onEmojiSelected(int index);
	}

	public interface OnBackspaceListener {
		void onBackspace();
	}

	/**
	 * Empty until setSmileyParser, so the length checks never run on a null array.
	 */
	private int[] faceIds = new int[0];
	private OnEmojiSelectListener faceListener;
	private OnBackspaceListener deleteListener;

	public VFaceLayout(Context context) {
		this(context, null);
	}

	public VFaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setOnItemClickListener(this);
	}

	public void setSmileyParser(SmileyManager smileyManager) {
		// The ids are read once here, and a new adapter is created so the grid shows the new
		// count.
		faceIds = smileyManager.getSmileyIds();
		setAdapter(new FaceAdapter());
	}

	public void setOnFaceClickListener(OnEmojiSelectListener listener) {
		this.faceListener = listener;
	}

	public void setDeleteListener(OnBackspaceListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 20 smileys, positions 0..19 are smileys and 20 is the delete cell. If the matching
		// listener is unset, the tap is dropped.
		if (position == faceIds.length) {
			if (deleteListener != null) {
				deleteListener.onBackspace();
			}
		} else if (faceListener != null) {
			faceListener.onEmojiSelected(position);
		}
	}

	private class FaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the number of smileys, for the delete cell at the end.
			return faceIds.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because this adapter only ever returns ImageViews.
			ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			// Cells are 36dp square, e.g. 108px at density 3.
			int size = (int) (36 * getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setImageResource(position == faceIds.length ? SmileyManager.deleteIconRes : faceIds[position]);
			return image;
		}
	}
}
