/*
 * Reads the child regions of a given parent from the region table in job.db, opened through
 * AssetsDatabaseManager.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrifen.pluginimpl.ui.areapick.RegionInfo;

import java.util.ArrayList;

/**
 * 地区数据库助手
 */
public class RegionDbHelper {
    
    /**
     * 查询指定父级地区的子地区
     * @param assetsDatabaseManager 数据库管理器
     * @param parentId 父级地区ID
     * @return 子地区列表
     */
    public static ArrayList<RegionInfo> queryRegionsByParent(AssetsDatabaseManager assetsDatabaseManager, String parentId) {
        ArrayList<RegionInfo> dataList = new ArrayList<>();
        SQLiteDatabase db = assetsDatabaseManager.openDatabase("job.db");
        // If the database cannot be opened, the result is an empty list, the same as a parent with
        // no children.
        if (db != null) {
            String table = "t_cpdaily_jobfind_region";
            // The parent id is bound as a query argument; only the fixed table name is built into
            // the SQL.
            Cursor cursor = db.rawQuery("select * from " + table + " where region_pid=?", new String[]{parentId});
            while (cursor.moveToNext()) {
                // Columns are looked up by name on each row, so their order in the table does not
                // matter; RegionInfo takes name, then id, then parent id.
                String id = cursor.getString(cursor.getColumnIndex("region_id"));
                String pid = cursor.getString(cursor.getColumnIndex("region_pid"));
                String name = cursor.getString(cursor.getColumnIndex("region_name"));
                RegionInfo entity = new RegionInfo(name, id, pid);
                dataList.add(entity);
            }
            cursor.close();
        }
        return dataList;
    }

}
