package app.weather.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    // Phương thức chung để parse JSON thành đối tượng List
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Never returns null. A null parse result or a JsonSyntaxException failure gives a new empty list; other
        // exceptions propagate to the caller.
        try {
            List<T> result = new Gson().fromJson(
                    json,
                    new ListTypeToken<>(clazz)
            );
            return result != null ? result : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // Lớp hỗ trợ để tạo ParameterizedType cho List<T>
    public static class ListTypeToken<T> implements ParameterizedType {
        private Class<?> clazz;

        public ListTypeToken(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            // No owner type, since List is a top-level type.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }


    // Phương thức để parse JSON thành đối tượng
    public static <T> T fromJson(String json, Class<T> type) {
        // Null input returns null without parsing, and any parse failure also returns null, so
        // callers must null-check.
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new SingleTypeToken<>(type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Lớp hỗ trợ để tạo ParameterizedType cho đối tượng T
    public static class SingleTypeToken<T> implements ParameterizedType {
        private Class<T> clazz;

        public SingleTypeToken(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            // The raw type is clazz itself, with clazz also as its only type argument.
            return clazz;
        }
    }

}
