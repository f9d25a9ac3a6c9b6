/*
 * Gson-mapped body holding a single refresh token string.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.Setter;

@Data @Setter
public class RefreshAuthRequest {
    @Expose private String refreshToken;
}
