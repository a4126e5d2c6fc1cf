package com.torravel.foreign.domain.data.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Turns server JSON into models: parseObject makes one from an object, parseArray a list from an
 * array; fromJson is parseObject typed as the caller needs.
 */
public abstract class ModelParser {

    public abstract Object parseObject(JsonObject jsonObject);

    public abstract List parseArray(JsonArray jsonArray);

    @SuppressWarnings("unchecked")
    public <E> E fromJson(JsonObject jsonObject) {
        return (E) parseObject(jsonObject);
    }
}
