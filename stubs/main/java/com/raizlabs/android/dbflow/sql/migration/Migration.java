// Small stand-in for DBFlow's Migration type, written from this app's callers.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A schema change registered for one database version. It runs inside the upgrade's transaction,
 * after the creation queries.
 */
public interface Migration {

    void migrate(DatabaseWrapper database);
}
