package com.yk.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for android-wheel's ArrayWheelAdapter: the items of an array, shown by toString().
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * Out of range gives an empty string here; android-wheel returns null.
	 */
	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : "";
	}
}
