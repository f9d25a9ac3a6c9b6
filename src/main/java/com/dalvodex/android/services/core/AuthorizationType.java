package com.dalvodex.android.services.core;

/**
 * Who a backend call is made for: the app itself, an anonymous visitor or a logged-in user.
 */
public enum AuthorizationType {
    APP,
    ANONYMOUS,
    USER
}
