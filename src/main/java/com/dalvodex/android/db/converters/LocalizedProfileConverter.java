/*
 * Stores a LocalizedProfile in one text column as JSON and rebuilds it from that JSON on read.
 */
package com.dalvodex.android.db.converters;

import com.dalvodex.android.model.profile.LocalizedProfile;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public class LocalizedProfileConverter extends TypeConverter<String, LocalizedProfile> {

    @Override
    public String getDBValue(LocalizedProfile model) {
        // A default Gson writes every field, not only @Expose ones as ApiModule's Gson does; a
        // null model becomes the string "null".
        return new Gson().toJson(model);
    }

    @Override
    public LocalizedProfile getModelValue(String data) {
        return new Gson().fromJson(data, LocalizedProfile.class);
    }
}
