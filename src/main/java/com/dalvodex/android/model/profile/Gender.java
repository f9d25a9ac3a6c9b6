/*
 * Profile gender values, limited to male and female here.
 */
package com.dalvodex.android.model.profile;

public enum Gender {
    MALE,
    FEMALE
}
