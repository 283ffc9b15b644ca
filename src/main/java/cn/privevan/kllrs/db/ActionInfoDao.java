/*
 * Keeps analytics events in a local SQLite table through a single shared instance from
 * getInstance. add writes one row per event, with its parameter map stored as JSON text. findAll
 * reads every row back in insertion order and decodes the JSON again. clear empties the table. All
 * three are synchronized on that one instance, so they never interleave with each other.
 */
package cn.privevan.kllrs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.privevan.kllrs.bean.ActionInfosBean;

/**
 * 本地的用户行为表：统计事件在这里积累，上传成功后清空
 */
public class ActionInfoDao {
    private static final String DB_NAME = "kllrs_action.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade, which as written leaves the table
     * unchanged.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "action_info";

    private static ActionInfoDao instance;
    private final SQLiteOpenHelper helper;

    private ActionInfoDao(Context context) {
        // The database file is opened, and onCreate runs, only on the first getWritableDatabase or
        // getReadableDatabase call, not here.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // params 为事件参数的 JSON，没有参数时为 NULL
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "event_id TEXT NOT NULL, "
                        + "time INTEGER NOT NULL, "
                        + "params TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ActionInfoDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton holds no Activity.
            instance = new ActionInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 记录一条事件
     */
    public synchronized void add(ActionInfosBean info) {
        ContentValues values = new ContentValues();
        values.put("event_id", info.getEvent_id());
        values.put("time", info.getTime());
        // A missing map is stored as SQL NULL rather than the JSON text "null", and findAll maps
        // NULL back to a null map.
        String params = info.getParams() == null ? null : new Gson().toJson(info.getParams());
        values.put("params", params);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 全部事件，按记录的先后
     */
    public synchronized List<ActionInfosBean> findAll() {
        List<ActionInfosBean> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT key returns rows in the order add inserted them.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"event_id", "time", "params"},
                null, null, null, null, "_id");
        try {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                // Index 2 is "params" because of the projection order above; indexes 0 and 1 are
                // event_id and time.
                Map<String, String> params = cursor.isNull(2) ? null
                        : gson.<Map<String, String>>fromJson(cursor.getString(2), new TypeToken<Map<String, String>>() {
                }.getType());
                list.add(new ActionInfosBean(cursor.getString(0), cursor.getLong(1), params));
            }
        } finally {
            // The cursor is closed even when Gson throws on malformed stored JSON.
            cursor.close();
        }
        return list;
    }

    /**
     * 删除全部事件
     */
    public synchronized void clear() {
        // A null where clause deletes every row; AUTOINCREMENT keeps counting, so new _id values
        // continue past the old ones.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
