// Stand-in for requery sqlite-android's SQLiteOpenHelper (not served by Maven Central; its native
// library does not load on a JVM). Written from this project's calls only. It opens the file
// context.getDatabasePath(name) through org.xerial:sqlite-jdbc, registers the functions of
// createConfiguration on the connection, and runs onCreate/onUpgrade by the file's user_version.
package io.requery.android.database.sqlite;

import android.content.Context;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.ResultSet;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    /** The factory is not supported: the project passes null. */
    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Says which file to open and which SQL functions to register on it; subclasses add functions. */
    protected SQLiteDatabaseConfiguration createConfiguration(String path, int openFlags) {
        return new SQLiteDatabaseConfiguration(path, openFlags);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /** One read-write connection, opened on first use and reopened after a close. */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) return database;
        File file = context.getDatabasePath(name);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new android.database.sqlite.SQLiteException("cannot create the folder " + folder);
        }
        SQLiteDatabaseConfiguration configuration = createConfiguration(file.getPath(),
                android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
                        | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
        Connection connection = null;
        try {
            // straight to the driver: DriverManager would refuse a driver loaded by another class loader
            connection = new org.sqlite.SQLiteConfig().createConnection("jdbc:sqlite:" + configuration.path);
            for (SQLiteFunction function : configuration.functions) {
                org.sqlite.Function.create(connection, function.name, new JdbcFunction(function.callback), function.numArgs, 0);
            }
            SQLiteDatabase db = new SQLiteDatabase(connection);
            int oldVersion = userVersion(connection);
            if (oldVersion == 0 || oldVersion < version) {
                db.beginTransaction();
                try {
                    if (oldVersion == 0) onCreate(db);
                    else onUpgrade(db, oldVersion, version);
                    db.execSQL("PRAGMA user_version = " + version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            database = db;
            return db;
        } catch (SQLException e) {
            closeQuietly(connection);
            throw new android.database.sqlite.SQLiteException(e.getMessage(), e);
        } catch (RuntimeException e) {
            closeQuietly(connection);
            throw e;
        }
    }

    private static int userVersion(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery("PRAGMA user_version")) {
            return resultSet.next() ? resultSet.getInt(1) : 0;
        }
    }

    private static void closeQuietly(Connection connection) {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {
            // the open failed already; that error is the one reported
        }
    }

    /** Carries a SQLiteDatabase.Function as a sqlite-jdbc scalar function. */
    private static final class JdbcFunction extends org.sqlite.Function
            implements SQLiteDatabase.Function.Args, SQLiteDatabase.Function.Result {
        private final SQLiteDatabase.Function callback;

        JdbcFunction(SQLiteDatabase.Function callback) {
            this.callback = callback;
        }

        @Override
        protected void xFunc() throws SQLException {
            try {
                result();
                callback.callback(this, this);
            } catch (RuntimeException e) {
                error(String.valueOf(e.getMessage()));
            }
        }

        @Override
        public String getString(int arg) {
            try {
                return value_text(arg);
            } catch (SQLException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        @Override
        public double getDouble(int arg) {
            try {
                return value_double(arg);
            } catch (SQLException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        @Override
        public void set(int value) {
            try {
                result(value);
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        @Override
        public void set(String value) {
            try {
                result(value);
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }
}
