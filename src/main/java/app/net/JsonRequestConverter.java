/*
 * Serializes a request value into a UTF-8 JSON body using the given Gson adapter.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestConverter<T> implements Converter<T, RequestBody> {

    public final static MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=UTF-8");

    public final static Charset UTF_8 = StandardCharsets.UTF_8;
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter. Without this, characters still
        // buffered in the writer would be missing from readByteString and the body would be cut
        // short.
        jsonWriter.close();
        // readByteString drains everything written to the buffer into the body's bytes.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }

}
