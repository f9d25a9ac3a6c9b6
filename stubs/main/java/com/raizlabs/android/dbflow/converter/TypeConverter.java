// Small stand-in for DBFlow's TypeConverter class, written from this app's callers.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model field of type MODEL to the column value of type DB and back.
 */
public abstract class TypeConverter<DB, MODEL> {

    public abstract DB getDBValue(MODEL model);

    public abstract MODEL getModelValue(DB data);
}
