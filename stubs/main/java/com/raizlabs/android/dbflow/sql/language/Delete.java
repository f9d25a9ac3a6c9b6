// Small stand-in for DBFlow's Delete class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {

    /**
     * Removes every row of the model's table.
     */
    public static void table(Class<?> table) {
        String tableName = FlowManager.getInstanceAdapter(table).getTableName();
        FlowManager.getDatabaseForTable(table).getWritableDatabase().execSQL("DELETE FROM " + tableName);
    }
}
