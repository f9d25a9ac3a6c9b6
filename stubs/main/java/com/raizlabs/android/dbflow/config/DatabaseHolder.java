// Small stand-in for DBFlow's DatabaseHolder class, written from this app's callers.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the app's database definitions, by their @Database class and by the model classes they
 * hold. The app's GeneratedDatabaseHolder subclass registers them in its constructor.
 */
public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    private final Map<Class<?>, DatabaseDefinition> databasesByTable = new HashMap<>();

    protected void addDatabaseDefinition(DatabaseDefinition definition) {
        databases.put(definition.getAssociatedDatabaseClassFile(), definition);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databasesByTable.put(table, definition);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databasesByTable.get(table);
    }

    void close() {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
    }
}
