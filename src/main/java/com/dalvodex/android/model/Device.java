/*
 * Carries app and device details as a Gson-mapped bean; Lombok generates getters, setters and
 * toString but not equals, so two instances compare by identity.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The bundle information object passing information about native application
 * and consolidated device parameters.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@Getter @Setter @ToString
public class Device {
    @Expose private String osName;
    @Expose private String osVersion;
    @Expose private String deviceId;
    @Expose private String deviceVendor;
    @Expose private String deviceModel;
    @Expose private String appName;
    @Expose private String appVersion;
    @Expose private String pushId;
    @Expose private Boolean pushEnabled;
    @Expose private Long lastAccessDate;
    // Values are untyped Objects, so by default Gson reads JSON numbers here as Double.
    @Expose private Map<String, Object> settings;
    @Expose private String language;
}
