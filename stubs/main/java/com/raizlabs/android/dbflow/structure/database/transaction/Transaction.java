// Small stand-in for DBFlow's Transaction class, written from this app's callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Runs its work on the calling thread, in one SQLite transaction, when execute() is called.
 */
public class Transaction {

    private final ITransaction transaction;

    private final DatabaseDefinition databaseDefinition;

    private Transaction(Builder builder) {
        this.transaction = builder.transaction;
        this.databaseDefinition = builder.databaseDefinition;
    }

    public void execute() {
        // Unlike this stub, DBFlow's execute() queues the work to run asynchronously.
        databaseDefinition.executeTransaction(transaction);
    }

    public static class Builder {

        private final ITransaction transaction;

        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
