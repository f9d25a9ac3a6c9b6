/*
 * Holds the settings for a notification channel. Outside code can only read them; the nested
 * Builder fills them in. The Builder writes straight into one settings object, and build returns
 * that same object rather than a copy. A with call made after build still changes the settings
 * returned earlier.
 */
package com.dalvodex.android.notification;

/**
 * Settings of the notification channel the app posts to.
 */
public class NotificationSettings {

    /**
     * The only value that must be given, at construction; it cannot change afterwards.
     */
    private final String channelId;
    private String channelName;
    private String channelDescription;
    /**
     * Stays 0 unless withChannelImportance is called, and the value passed in is not checked.
     */
    private int channelImportance;
    /**
     * Starts as true, and no Builder method changes it, so every built object has vibration
     * enabled.
     */
    private boolean channelEnableVibrate = true;
    private int channelLockScreenVisibility;

    /**
     * Private, so instances come only from the Builder.
     */
    private NotificationSettings(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public int getChannelImportance() {
        return channelImportance;
    }

    public boolean isChannelEnableVibrate() {
        return channelEnableVibrate;
    }

    public int getChannelLockScreenVisibility() {
        return channelLockScreenVisibility;
    }

    public static class Builder {

        private final NotificationSettings settings;

        public Builder(String channelId) {
            settings = new NotificationSettings(channelId);
        }

        public Builder withChannelName(String channelName) {
            settings.channelName = channelName;
            return this;
        }

        public Builder withChannelDescription(String channelDescription) {
            settings.channelDescription = channelDescription;
            return this;
        }

        public Builder withChannelImportance(int channelImportance) {
            settings.channelImportance = channelImportance;
            return this;
        }

        public Builder withChannelLockScreenVisibility(int channelLockScreenVisibility) {
            settings.channelLockScreenVisibility = channelLockScreenVisibility;
            return this;
        }

        public NotificationSettings build() {
            return settings;
        }
    }
}
