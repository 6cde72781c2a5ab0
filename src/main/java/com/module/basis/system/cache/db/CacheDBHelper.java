package com.module.basis.system.cache.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.module.basis.system.boot.BasisApplication;

/**
 * 缓存数据库，只有一张表 cache：
 * _id, key, type, value, time（写入时间，毫秒）, validity（有效时长，毫秒）,
 * back1（用户id）, back2（消息id）, back3（应用id）
 */
public class CacheDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "basis_cache.db";
    private static final int DB_VERSION = 1;

    /** 使用BasisApplication的全局上下文，必须在BasisApplication.onCreate之后创建 */
    public CacheDBHelper() {
        super(BasisApplication.getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cache ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT, "
                + "type INTEGER, "
                + "value TEXT, "
                + "time INTEGER, "
                + "validity INTEGER, "
                + "back1 TEXT, "
                + "back2 INTEGER, "
                + "back3 TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cache_type_key ON cache (type, key)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }
}
