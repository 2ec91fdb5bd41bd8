/*
 * Stores push messages in a local SQLite table and reads them back for the signed-in user. Every
 * caller goes through one lazily built, process-wide DBHelper. Each data method opens a writable
 * database, runs its statement and closes it. Rows are tied to the user id read from
 * MainApplication at call time, or to an empty string when no user data exists, so rows written
 * while signed out share that empty id. addPush writes a batch in one transaction,
 * updateAllPushRead calls updatePush once per unread row, and reBuildTable drops the table and
 * runs DBHelper.onCreate again.
 */
package com.wellebex.ticket.sichuan.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.lib.push.util.LogUtils;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.PushData;

import java.util.ArrayList;

/**
 * @func: 消息推送数据库辅助管理类
 */
public class DBManager {

    private final static String LOG_TAG = DBManager.class.getSimpleName();
    // 数据库辅助对象
    private static DBHelper mDBHelper = null;

    /**
     * The holder class is loaded only on the first call here, so the instance is built lazily
     * without locking.
     */
    public static DBManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        public static final DBManager INSTANCE = new DBManager();
    }

    /**
     * 私有构造函数
     */
    private DBManager() {
    }

    /**
     * @param context :传入外部Context对象，建议传入ApplicationContext
     * @return DBHelper
     */
    private DBHelper getDBHelper(Context context) {
        // Locking on the class stops two threads from each building a helper; the helper keeps the
        // first context it was given, and contexts passed later are ignored.
        synchronized (DBManager.class) {
            if (mDBHelper == null) {
                mDBHelper = new DBHelper(context);
            }
            return mDBHelper;
        }
    }

    /**
     * 添加推送消息
     */
    public void addPush(Context context, ArrayList<PushData> listData) {
        // 在一个事务中批量插入
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        // If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back the whole batch; the exception is only logged, so the caller sees no error.
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so such a
        // row is left out while the rest commit.
        try {
            db.beginTransaction();
            for (int i = 0; i < listData.size(); i++) {
                PushData psData = listData.get(i);
                ContentValues values = new ContentValues();
                values.put("key", psData.getKey());
                // The user id is read again for each row, and an empty string stands in when there
                // is no user data because the userId column is not null.
                if (MainApplication.getInstance().getUserData() != null) {
                    values.put("userId", MainApplication.getInstance()
                            .getUserData().getUserId());
                } else {
                    values.put("userId", "");
                }

                values.put("deviceId", psData.getDeviceId());
                values.put("deviceType", psData.getDeviceType());
                values.put("businessCode", psData.getBusinessCode());
                values.put("isForced", psData.getIsForced());
                values.put("templateId", psData.getTemplateId());
                values.put("title", psData.getTitle());
                values.put("contentText", psData.getContentText());
                values.put("contentImg", psData.getContentImg());
                values.put("isRedirect", psData.getIsRedirect());
                values.put("redirectContent", psData.getRedirectContent());
                values.put("redirectType", psData.getRedirectType());
                values.put("logId", psData.getLogId());
                values.put("expireTime", psData.getExpireTime());
                values.put("pushTime", psData.getPushTime());
                // status takes isRead(), which fits the schema's 0 = unread, 1 = read that the
                // unread count and the mark-all query filter on.
                values.put("status", psData.isRead());
                db.insert(DBHelper.PUSH_MSG_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "addPush, exception:"
                    + e.getLocalizedMessage() + ";db=" + db);
            e.printStackTrace();
        } finally {
            // endTransaction commits or rolls back depending on whether the success flag was set,
            // and it runs before close whether or not an exception occurred.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 更新消息推送的已读状态
     *
     * @func: 已读
     */
    public void updatePush(Context context, PushData psData) {
        // Only the status column of the row whose id equals psData's id changes; a PushData whose
        // id matches no row changes nothing.
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("status", psData.isRead());
            String whereClause = "id=?";
            String[] whereArgs = {String.valueOf(psData.getId())};
            db.update(DBHelper.PUSH_MSG_TABLE_NAME, values, whereClause,
                    whereArgs);
            db.close();
        } else {
            LogUtils.logError(LOG_TAG, "updatePush, db=null");
        }
    }

    /**
     * 删除推送消息
     */
    public void deletePush(Context context, PushData psData) {
        // Rows are matched by id alone, with no userId filter, so any user's row can be removed if
        // its id is given.
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        if (db != null) {
            String whereClause = "id=?";
            // 一个一个删除
            String[] whereArgs = {String.valueOf(psData.getId())};
            // 使用id删除推送
            db.delete(DBHelper.PUSH_MSG_TABLE_NAME, whereClause, whereArgs);
            db.close();
        } else {
            LogUtils.logError(LOG_TAG, "deletePush, db=null");
        }
    }

    /**
     * 查询当前用户所有推送消息
     */
    public ArrayList<PushData> queryPushData(Context context) {
        // Returns the current user's rows ordered by pushTime descending; pushTime is a text
        // column, so the order comes from string comparison.
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        ArrayList<PushData> listData = new ArrayList<PushData>();
        try {
            String whereClause = "userId=?";
            String userId = "";
            if (MainApplication.getInstance().getUserData() != null) {
                // Concatenating with "" turns the user id into a string, which is what the
                // selection arguments and the text userId column need.
                userId = "" + MainApplication.getInstance().getUserData().getUserId();
            }
            String[] whereArgs = {userId};
            Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null,
                    whereClause, whereArgs, null, null,
                    "pushTime desc");
            // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop
            // does not run and an empty list is returned; otherwise each row is mapped through the
            // PushData(Cursor) constructor.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PushData psData = new PushData(cursor);
                listData.add(psData);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            // After an exception, the rows read before it are still returned.
            LogUtils.logError(LOG_TAG, "queryPush, exception:"
                    + e.getLocalizedMessage() + ";db=" + db);
            e.printStackTrace();
        }
        // close sits outside the try, so it also runs after a caught exception.
        db.close();
        return listData;
    }
    
    /**
     * 查询当前用户不同业务消息推送
     */
    public ArrayList<PushData> queryPushDataByBusinessCode(Context context,String businessCode) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        ArrayList<PushData> listData = new ArrayList<PushData>();
        try {
            // Same as queryPushData, with an added exact match on businessCode.
            String whereClause = "userId=? and businessCode=? ";
            String userId = "";
            if (MainApplication.getInstance().getUserData() != null) {
                userId = "" + MainApplication.getInstance().getUserData().getUserId();
            }
            String[] whereArgs = {userId,businessCode};
            Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null,
                    whereClause, whereArgs, null, null,
                    "pushTime desc");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PushData psData = new PushData(cursor);
                listData.add(psData);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "queryPush, exception:"
                    + e.getLocalizedMessage() + ";db=" + db);
            e.printStackTrace();
        }
        db.close();
        return listData;
    }

    /**
     * 查询消息推送全未读消息条目
     *
     * @func: 当前用户的未读计数（不区分业务）
     */
    public int getMsgPushNoReadCount(Context context) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        int count = 0;

        try {
            // status=0 selects unread rows, following the schema's 0-unread convention.
            String whereClause = "userId=? and status=0";
            String userId = "";
            if (MainApplication.getInstance().getUserData() != null) {
                userId = "" + MainApplication.getInstance().getUserData().getUserId();
            }
            String[] whereArgs = {userId};
            Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null,
                    whereClause, whereArgs, null, null, null);
            // The count comes from the size of the cursor over all matching rows, and stays 0 if
            // the query throws.
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "getPushNoReadCount, exception:"
                    + e.getLocalizedMessage() + ";db=" + db);
            e.printStackTrace();
        }
        db.close();
        return count;
    }

    /**
     * 更新所有推送全为已读状态
     *
     * @func: 全部推送为已读
     */
    public void updateAllPushRead(Context context) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();

        String whereClause = "userId=? and status=0";
        String userId = "";
        if (MainApplication.getInstance().getUserData() != null) {
            userId = "" + MainApplication.getInstance().getUserData().getUserId();
        }
        String[] whereArgs = {userId};
        // Each unread row of the current user is read into a PushData, marked read, and written
        // back by id through updatePush, so N unread rows take N separate update statements.
        Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null,
                whereClause, whereArgs, null, null, null);
        // 遍历db，将所有未读消息全部修改为已读状态
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PushData psData = new PushData(cursor);
            psData.setRead(true);
            updatePush(context, psData);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
    }

    /**
     * @param context
     * @func 删除之前数据库，重新建立
     */
    public void reBuildTable(Context context) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        // Dropping the table removes every user's messages; onCreate is then called directly to
        // create an empty table, and the stored database version stays unchanged.
        db.execSQL("DROP TABLE IF EXISTS " + DBHelper.PUSH_MSG_TABLE_NAME);
        getDBHelper(context).onCreate(db);
    }

    /**
     * @desc 消息推送辅助数据库打开类
     */
    private class DBHelper extends SQLiteOpenHelper {
        /**
         * 定义数据库名
         */
        private static final String DATABASE_NAME = "wellebex_ticket";
        /**
         * 定义当前版本号
         */
        private static final int DB_VERSION = 1;
        /**
         * 消息推送表：表名
         */
        public static final String PUSH_MSG_TABLE_NAME = "push_msg_table";

        /**
         * @func: 构造函数中实例化，SQLiteOpenHelper的构造函数
         * @param context
         */
        public DBHelper(Context context) {
            // Opens the file named by DATABASE_NAME at DB_VERSION with the default cursor factory
            // (null); onCreate runs only when the file has no schema yet.
            super(context, DATABASE_NAME, null, DB_VERSION);
        }

        /**
         * @func: 第一次打开SQLiteOpenHelper时(getWritableDatabase)调用
         * @param db
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLite assigns id, and addPush never sets it; with AUTOINCREMENT, ids of deleted
            // rows are not reused. An insert leaving any not-null column null fails for that row.
            db.execSQL("CREATE TABLE IF NOT EXISTS "+ PUSH_MSG_TABLE_NAME
                    + "(id integer primary key AUTOINCREMENT, "
                    + "key text not null, "
                    + "userId text not null, " + "deviceId text, "
                    + "deviceType text, " + "businessCode text not null, "
                    + "isForced integer not null, " + "templateId text, "
                    + "title text not null, " + "contentText text not null, "
                    + "contentImg text, " + "isRedirect integer not null, "
                    + "redirectContent text, " + "redirectType text, "
                + "logId text, "
                + "status integer not null, "           // 未读标识（0-未读；1-已读）
                + "expireTime text,"                    // 过期时间
                    + "pushTime text)");
        }

        /**
         * @func: 系统检测到版本号变化时，也就是用于数据库升级使用
         * @param db
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
