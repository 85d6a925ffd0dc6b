package SQLite3;

/**
 * Stand-in for the SQLite Java wrapper's row callback: column names, declared types, then one call per row
 * (return true to stop).
 */
public interface Callback {
	void columns(String[] coldata);

	void types(String[] types);

	boolean newrow(String[] rowdata);
}
