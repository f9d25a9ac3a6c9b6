package com.dalvodex.android.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.HashSet;
import java.util.Set;

/**
 * Version 3 migration of the notifications table. Installs before it stored notifications without
 * the later `chatType` and `amount` columns; every column of the table's current creation query
 * that the installed table lacks is added with its declared type, so older rows read those
 * columns as NULL (loaded as a null chat type and an amount of 0).
 */
public class MigrationNotifications implements Migration {

    private final Class<?> table;

    public MigrationNotifications(Class<?> table) {
        this.table = table;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        ModelAdapter<?> adapter = FlowManager.getInstanceAdapter(table);
        String tableName = adapter.getTableName();

        Set<String> existing = new HashSet<>();
        // table_info returns one row per existing column; its "name" field holds the column name.
        try (FlowCursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")")) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        }

        // The column definitions are the comma separated parts between the outer parentheses,
        // e.g. "`amount` INTEGER"; parts that do not start with a quoted name are table
        // constraints.
        String query = adapter.getCreationQuery();
        // Example: from "CREATE TABLE `n`(`id` TEXT, `amount` INTEGER, PRIMARY KEY(`id`))" this
        // keeps "`id` TEXT, `amount` INTEGER, PRIMARY KEY(`id`)"; the PRIMARY part is skipped
        // below.
        String columns = query.substring(query.indexOf('(') + 1, query.lastIndexOf(')'));
        for (String column : columns.split(",")) {
            // Only the name and the type are used; further words of a column definition are not
            // carried into ALTER TABLE.
            String[] parts = column.trim().split(" ");
            if (parts.length < 2 || !parts[0].startsWith("`")) {
                continue;
            }
            String name = parts[0].replace("`", "");
            // Columns already present are skipped, so running this again adds nothing.
            if (!existing.contains(name)) {
                // parts[0] keeps its backquotes, so a column name that is an SQL keyword still
                // works.
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + parts[0] + " " + parts[1]);
            }
        }
    }
}
