// Stand-in for requery sqlite-android's SQLiteDatabaseConfiguration (not served by Maven Central).
// Written from this project's calls only: the file to open and the SQL functions to register on it.
package io.requery.android.database.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDatabaseConfiguration {
    final String path;
    final int openFlags;
    /** Registered on the connection when the database is opened. */
    public final List<SQLiteFunction> functions = new ArrayList<>();

    public SQLiteDatabaseConfiguration(String path, int openFlags) {
        this.path = path;
        this.openFlags = openFlags;
    }
}
