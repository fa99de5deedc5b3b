/*
 * Holds the single SQLiteOpenHelper for the app database and the one shared connection that every
 * DAO uses. getDatabase opens the connection on demand and closeDatabase closes and clears it,
 * both under the class lock. After any close, the next getDatabase reopens a writable connection.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvara.cloud.patient.MyApplication;

import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;

public class AppDatabase extends SQLiteOpenHelper {
    public static volatile SQLiteDatabase database;
    public static volatile AppDatabase instance;

    /**
     * Accepts a null cursor, and prints rather than throws if closing fails.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            synchronized (AppDatabase.class) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void closeDatabase() {
        try {
            synchronized (AppDatabase.class) {
                if (database != null && database.isOpen()) {
                    database.close();
                    // Cleared so that the next getDatabase opens a new connection instead of
                    // returning a closed one.
                    database = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static SQLiteDatabase getDatabase() {
        synchronized (AppDatabase.class) {
            if (instance == null) {
                instance = getInstance();
            }
            // Reopens when the connection was never opened or was closed by closeDatabase.
            if (database == null || !database.isOpen()) {
                database = instance.getWritableDatabase();
            }
            return database;
        }
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // At version 1, the helper calls onCreate only when the database file does not
                    // exist yet.
                    instance = new AppDatabase(
                            MyApplication.getInstance(),
                            "vivaCloudPatient.db",
                            null,
                            1
                    );
                }
            }
        }

        return instance;
    }

    public AppDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the user table and the alarm reminder table on first open.
        UserDao.createTable(db);
        AlarmRemindDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
