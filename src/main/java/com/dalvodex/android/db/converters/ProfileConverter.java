/*
 * Stores a Profile in one text column as JSON and rebuilds it from that JSON on read.
 */
package com.dalvodex.android.db.converters;

import com.dalvodex.android.model.profile.Profile;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public class ProfileConverter extends TypeConverter<String, Profile> {

    @Override
    public String getDBValue(Profile model) {
        // A default Gson writes every field, not only @Expose ones as ApiModule's Gson does; a
        // null model becomes "null".
        return new Gson().toJson(model);
    }

    @Override
    public Profile getModelValue(String data) {
        return new Gson().fromJson(data, Profile.class);
    }
}
