package com.torravel.foreign.domain.base.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server JSON objects into models: createSubClass makes one, parseList every object of an
 * array, in order.
 */
public abstract class ModelParser<T> {

    public abstract T createSubClass(com.google.gson.JsonObject jsonObject);

    public List<T> parseList(JsonArray jsonArray) {
        List<T> list = new ArrayList<>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            list.add(createSubClass(element.getAsJsonObject()));
        }
        return list;
    }
}
