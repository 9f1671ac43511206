/*
 * Describes the generic type ArrayList<elementType> at runtime, with no owner type, so Gson can
 * build a typed list from a Class chosen at call time without a TypeToken subclass.
 */
package com.talsato.gartarex.duoban.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ListParameterizedType implements ParameterizedType {

    private Type elementType;

    public ListParameterizedType(Type elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{ elementType };
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }
}
