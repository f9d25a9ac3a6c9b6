package com.dalvodex.android.model.profile;

/**
 * State of a photo permission between two accounts.
 */
public enum Permission {
    /**
     * Ordinals run NONE 0, REQUESTED 1, GRANTED 2.
     */
    NONE,
    REQUESTED,
    GRANTED
}
