/*
 * Stores alarm reminder rows in tb_alarmRemind, where a reminder is identified by its id together
 * with its userId rather than by the autoincrement uid. Reads use BaseDao.rawQuery and close the
 * cursor themselves; writes go through BaseDao helpers that close the shared connection
 * afterwards. Methods that act for the logged-in user first read its id from UserDao, and return
 * null or false when none is set, without touching the table. The save paths look up an existing
 * (id, userId) row and choose update or insert from the result.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;

import app.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class AlarmRemindDao extends BaseDao {
    public static volatile AlarmRemindDao instance;

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS tb_alarmRemind (" +
                        "uid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "id BIGINT, " +
                        "userId TEXT, " +
                        "status INTEGER, " +
                        "cacheStatus INTEGER, " +
                        "type INTEGER, " +
                        "alarmTime BIGINT, " +
                        "exactTime BIGINT)"
        );
    }

    public static AlarmRemindDao getInstance() {
        if (instance == null) {
            synchronized (AlarmRemindDao.class) {
                if (instance == null) {
                    instance = new AlarmRemindDao();
                    CrashReport.setUserSceneTag(MyApplication.getInstance(), 145800);
                }
            }
        }

        return instance;
    }

    /**
     * Returns the ids of the logged-in user's reminders that are OPEN and have cacheStatus YES.
     */
    public List<Integer> findPendingIds() {
        return queryIds(AlarmRemindEntity.AlarmStatus.OPEN, AlarmRemindEntity.AlarmCacheStatus.YES);
    }

    public List<Integer> queryIds(int status, int cacheStatus) {
        // Returns null, not an empty list, when no user is logged in, so callers can tell that
        // case apart. If the query throws, the result holds the ids read so far.
        String loginUserId = UserDao.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }

        List<Integer> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT id FROM tb_alarmRemind WHERE userId=? AND status=? AND cacheStatus=?";
            cursor = rawQuery(sql, new String[]{
                    loginUserId,
                    String.valueOf(status),
                    String.valueOf(cacheStatus)
            });

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(cursor.getColumnIndex("id")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            AppDatabase.closeCursor(cursor);
        }

        return ids;
    }

    public void saveAll(List<AlarmRemindEntity> entities) {
        Cursor cursor = null;
        List<ContentValues> insertList = new ArrayList<>();
        List<ContentValues> updateList = new ArrayList<>();
        try {
            // Each entity is classified by looking for an existing row with its id and userId. The
            // previous cursor is closed before the next lookup reuses the variable.
            for (AlarmRemindEntity entity : entities) {
                ContentValues values = toContentValues(entity);
                AppDatabase.closeCursor(cursor);
                cursor = rawQuery(
                        "SELECT uid FROM tb_alarmRemind WHERE id=? AND userId=?",
                        new String[]{String.valueOf(entity.getId()), entity.getUserId()}
                );
                if (cursor != null && cursor.moveToFirst()) {
                    updateList.add(values);
                } else {
                    insertList.add(values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            AppDatabase.closeCursor(cursor);
        }

        saveBatch("tb_alarmRemind", insertList, updateList, new String[]{"id", "userId"});
    }

    /**
     * Deletes only the row owned by the logged-in user. Returns false when no user is set or no
     * row matched.
     */
    public boolean deleteForCurrentUser(int alarmId) {
        String loginUserId = UserDao.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }

        int affected = deleteWhere(
                "tb_alarmRemind",
                new String[]{"id", "userId"},
                new String[]{String.valueOf(alarmId), loginUserId}
        );
        return affected > 0;
    }

    public boolean delete(AlarmRemindEntity entity) {
        return deleteForCurrentUser(entity.getId());
    }

    /**
     * userId is left out when empty and cacheStatus when null. An update then leaves those columns
     * as they are, and an insert stores NULL in them.
     */
    public final ContentValues toContentValues(AlarmRemindEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        if (!TextUtils.isEmpty(entity.getUserId())) {
            values.put("userId", entity.getUserId());
        }
        values.put("status", entity.getStatus());
        if (entity.getCacheStatus() != null) {
            values.put("cacheStatus", entity.getCacheStatus());
        }
        values.put("type", entity.getType());
        values.put("alarmTime", entity.getAlarmTime());
        values.put("exactTime", entity.getExactTime());
        return values;
    }

    /**
     * id and userId are written back with their own values. They are in values so that updateWhere
     * can take the where arguments from them: alarmId 7 for user u1 matches id=7 AND userId=u1.
     */
    public boolean updateStatus(int alarmId, int status) {
        String loginUserId = UserDao.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("id", alarmId);
        values.put("userId", loginUserId);
        values.put("status", status);

        int affected = updateWhere(
                "tb_alarmRemind",
                values,
                new String[]{"id", "userId"}
        );
        return affected > 0;
    }

    public boolean insertEntity(AlarmRemindEntity entity) {
        long rowId = insert("tb_alarmRemind", toContentValues(entity));
        // insert gives -1 on failure and uid starts at 1, so any stored row yields true.
        return rowId > 0L;
    }

    public void save(AlarmRemindEntity entity) {
        ContentValues values = toContentValues(entity);
        Cursor cursor = rawQuery(
                "SELECT uid FROM tb_alarmRemind WHERE id=? AND userId=?",
                new String[]{String.valueOf(entity.getId()), entity.getUserId()}
        );
        // Upserts one entity: an existing (id, userId) row is updated, otherwise a new row is
        // inserted. The lookup cursor is closed first in either branch.
        if (cursor != null && cursor.moveToFirst()) {
            AppDatabase.closeCursor(cursor);
            updateWhere(
                    "tb_alarmRemind",
                    values,
                    new String[]{"id", "userId"}
            );
        } else {
            AppDatabase.closeCursor(cursor);
            insert("tb_alarmRemind", values);
        }
    }

    public boolean updateEntity(AlarmRemindEntity entity) {
        String loginUserId = UserDao.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }

        // The entity passed in is changed: its userId becomes the logged-in user's before the
        // update, and the caller sees the new value.
        entity.setUserId(loginUserId);
        int affected = updateWhere(
                "tb_alarmRemind",
                toContentValues(entity),
                new String[]{"id", "userId"}
        );
        return affected > 0;
    }
}
