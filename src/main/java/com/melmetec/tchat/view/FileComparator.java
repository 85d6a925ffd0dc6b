/*
 * Compares two files by name alone through compareToIgnoreCase, so "Notes.txt" sorts before
 * "photo.jpg" and "a.txt" ties with "A.TXT".
 */
package com.melmetec.tchat.view;

import java.io.File;
import java.util.Comparator;

/**
 * Orders regular files by name, ignoring case.
 */
class FileComparator implements Comparator<File> {
	final FileLoadTask task;

	FileComparator(FileLoadTask task) {
		this.task = task;
	}

	@Override
	public int compare(File a, File b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
