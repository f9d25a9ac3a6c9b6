/*
 * Declares a DBFlow database named "Interdate" and two static helpers for removing data: one
 * deletes a collection of model rows in a single asynchronous transaction, the other clears a
 * whole table for a model class.
 */
package com.dalvodex.android.db;

import com.norberen.android.util.LangUtils;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.Collection;

/**
 * Interdate android SQL defn.
 */
@Database(name = InterdateDatabase.NAME, version = InterdateDatabase.VERSION)
public class InterdateDatabase {

    /**
     * Schema version DBFlow opens the database with, so any schema change must raise this number.
     */
    public static final int VERSION = 3;

    public static final String NAME = "Interdate";

    /**
     * Does nothing when LangUtils reports the collection empty; otherwise each model's delete()
     * runs inside one async transaction, so the call returns before the rows are gone.
     */
    public static <T extends BaseModel> void deleteModelList(final Collection<T> models) {
        if (!LangUtils.isCollectionEmpty(models)) {
            FlowManager.getDatabase(InterdateDatabase.class)
                    .beginTransactionAsync(
                            new ProcessModelTransaction.Builder<>((ProcessModelTransaction.ProcessModel<T>) (model, wrapper) -> model.delete()).addAll(models).build())
                    .build()
                    .execute();
        }
    }

    public static <T extends BaseModel> void deleteTable(final Class<T> table) {
        Delete.table(table);
    }


}
