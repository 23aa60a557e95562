// Stand-in for requery sqlite-android's SQLiteFunction (that library is not served by Maven Central
// and its native library does not load on a JVM). Written from this project's calls only.
package io.requery.android.database.sqlite;

/** A custom SQL function: its name, its number of arguments and the callback that computes it. */
public class SQLiteFunction {
    final String name;
    final int numArgs;
    final SQLiteDatabase.Function callback;

    public SQLiteFunction(String name, int numArgs, SQLiteDatabase.Function callback) {
        this.name = name;
        this.numArgs = numArgs;
        this.callback = callback;
    }
}
