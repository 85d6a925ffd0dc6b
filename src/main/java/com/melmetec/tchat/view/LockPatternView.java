/*
 * Tracks a drag over a 3x3 grid. onTouchEvent hit-tests each point, addCell appends new dots to
 * pattern and flags them in drawn, and onDraw paints from those two structures. ACTION_DOWN clears
 * the old pattern, ACTION_UP reports a copy of the finished list and ACTION_CANCEL discards it.
 * The view measures itself square and takes its cell size from its width. Saved state keeps the
 * pattern as a LockPatternUtils string and rebuilds it cell by cell on restore.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid: the user drags across the dots and the listener gets the cells in order.
 */
public class LockPatternView extends View {

	/** One dot of the grid; there is one shared instance per dot, so lists compare by value. */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			// No range check of its own: a row or column outside 0..2 throws
			// ArrayIndexOutOfBoundsException.
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Holds pattern membership per dot for a constant-time duplicate check. pattern and drawn are
	 * always cleared and filled together.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean tactileFeedback = false;
	private boolean inProgress = false;
	private float touchX = -1;
	private float touchY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void enablePattern() {
		inputEnabled = true;
	}

	public void disablePattern() {
		inputEnabled = false;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the smaller side. If one side measured 0 the larger is used instead, so 0 x 600
		// becomes 600 x 600.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return getWidth() / 3f;
	}

	private float centerOf(int index) {
		return cellSize() * index + cellSize() / 2;
	}

	/** The dot under (x, y), or null when the point is outside every dot's hit circle. */
	private Cell hitCell(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		// Integer division picks the cell, then only points within 0.4 of a cell from its center
		// count (0.16 is 0.4 squared). With 300px cells, (160, 150) hits (0,0). (40, 40) lies in
		// the same cell but about 156px from its center, so it misses.
		int row = (int) (y / size);
		int column = (int) (x / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerOf(column);
		float dy = y - centerOf(row);
		return dx * dx + dy * dy <= size * size * 0.16f ? Cell.of(row, column) : null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// A dot lying exactly between the last one and this one is taken on the way.
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row;
			int dc = cell.column - last.column;
			// A step of 0 or 2 in each direction skips a dot on a straight or diagonal line. (0,0)
			// to (0,2) adds (0,1) first, and (0,0) to (2,2) adds (1,1), unless already drawn.
			// (0,0) to (1,2) has dr 1 and adds nothing.
			if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
				int mr = last.row + dr / 2;
				int mc = last.column + dc / 2;
				if (!drawn[mr][mc]) {
					drawn[mr][mc] = true;
					pattern.add(Cell.of(mr, mc));
				}
			}
		}
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			// The listener gets a copy, so changing that list does not touch pattern.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// disablePattern and setEnabled(false) both block input; returning false leaves the touch
		// to the parent.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts over, clearing the pattern and the Wrong mode. The listener
			// hears onPatternCleared, then onPatternStart.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			// fall through: the first touch may already be on a dot
		case MotionEvent.ACTION_MOVE:
			Cell cell = hitCell(x, y);
			if (cell != null && !drawn[cell.row][cell.column]) {
				addCell(cell);
			}
			// Stored on every move, hit or not, so the loose line from the last dot follows the
			// finger.
			touchX = x;
			touchY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			// Lifting the finger keeps the pattern shown. A touch that crossed no dot reports
			// nothing.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			// A cancelled gesture is discarded instead of reported.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2e, 0x9b, 0x3e);
		// Lines are a twelfth of a cell wide and dots a sixth of a cell in radius: 300px cells
		// give 25px lines and 50px dots.
		paint.setStrokeWidth(size / 12);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerOf(a.column), centerOf(a.row), centerOf(b.column), centerOf(b.row), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerOf(last.column), centerOf(last.row), touchX, touchY, paint);
		}
		// Dots are drawn after the lines, so they cover the line ends. Untouched dots are light
		// gray.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				paint.setColor(drawn[i][j] ? color : Color.LTGRAY);
				canvas.drawCircle(centerOf(j), centerOf(i), size / 6, paint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The mode is saved as its ordinal, which restore uses as an index into
		// DisplayMode.values().
		return new SavedState(super.onSaveInstanceState(), LockPatternUtils.patternToString(pattern),
				displayMode.ordinal(), inputEnabled, tactileFeedback);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restored cells go straight into pattern and drawn, bypassing addCell, so no listener
		// call, haptic or in-between dot is added.
		clearPattern();
		for (Cell cell : LockPatternUtils.stringToPattern(ss.serializedPattern)) {
			drawn[cell.row][cell.column] = true;
			pattern.add(cell);
		}
		displayMode = DisplayMode.values()[ss.displayMode];
		inputEnabled = ss.inputEnabled;
		tactileFeedback = ss.tactileFeedback;
	}

	/** The drawn pattern and modes, kept across a configuration change. */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		final String serializedPattern;
		final int displayMode;
		final boolean inputEnabled;
		final boolean tactileFeedback;

		SavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inputEnabled,
				boolean tactileFeedback) {
			super(superState);
			this.serializedPattern = serializedPattern;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
			this.tactileFeedback = tactileFeedback;
		}

		/**
		 * Reads must follow the order in which writeToParcel writes. Booleans travel as ints,
		 * nonzero for true.
		 */
		SavedState(Parcel in) {
			super(in);
			serializedPattern = in.readString();
			displayMode = in.readInt();
			inputEnabled = in.readInt() != 0;
			tactileFeedback = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(serializedPattern);
			dest.writeInt(displayMode);
			dest.writeInt(inputEnabled ? 1 : 0);
			dest.writeInt(tactileFeedback ? 1 : 0);
		}
	}
}
