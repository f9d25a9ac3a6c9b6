// Small stand-in for DBFlow's IProperty type, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * A table column.
 */
public interface IProperty {

    NameAlias getNameAlias();
}
