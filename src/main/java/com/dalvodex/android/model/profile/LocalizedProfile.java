package com.dalvodex.android.model.profile;

import lombok.Data;

/**
 * Kept as JSON in its own column by LocalizedProfileConverter.
 */
@Data
public class LocalizedProfile {
}
