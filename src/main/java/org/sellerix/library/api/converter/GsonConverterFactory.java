/*
 * Connects Retrofit to Gson. Response bodies are read with the Gson adapter for the declared
 * return type, and request bodies are written as UTF-8 JSON. The nested RawJsonFactory is attached
 * through @JsonAdapter on response data fields. For a field whose type is Object, it returns JSON
 * objects and arrays as JsonElement trees and leaves other values to the default adapter.
 */
package org.sellerix.library.api.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换器. 响应的 data 字段(见 {@link RawJsonFactory})在未指定类型(Object)时保留为 JSON 元素,
 * 这样调用方可以用 getData().toString() 取得 JSON 文本再交给 org.json 解析.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Content type set on every request body this factory produces.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new GsonBuilder().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved once, when the converter is created, not on each response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The body is streamed through a character reader rather than first loaded as
                    // one string.
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    // Closed in finally so the body's resources are released even when parsing
                    // throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // Serializes the whole value to a string in memory, then wraps it with the UTF-8
                // JSON media type.
                return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
            }
        };
    }

    /**
     * 用于 data 字段(@JsonAdapter): Object 类型时对象和数组读成 JsonElement, 其余沿用 Gson 默认处理.
     * Gson 的 Object 适配器排在注册的工厂之前, 故以字段注解的方式接入.
     */
    public static class RawJsonFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Looked up before the type check so both branches can delegate to it; for any
            // non-Object type it is returned as is.
            final TypeAdapter<T> fallback = gson.getAdapter(type);
            // Only a raw type of exactly Object is wrapped, so a data field resolved to a concrete
            // type such as a List keeps normal binding.
            if (type.getRawType() != Object.class) {
                return fallback;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing is left unchanged; only reading differs.
                    fallback.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    // Example: data {"id":1} becomes a JsonObject whose toString() gives {"id":1},
                    // whereas the default Object adapter would build a map holding 1.0 as a
                    // double.
                    if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                        JsonElement element = new JsonParser().parse(in);
                        return (T) element;
                    }
                    // Strings, numbers, booleans and null go to the default adapter, so data "ok"
                    // arrives as a String.
                    return fallback.read(in);
                }
            };
        }
    }
}
