// Small stand-in for DBFlow's ITransaction type, written from this app's callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Work that runs inside one database transaction.
 */
public interface ITransaction {

    void execute(DatabaseWrapper database);
}
