package com.dalvodex.android.db.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * Stores a list of strings, such as the gallery photo URLs, as one JSON array text column.
 */
@com.raizlabs.android.dbflow.annotation.TypeConverter
public class StringListConverter extends TypeConverter<String, List> {

    @Override
    public String getDBValue(List model) {
        // Gson writes a null list as the text null, which reads back as null; an empty list is
        // stored as [].
        return new Gson().toJson(model);
    }

    @Override
    public List getModelValue(String data) {
        // A null column value yields null rather than an empty list.
        return new Gson().fromJson(data, new TypeToken<List<String>>() {
        }.getType());
    }
}
