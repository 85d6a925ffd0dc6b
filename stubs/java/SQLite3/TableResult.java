package SQLite3;

import java.util.Vector;

/**
 * Stand-in for the SQLite Java wrapper's query result: column names, declared types and the rows as strings.
 */
public class TableResult {
	public String[] column = new String[0];
	public String[] types = new String[0];
	public Vector<String[]> rows = new Vector<String[]>();
}
