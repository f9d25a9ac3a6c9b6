// Small stand-in for DBFlow's @TypeConverter annotation, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

public @interface TypeConverter {
}
