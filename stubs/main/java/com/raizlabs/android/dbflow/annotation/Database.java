// Small stand-in for DBFlow's @Database annotation, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

public @interface Database {

    String name();

    int version();
}
