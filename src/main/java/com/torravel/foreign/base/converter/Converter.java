package com.torravel.foreign.base.converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a data object (D, e.g. a DB entity) into the model the screens use (M).
 */
public abstract class Converter<M, D> {

    public abstract M convert(D data);

    /** Converts each element in order; elements that convert to null are left out. */
    public List<M> convertList(List<D> list) {
        List<M> result = new ArrayList<>();
        if (list == null) return result;
        for (D data : list) {
            M model = convert(data);
            if (model != null) result.add(model);
        }
        return result;
    }
}
