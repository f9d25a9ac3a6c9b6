package com.dalvodex.android.model.profile;

/**
 * Base of the selectable profile attribute values.
 */
public abstract class AbstractAttribute<T> {
}
