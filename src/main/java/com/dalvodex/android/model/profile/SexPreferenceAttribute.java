/*
 * Sex preference attribute, typed to itself through AbstractAttribute; it has no members.
 */
package com.dalvodex.android.model.profile;

public class SexPreferenceAttribute extends AbstractAttribute<SexPreferenceAttribute> {
}
