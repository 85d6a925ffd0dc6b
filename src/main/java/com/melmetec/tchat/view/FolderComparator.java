/*
 * Same rule as for files: names are compared by compareToIgnoreCase, so "Music" and "music" tie
 * and "DCIM" precedes "Download".
 */
package com.melmetec.tchat.view;

import java.io.File;
import java.util.Comparator;

/**
 * Orders folders by name, ignoring case.
 */
class FolderComparator implements Comparator<File> {
	final FileLoadTask task;

	FolderComparator(FileLoadTask task) {
		this.task = task;
	}

	@Override
	public int compare(File a, File b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
