// Stand-in for requery sqlite-android's SQLiteDatabase (not served by Maven Central; its native
// library does not load on a JVM). Written from this project's calls only. The real SQL work is
// handed on to org.xerial:sqlite-jdbc (one JDBC connection per database file); query results come
// back as android.database.MatrixCursor objects that keep each value's SQLite type.
package io.requery.android.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = 5;

    /** A custom SQL function, registered through {@link SQLiteDatabaseConfiguration#functions}. */
    public interface Function {
        void callback(Args args, Result result);

        /** The arguments of one call, 0-based. */
        interface Args {
            String getString(int arg);

            double getDouble(int arg);
        }

        /** The value of one call; SQL NULL if nothing is set. */
        interface Result {
            void set(int value);

            void set(String value);
        }
    }

    private final Connection connection;
    /**
     * One connection serves every thread, so calls take turns; a thread inside a transaction
     * keeps the connection until the outermost endTransaction, as the only writer.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private int transactionDepth;
    private boolean transactionSuccessful;
    private boolean transactionFailed;

    SQLiteDatabase(Connection connection) {
        this.connection = connection;
    }

    public boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    // ---- queries

    public Cursor query(String sql) {
        return rawQuery(sql, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(columns == null || columns.length == 0 ? "*" : String.join(", ", columns));
        sql.append(" FROM ").append(table);
        appendClause(sql, " WHERE ", selection);
        appendClause(sql, " GROUP BY ", groupBy);
        // A HAVING clause is appended even when groupBy is empty, whereas the library's query
        // throws IllegalArgumentException in that case.
        appendClause(sql, " HAVING ", having);
        appendClause(sql, " ORDER BY ", orderBy);
        appendClause(sql, " LIMIT ", limit);
        return rawQuery(sql.toString(), selectionArgs);
    }

    /** Binds the arguments as text, reads every row and returns them as a MatrixCursor. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // A null entry in selectionArgs is bound here as SQL NULL, whereas the library rejects
            // it with IllegalArgumentException when it binds the arguments as strings.
            bind(statement, selectionArgs);
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData meta = resultSet.getMetaData();
                int columnCount = meta.getColumnCount();
                String[] names = new String[columnCount];
                for (int i = 0; i < columnCount; i++) names[i] = meta.getColumnLabel(i + 1);
                MatrixCursor cursor = new MatrixCursor(names);
                while (resultSet.next()) {
                    Object[] row = new Object[columnCount];
                    // getObject answers by the value's own storage class: Integer/Long, Double,
                    // String, byte[] or null, which MatrixCursor.getType reports back
                    for (int i = 0; i < columnCount; i++) row[i] = resultSet.getObject(i + 1);
                    cursor.addRow(row);
                }
                return cursor;
            }
        } catch (SQLException e) {
            throw wrap(e);
        } finally {
            lock.unlock();
        }
    }

    // ---- statements

    public void execSQL(String sql) {
        execSQL(sql, null);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        executeUpdate(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        lock.lock();
        // compiled here so that a faulty statement fails now, as the caller expects
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            return new SQLiteStatement(this, sql, statement.getParameterMetaData().getParameterCount());
        } catch (SQLException e) {
            throw wrap(e);
        } finally {
            lock.unlock();
        }
    }

    /** Returns the new row id, or -1 when the insert fails. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return insertWithOnConflict(table, nullColumnHack, values, 0);
        } catch (SQLiteException e) {
            return -1;
        }
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        StringBuilder sql = new StringBuilder("INSERT");
        // Only CONFLICT_REPLACE changes the SQL, and every other value gives a plain INSERT,
        // whereas the library writes OR ROLLBACK, OR ABORT, OR FAIL or OR IGNORE for its other
        // conflict constants.
        if (conflictAlgorithm == CONFLICT_REPLACE) sql.append(" OR REPLACE");
        sql.append(" INTO ").append(table).append(" (");
        List<Object> args = new ArrayList<>();
        if (values == null || values.size() == 0) {
            sql.append(nullColumnHack).append(") VALUES (NULL)");
        } else {
            StringBuilder marks = new StringBuilder();
            for (String key : values.keySet()) {
                if (!args.isEmpty()) {
                    sql.append(",");
                    marks.append(",");
                }
                sql.append(key);
                marks.append("?");
                args.add(values.get(key));
            }
            sql.append(") VALUES (").append(marks).append(")");
        }
        lock.lock();
        try {
            if (executeUpdate(sql.toString(), args.toArray()) == 0) return -1;
            try (PreparedStatement statement = connection.prepareStatement("SELECT last_insert_rowid()");
                 ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next() ? resultSet.getLong(1) : -1;
            }
        } catch (SQLException e) {
            throw wrap(e);
        } finally {
            lock.unlock();
        }
    }

    /** Returns the number of rows changed. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        List<Object> args = new ArrayList<>();
        // Empty values give an UPDATE with nothing after SET, which fails as a SQLiteException,
        // and null values throw NullPointerException, whereas the library throws
        // IllegalArgumentException for both.
        for (String key : values.keySet()) {
            if (!args.isEmpty()) sql.append(",");
            sql.append(key).append("=?");
            args.add(values.get(key));
        }
        appendClause(sql, " WHERE ", whereClause);
        if (whereArgs != null) for (String arg : whereArgs) args.add(arg);
        return executeUpdate(sql.toString(), args.toArray());
    }

    /** Returns the number of rows deleted. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table);
        appendClause(sql, " WHERE ", whereClause);
        return executeUpdate(sql.toString(), whereArgs);
    }

    // ---- transactions (nested: the outermost end commits only if every level was successful)

    public void beginTransaction() {
        lock.lock();
        try {
            if (transactionDepth == 0) {
                connection.setAutoCommit(false);
                transactionFailed = false;
            }
            transactionDepth++;
            transactionSuccessful = false;
        } catch (SQLException e) {
            lock.unlock();
            throw wrap(e);
        }
    }

    public void setTransactionSuccessful() {
        if (transactionDepth == 0 || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("no transaction is open on this thread");
        }
        // A second call before endTransaction is accepted here, whereas the library throws
        // IllegalStateException once the level is already marked successful.
        transactionSuccessful = true;
    }

    public void endTransaction() {
        if (transactionDepth == 0 || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("no transaction is open on this thread");
        }
        try {
            if (!transactionSuccessful) transactionFailed = true;
            transactionSuccessful = false;
            transactionDepth--;
            if (transactionDepth == 0) {
                try {
                    if (transactionFailed) connection.rollback();
                    else connection.commit();
                } finally {
                    connection.setAutoCommit(true);
                }
            } else {
                // the enclosing level still has to say it succeeded
                transactionSuccessful = false;
            }
        } catch (SQLException e) {
            throw wrap(e);
        } finally {
            lock.unlock();
        }
    }

    // ---- helpers

    private int executeUpdate(String sql, Object[] bindArgs) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, bindArgs);
            statement.execute();
            return statement.getUpdateCount();
        } catch (SQLException e) {
            throw wrap(e);
        } finally {
            lock.unlock();
        }
    }

    private static void bind(PreparedStatement statement, Object[] args) throws SQLException {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) statement.setNull(i + 1, java.sql.Types.NULL);
            else if (arg instanceof byte[]) statement.setBytes(i + 1, (byte[]) arg);
            else if (arg instanceof Double || arg instanceof Float) statement.setDouble(i + 1, ((Number) arg).doubleValue());
            else if (arg instanceof Number) statement.setLong(i + 1, ((Number) arg).longValue());
            else if (arg instanceof Boolean) statement.setLong(i + 1, (Boolean) arg ? 1 : 0);
            else statement.setString(i + 1, arg.toString());
        }
    }

    private static void appendClause(StringBuilder sql, String name, String clause) {
        if (clause != null && !clause.isEmpty()) sql.append(name).append(clause);
    }

    private static SQLiteException wrap(SQLException e) {
        // Every failure becomes a plain SQLiteException, whereas the library throws the matching
        // subclass, such as SQLiteConstraintException for a constraint violation.
        return new SQLiteException(e.getMessage(), e);
    }
}
