/*
 * Upgrades the greenDAO database by creating every generated table that does not exist yet,
 * leaving existing tables and their rows untouched.
 */
package unnamed;

import android.content.Context;

import com.belnevia.solrifen.plus.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class AppOpenHelper extends DaoMaster.OpenHelper {

    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
