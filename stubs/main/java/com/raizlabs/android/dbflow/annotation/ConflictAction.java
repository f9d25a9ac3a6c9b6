// Small stand-in for DBFlow's ConflictAction enum, written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

/**
 * SQLite's ON CONFLICT choices.
 */
public enum ConflictAction {
    NONE,
    ROLLBACK,
    ABORT,
    FAIL,
    IGNORE,
    REPLACE
}
