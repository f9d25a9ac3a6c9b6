/*
 * Maps notification categories to in-app web link paths and back, from one fixed static table: one
 * method looks up a single category's path, the other finds every category whose path starts the
 * given link.
 */
package com.dalvodex.android.web;

import com.dalvodex.android.notification.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to map between notification categories and internal mobile web links that can be opened by them.
 */
public class CategoryLinks {

    /**
     * Three categories share the conversations path, so a reverse lookup on it returns all three.
     */
    private static final Map<Notification.Category, String> MAP = new HashMap<Notification.Category, String>() {{
        put(Notification.Category.CHAT, "/mobileindex.html#/messaging/conversations");
        put(Notification.Category.COMPLIMENT, "/mobileindex.html#/messaging/conversations");
        put(Notification.Category.PHOTO, "/mobileindex.html#/messaging/conversations");
        put(Notification.Category.VISIT, "/mobileindex.html#/contacts/visitors");
        put(Notification.Category.MATCH, "/mobileindex.html#/contacts/matches");
        put(Notification.Category.QOD, "/mobileqod.htm");
    }};

    /**
     * Gives null for a category absent from the table.
     */
    public static String getLink(Notification.Category category) {
        return MAP.get(category);
    }

    public static List<Notification.Category> getCategories(String link) {
        List<Notification.Category> list = new ArrayList<>();
        for (Map.Entry<Notification.Category, String> entry : MAP.entrySet()) {
            // Prefix test, so "/mobileindex.html#/contacts/matches/7" still yields MATCH; the list
            // follows HashMap order, which is unspecified.
            if (link.startsWith(entry.getValue())) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

}
