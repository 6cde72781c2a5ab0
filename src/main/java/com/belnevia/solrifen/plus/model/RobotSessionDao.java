package com.belnevia.solrifen.plus.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ROBOT_SESSION".
 */
public class RobotSessionDao extends AbstractDao<RobotSession, Long> {

    public static final String TABLENAME = "ROBOT_SESSION";

    /**
     * Properties of entity RobotSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Result = new Property(1, String.class, "result", false, "RESULT");
        public final static Property Code = new Property(2, int.class, "code", false, "CODE");
        public final static Property IsRobot = new Property(3, boolean.class, "isRobot", false, "IS_ROBOT");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property User = new Property(5, String.class, "user", false, "USER");
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
    }

    public RobotSessionDao(DaoConfig config) {
        super(config);
    }

    public RobotSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROBOT_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESULT\" TEXT," + // 1: result
                "\"CODE\" INTEGER NOT NULL ," + // 2: code
                "\"IS_ROBOT\" INTEGER NOT NULL ," + // 3: isRobot
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"USER\" TEXT," + // 5: user
                "\"IMG_URL\" TEXT);"); // 6: imgUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROBOT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RobotSession entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(2, result);
        }
        stmt.bindLong(3, entity.getCode());
        stmt.bindLong(4, entity.isRobot() ? 1L: 0L);
        stmt.bindLong(5, entity.getTime());

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, user);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RobotSession entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(2, result);
        }
        stmt.bindLong(3, entity.getCode());
        stmt.bindLong(4, entity.isRobot() ? 1L: 0L);
        stmt.bindLong(5, entity.getTime());

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, user);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RobotSession readEntity(Cursor cursor, int offset) {
        RobotSession entity = new RobotSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // result
            cursor.getInt(offset + 2), // code
            cursor.getShort(offset + 3) != 0, // isRobot
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // imgUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RobotSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResult(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.getInt(offset + 2));
        entity.setRobot(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.getLong(offset + 4));
        entity.setUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(RobotSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RobotSession entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RobotSession entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
