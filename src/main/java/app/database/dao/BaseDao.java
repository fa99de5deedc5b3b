/*
 * Gives DAOs small write and query helpers over the single shared connection in AppDatabase. Each
 * write asks AppDatabase.getDatabase for the connection and runs one SQLiteDatabase call. Failure
 * is reported as 0 rows or -1 instead of an exception. Where clauses are built from column names
 * as key=? terms joined with AND, with the values bound as arguments.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabase;

import java.util.List;

/**
 * Construction makes sure the helper exists. Write helpers close the shared connection in finally;
 * rawQuery leaves it open.
 */
public class BaseDao {

    public BaseDao() {
        AppDatabase.getInstance();
    }

    /**
     * Where arguments are read from values under each key, so the key columns must also be in
     * values. Keys {id, userId} with id 7 and userId u1 give id=? AND userId=? bound to 7 and u1.
     * A missing key binds the text null.
     */
    public int updateWhere(String table, ContentValues values, String[] whereKeys) {
        int affected = 0;
        try {
            String[] args = new String[whereKeys.length];
            for (int i = 0; i < whereKeys.length; i++) {
                args[i] = String.valueOf(values.get(whereKeys[i]));
            }
            affected = updateRows(table, values, whereKeys, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // updateRows has already closed the connection, so this second close finds it null and
            // does nothing.
            AppDatabase.closeDatabase();
        }

        return affected;
    }

    public int updateRows(String table, ContentValues values, String[] whereKeys, String[] whereArgs) {
        try {
            SQLiteDatabase database = AppDatabase.getDatabase();
            // Returns the number of rows changed, or 0 when the update throws.
            return database.update(table, values, buildWhereClause(whereKeys), whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            AppDatabase.closeDatabase();
        }
    }

    /**
     * A null or empty key array gives a null where clause, which SQLiteDatabase.delete applies to
     * every row of the table.
     */
    public int deleteWhere(String table, String[] whereKeys, String[] whereArgs) {
        try {
            SQLiteDatabase database = AppDatabase.getDatabase();
            return database.delete(table, buildWhereClause(whereKeys), whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            AppDatabase.closeDatabase();
        }
    }

    public long insert(String table, ContentValues values) {
        try {
            SQLiteDatabase database = AppDatabase.getDatabase();
            // SQLiteDatabase.insert returns -1 when the insert fails, and an exception also gives
            // -1.
            return database.insert(table, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1L;
        } finally {
            AppDatabase.closeDatabase();
        }
    }

    /**
     * Deletes the matching rows, then inserts values. insert closes the connection itself, and
     * the outer finally closes it again.
     */
    public long replace(String table, String[] whereKeys, String[] whereArgs, ContentValues values) {
        try {
            SQLiteDatabase database = AppDatabase.getDatabase();
            database.delete(table, buildWhereClause(whereKeys), whereArgs);
            return insert(table, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1L;
        } finally {
            AppDatabase.closeDatabase();
        }
    }

    /**
     * The connection stays open for the returned cursor, and callers close the cursor with
     * AppDatabase.closeCursor. Returns null when the query throws.
     */
    public Cursor rawQuery(String sql, String[] args) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = AppDatabase.getDatabase();
            cursor = database.rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    public String buildWhereClause(String[] whereKeys) {
        if (whereKeys != null && whereKeys.length > 0) {
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0, len = whereKeys.length; i < len; ++i) {
                if (i > 0) {
                    buffer.append(" AND ");
                }
                buffer.append(whereKeys[i]);
                buffer.append("=?");
            }

            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Inserts every value in insertList, then updates each value in updateList by its key columns.
     * All of this runs on one connection, which is closed once at the end.
     */
    public boolean saveBatch(String table, List<ContentValues> insertList, List<ContentValues> updateList, String[] whereKeys) {
        long ret = -1L;
        int updateRet = 0;
        try {
            for (ContentValues ele : insertList) {
                ret = AppDatabase.getDatabase().insert(table, null, ele);
            }

            int keyCount = whereKeys.length;
            for (ContentValues ele : updateList) {
                String[] keys = new String[keyCount];
                for (int i = 0; i < keyCount; i++) {
                    keys[i] = String.valueOf(ele.get(whereKeys[i]));
                }

                updateRet = AppDatabase.getDatabase().update(
                        table,
                        ele,
                        buildWhereClause(whereKeys),
                        keys
                );
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            AppDatabase.closeDatabase();
        }

        // Only the last insert's row id and the last update's count are kept, so the result
        // reflects those two calls. It is true if either succeeded, and false when both lists are
        // empty.
        return ret > 0 || updateRet > 0;
    }
}
