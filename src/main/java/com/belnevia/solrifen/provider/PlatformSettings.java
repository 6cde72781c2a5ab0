/*
 * Column-name constants that add index_order, the ordering column also created in the favorites
 * table, to BaseColumns.
 */
package com.belnevia.solrifen.provider;

import android.provider.BaseColumns;

public class PlatformSettings {
    // LAUNCHER表的基本字段
    public interface BaseLauncherColumns extends BaseColumns {
        public static final String INDEX_ORDER = "index_order";
    }
}
