/*
 * Configures Gson so that String fields read a JSON null as an empty string while null fields are
 * still written out as null. createGson builds a fresh instance on every call, and getGson lazily
 * keeps one shared instance. StringTypeAdapterFactory plugs StringTypeAdapter into both.
 */
package com.talsato.gartarex.duoban.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtils {

    private static Gson gson;

    /**
     * One shared Gson built as createGson builds it.
     */
    public static synchronized Gson getGson() {
        // synchronized ensures that concurrent first calls create only one instance.
        if (gson == null) {
            gson = createGson();
        }
        return gson;
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                .create();
    }

    public static class StringTypeAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            // A JSON null becomes "", so parsed models hold no null strings; a JSON number such as
            // 12 is returned by nextString as the text "12".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    public static class StringTypeAdapterFactory<T> implements TypeAdapterFactory {

        /**
         * Claims only String; returning null for any other type makes Gson fall back to its
         * default adapters.
         */
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            //noinspection unchecked
            return type.getRawType() == String.class ? (TypeAdapter<T>) new StringTypeAdapter() : null;
        }
    }
}
