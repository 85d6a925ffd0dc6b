/*
 * A four-column grid built on MessageToolsAdapter over tool types 0 to 5. A tap looks up the
 * tool's chat menu index in MENU_INDEX and passes it to the IntClickListener. setShowState decides
 * whether taps go through and dims the grid when they don't. setGroup changes nothing.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melmetec.tchat.adapter.MessageToolsAdapter;
import com.melmetec.tchat.listener.IntClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat "+" panel: the tool grid of MessageToolsAdapter; a tap hands the chat screen's menu
 * index of that tool to the button listener.
 */
public class VMessageToolView extends GridView implements AdapterView.OnItemClickListener {

	/** Chat menu index per tool type: picture, camera, video, phone, meeting, file. */
	private static final int[] MENU_INDEX = { 0, 1, 6, 5, 7, 3 };

	private IntClickListener buttonListener;
	private boolean showState = true;

	public VMessageToolView(Context context) {
		this(context, null);
	}

	public VMessageToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		// MENU_INDEX has six entries, one for each of these six types.
		setAdapter(new MessageToolsAdapter(context, new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5))));
		setOnItemClickListener(this);
	}

	/** Every tool works in one-to-one and group chats alike, so the grid stays the same. */
	public void setGroup(boolean group) {
	}

	/** false greys the tools out and ignores taps (used while the input is in private mode). */
	public void setShowState(boolean show) {
		showState = show;
		// Dims the grid to 40% opacity when disabled, while onItemClick drops taps through
		// showState.
		setAlpha(show ? 1f : 0.4f);
	}

	public void setOnButtonClickListener(IntClickListener listener) {
		this.buttonListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (showState && buttonListener != null) {
			// Uses the item id rather than the position, e.g. id 2 gives menu index 6. The id must
			// be 0..5 to index MENU_INDEX.
			buttonListener.onClick(MENU_INDEX[(int) id]);
		}
	}
}
