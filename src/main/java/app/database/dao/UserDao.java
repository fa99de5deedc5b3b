/*
 * Stores one patient's profile and login state in the SQLite table tb_user, one row per phone
 * number. The phone number of the current login is kept in the application's object store, and
 * almost every query or update finds its row by matching that value against the phone column.
 * saveLogin writes the full row, including password, tokens and flags, and makes it the auto-login
 * account. The update helpers change single columns of that row. Reads and most writes take the
 * class lock, so a read never overlaps those writes.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.database.AppDatabase;
import com.weltario.lbaseframework.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.AgreePrivacyPolicyType;
import com.cyvara.cloud.patient.enums.AutoLoginType;
import com.cyvara.cloud.patient.enums.RememberPwdType;

/**
 * 用于操作tb_user表的dao类。
 * 该表用于存入用户基本信息。
 */
public class UserDao extends BaseDao{

    /**
     * Volatile is required by the double-checked locking in getInstance: without it, another
     * thread could see a reference to an object that is not fully built.
     */
    public static volatile UserDao instance;

    /**
     * 获取该单例对象
     *
     * @return 返回该单例对象
     */
    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                    // Runs only once, when the singleton is first created inside the lock.
                    CrashReport.setUserSceneTag(MyApplication.getInstance(), 145799);
                }
            }
        }
        return instance;
    }

    /**
     * 创建tb_user表
     *
     * @param db 数据库
     */
    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeat calls harmless. uid is the local key, separate from the
        // server id column. createTime and updateTime take the device's local time when a row is
        // inserted.
        String sql = "CREATE TABLE IF NOT EXISTS tb_user (" +
                "uid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id INTEGER, " +
                "hisId TEXT, " +
                "phone TEXT, " +
                "userId TEXT, " +
                "password TEXT, " +
                "accessToken TEXT, " +
                "refreshToken TEXT, " +
                "name TEXT, " +
                "qrCode TEXT, " +
                "gender INTEGER, " +
                "birthday TEXT, " +
                "logo TEXT, " +
                "hosId INTEGER, " +
                "hosName TEXT, " +
                "invitationCode TEXT, " +
                "isAgreePrivacyPolicy INTEGER, " +
                "isRememberPwd INTEGER, " +
                "isAttention INTEGER, " +
                "loginTime BIGINT, " +
                "isAutoLogin INTEGER, " +
                "permissions TEXT, " +
                "createTime TIMESTAMP NOT NULL DEFAULT (DATETIME('now', 'localtime')), " +
                "updateTime TIMESTAMP NOT NULL DEFAULT (DATETIME('now', 'localtime')))";

        db.execSQL(sql);
    }

    /**
     * 获取登录的手机号
     *
     * @return 返回登录的手机号
     */
    public static String getLoginAccount() {
        // Returns the phone number under which tb_user rows are looked up. If it is empty or
        // missing, the lookup and update methods give up before touching the database.
        return (String) BaseApplication.getObject("vivaCloudPatient_loginAccount");
    }

    /**
     * 设置登录的手机号
     *
     * @param account 登录的手机号
     */
    public static void setLoginAccount(String account) {
        BaseApplication.putObject("vivaCloudPatient_loginAccount", account);
    }

    /**
     * 将{@link UserEntity}对象转换成{@link ContentValues}对象
     *
     * @param user 用户特征对象
     * @param isAll 是否同时转换密码、token、隐私政策、记住密码及自动登录字段
     * @return 返回对应的ContentValues对象
     */
    public final ContentValues toContentValues(UserEntity user, boolean isAll) {
        // With isAll false, password, both tokens and the three login flags are left out, so an
        // update keeps their stored values. saveUser relies on this so that refreshing the profile
        // does not erase a remembered password.
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("hisId", user.getHisId());
        values.put("phone", user.getPhone());
        values.put("userId", user.getUserId());
        if (isAll) {
            values.put("password", user.getPassword());
            values.put("accessToken", user.getAccessToken());
            values.put("refreshToken", user.getRefreshToken());
            values.put("isAgreePrivacyPolicy", user.getIsAgreePrivacyPolicy());
            values.put("isRememberPwd", user.getIsRememberPwd());
            values.put("isAutoLogin", user.getIsAutoLogin());
        }
        values.put("name", user.getName());
        values.put("qrCode", user.getQrCode());
        values.put("gender", user.getGender());
        values.put("birthday", user.getBirthday());
        values.put("logo", user.getLogo());
        values.put("hosId", user.getHosId());
        values.put("hosName", user.getHosName());
        values.put("invitationCode", user.getInvitationCode());
        values.put("isAttention", user.getIsAttention());
        values.put("loginTime", user.getLoginTime());
        return values;
    }

    /**
     * 获取登录用户的特征
     *
     * @return 返回保存到数据库的登录用户的特征。若没有保存，则返回null
     */
    public UserEntity getLoginUser(){
        // Type 0 matches the account's row whether or not auto-login is set.
        return queryUser(0);
    }

    /**
     * 获取登录用户的资料
     *
     * @param type 查询类型：0-不限条件；1-查询自动登录用户的资料
     * @return 返回查询到的用户资料
     */
    public final UserEntity queryUser(int type) {

        // An unset account returns null at once, without opening a cursor.
        String account = getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        UserEntity user = null;
        // This is the same class lock that the update methods hold, so the row is never read
        // halfway through a locked write.
        synchronized (UserDao.class) {
            Cursor cursor = null;
            try {
                // Only types 0 and 1 build a query. Any other type leaves the cursor null, and the
                // method returns null.
                switch (type) {
                    case 0:
                        cursor = rawQuery("SELECT * FROM tb_user WHERE phone = ?",
                                new String[]{account});
                        break;
                    case 1:
                        cursor = rawQuery("SELECT * FROM tb_user WHERE phone = ? AND isAutoLogin = ?",
                                new String[]{account, String.valueOf(AutoLoginType.AUTO)});
                        break;
                    default:
                        break;
                }
                // Only the first matching row is read. Rows are kept one per phone number, so
                // normally only one row can match.
                if (cursor != null && cursor.moveToFirst()) {
                    user = new UserEntity();
                    user.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    user.setHisId(cursor.getString(cursor.getColumnIndex("hisId")));
                    user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    user.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    user.setAccessToken(cursor.getString(cursor.getColumnIndex("accessToken")));
                    user.setRefreshToken(cursor.getString(cursor.getColumnIndex("refreshToken")));
                    user.setName(cursor.getString(cursor.getColumnIndex("name")));
                    user.setQrCode(cursor.getString(cursor.getColumnIndex("qrCode")));
                    user.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                    user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                    user.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    user.setHosId(cursor.getInt(cursor.getColumnIndex("hosId")));
                    user.setHosName(cursor.getString(cursor.getColumnIndex("hosName")));
                    user.setInvitationCode(cursor.getString(cursor.getColumnIndex("invitationCode")));
                    user.setIsAgreePrivacyPolicy(cursor.getInt(cursor.getColumnIndex("isAgreePrivacyPolicy")));
                    user.setIsRememberPwd(cursor.getInt(cursor.getColumnIndex("isRememberPwd")));
                    user.setIsAttention(cursor.getInt(cursor.getColumnIndex("isAttention")));
                    user.setLoginTime(cursor.getLong(cursor.getColumnIndex("loginTime")));
                    user.setIsAutoLogin(cursor.getInt(cursor.getColumnIndex("isAutoLogin")));
                }
            } catch (Exception e) {
                // Errors are printed, not thrown, so callers see the same result as when nothing
                // was found.
                e.printStackTrace();
            } finally {
                // In finally, so the cursor is released on every path, including when an exception
                // is thrown.
                AppDatabase.closeCursor(cursor);
            }
        }
        return user;
    }

    /**
     * 更新登录用户的信息
     *
     * @param values 需要更新的数据
     * @return 成功返回true，失败返回false
     */
    public final boolean updateLoginUser(ContentValues values) {
        // The update is limited to rows whose phone equals the stored account. It returns true
        // only when at least one row was changed, and false when no account is stored.
        String account = getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        synchronized (UserDao.class) {
            return updateRows("tb_user", values, new String[]{"phone"}, new String[]{account}) > 0;
        }
    }

    /**
     * 按userId将用户资料更新到数据库中，并记录其手机号为登录账号
     *
     * @param loginUser 要保存的用户资料
     * @return 成功返回true，失败返回false
     */
    public boolean saveUser(UserEntity loginUser) {
        // This call refreshes the profile fields and login time only. The row is found by userId,
        // not by phone, and if no row has that userId the method returns false.
        long timeMillis = System.currentTimeMillis();
        String userId = loginUser.getUserId();
        String phone = loginUser.getPhone();

        loginUser.setLoginTime(timeMillis);
        ContentValues values = toContentValues(loginUser, false);
        // The login account switches to this user's phone before the update runs, whether or not
        // the update then succeeds.
        setLoginAccount(phone);
        synchronized (UserDao.class) {
            return updateRows("tb_user", values, new String[]{"userId"}, new String[]{userId}) > 0;
        }
    }

    /**
     * 更新登录用户的token
     *
     * @param token 需要更新的accessToken
     * @return 成功返回true，失败返回false
     */
    public boolean updateAccessToken(String token) {
        return updateStringColumn("accessToken", token);
    }

    /**
     * 更新某个int类型的字段
     *
     * @param key 要更新的字段
     * @param value 要更新的值
     * @return 成功返回true，失败返回false
     */
    public final boolean updateIntColumn(String key, int value) {
        // key goes straight in as a column name, so it must exactly match a tb_user column.
        ContentValues values = new ContentValues();
        values.put(key, value);
        return updateLoginUser(values);
    }

    /**
     * 更新某个String类型字段
     *
     * @param key 要更新的字段
     * @param value 要更新的值
     * @return 成功返回true，失败返回false
     */
    public final boolean updateStringColumn(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return updateLoginUser(values);
    }

    /**
     * 保存登陆信息到数据库中
     * @param account 登录用户的手机号码
     * @param pwd 登录用户的密码
     * @param isRememberPwd 是否记住密码
     * @param loginUser 用户资料
     * @return 成功返回true，失败返回false
     */
    public boolean saveLogin(String account, String pwd, int isRememberPwd, UserEntity loginUser) {

        // This is the full login write. It sets every flag and uses isAll true, so password,
        // tokens and flags are written together.
        long timeMillis = System.currentTimeMillis();

        // The password is kept only for a user who asked to have it remembered.
        loginUser.setPassword(isRememberPwd == RememberPwdType.YES ? pwd : null);
        // Every call marks the privacy policy as agreed and turns auto-login on. clearAutoLogin
        // later undoes only the second of these.
        loginUser.setIsAgreePrivacyPolicy(AgreePrivacyPolicyType.YES);
        loginUser.setIsRememberPwd(isRememberPwd);
        loginUser.setLoginTime(timeMillis);
        loginUser.setIsAutoLogin(AutoLoginType.AUTO);
        ContentValues contentValues = toContentValues(loginUser, true);
        // The account is stored before the row is written, so reads that follow find the new row
        // by this phone number.
        setLoginAccount(account);
        // The row is written by replace, keyed on the phone column and value given here. The
        // method succeeds when replace returns a positive value.
        return replace("tb_user", new String[]{"phone"}, new String[]{account}, contentValues) > 0L;
    }

    /**
     * 获取自动登录用户的id
     *
     * @return 返回登录用户的id
     */
    public String getLoginUserId() {

        // Like queryUser type 1, this finds a row only while auto-login is on for the account.
        // After clearAutoLogin it returns null even though the row still exists. It does not take
        // the class lock.
        String account = getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String userId = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT userId FROM tb_user WHERE phone = ? AND isAutoLogin = ?",
                    new String[]{account, String.valueOf(AutoLoginType.AUTO)});
            if (cursor != null && cursor.moveToFirst()) {
                userId = cursor.getString(cursor.getColumnIndex("userId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppDatabase.closeCursor(cursor);
        }
        return userId;
    }

    /**
     * 更新登录用户的性别
     *
     * @param gender 需要更新的性别
     * @return 成功返回true，失败返回false
     */
    public boolean updateGender(int gender) {
        return updateIntColumn("gender", gender);
    }

    /**
     * 更新登录用户的头像
     *
     * @param logoUrl 需要更新的头像
     * @return 成功返回true，失败返回false
     */
    public boolean updateLogo(String logoUrl) {
        return updateStringColumn("logo", logoUrl);
    }

    /**
     * 获取下次自动登录的用户资料
     *
     * @return 返回查询到的用户资料
     */
    public UserEntity getAutoLoginUser() {
        // Returns null after clearAutoLogin until a later saveLogin sets the auto-login flag
        // again.
        return queryUser(1);
    }

    /**
     * 更新登录用户的记住密码
     *
     * @param isRememberPwd 是否记住密码
     * @return 成功返回true，失败返回false
     */
    public boolean updateRememberPwd(int isRememberPwd) {
        return updateIntColumn("isRememberPwd", isRememberPwd);
    }

    /**
     * 更新登录用户的生日
     *
     * @param birthday 需要更新的生日
     * @return 成功返回true，失败返回false
     */
    public boolean updateBirthday(String birthday) {
        return updateStringColumn("birthday", birthday);
    }

    /**
     * 清除登录时的自动登录
     *
     * @return 成功返回true，失败返回false
     */
    public boolean clearAutoLogin() {
        // Only the flag is changed. Password, tokens and profile stay in the row, so getLoginUser
        // still returns it.
        return updateIntColumn("isAutoLogin", AutoLoginType.UN_AUTO);
    }

    /**
     * 更新登录用户的邀请码
     *
     * @param invitationCode 需要更新的邀请码
     * @return 成功返回true，失败返回false
     */
    public boolean updateInvitationCode(String invitationCode) {
        return updateStringColumn("invitationCode", invitationCode);
    }

    /**
     * 更新登录用户的姓名
     *
     * @param name 需要更新的姓名
     * @return 成功返回true，失败返回false
     */
    public boolean updateName(String name) {
        return updateStringColumn("name", name);
    }

    /**
     * 更新登录用户的电话，同时取消自动登录，并将新电话记为登录账号
     *
     * @param phone 需要更新的电话
     * @return 成功返回true，失败返回false
     */
    public boolean updatePhone(String phone) {
        // Both columns change in one update, so the renamed row is never left with auto-login
        // still on.
        ContentValues values = new ContentValues();
        values.put("phone", phone);

        values.put("isAutoLogin", AutoLoginType.UN_AUTO);
        // The row is found by the old account, so this update must run before the stored account
        // is changed.
        boolean result = updateLoginUser(values);

        // From here on, lookups use the new phone, which matches the renamed row if the update
        // succeeded. The account switches even when the update returned false.
        setLoginAccount(phone);
        return result;
    }
}
