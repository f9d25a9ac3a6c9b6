/*
 * With runtime retention, the marking can be read by reflection while the app runs, and it can be
 * placed only on methods.
 */
package com.dalvodex.android.services.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the authorization a resource method needs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Authorization {

    AuthorizationType value();
}
