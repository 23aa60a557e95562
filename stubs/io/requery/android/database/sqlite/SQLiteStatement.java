// Stand-in for requery sqlite-android's SQLiteStatement (not served by Maven Central). Written from
// this project's calls only: positional binds (1-based), clearBindings and execute, run through the
// owning SQLiteDatabase (sqlite-jdbc underneath).
package io.requery.android.database.sqlite;

import java.util.Arrays;

public class SQLiteStatement {
    private final SQLiteDatabase db;
    private final String sql;
    private final Object[] bindArgs;

    SQLiteStatement(SQLiteDatabase db, String sql, int parameterCount) {
        this.db = db;
        this.sql = sql;
        this.bindArgs = new Object[parameterCount];
    }

    public void bindLong(int index, long value) {
        bind(index, value);
    }

    public void bindDouble(int index, double value) {
        bind(index, value);
    }

    public void bindString(int index, String value) {
        if (value == null) throw new IllegalArgumentException("the bind value at index " + index + " is null");
        bind(index, value);
    }

    public void bindNull(int index) {
        bind(index, null);
    }

    /** Every parameter becomes NULL again. */
    public void clearBindings() {
        Arrays.fill(bindArgs, null);
    }

    public void execute() {
        db.execSQL(sql, bindArgs);
    }

    private void bind(int index, Object value) {
        if (index < 1 || index > bindArgs.length) {
            throw new IllegalArgumentException("Cannot bind argument at index " + index
                    + " because the statement has " + bindArgs.length + " parameters.");
        }
        bindArgs[index - 1] = value;
    }
}
