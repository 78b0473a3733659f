/*
 * Gson-backed Retrofit converter factory that hands out this package's JSON request and response
 * converters. Both methods look up a Gson TypeAdapter for the exact declared type and never return
 * null, so the factory accepts every type Retrofit offers it.
 */
package app.net;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory{

    public final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }


    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter;
        adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonRequestConverter(gson,adapter);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter;
        // The full generic Type, such as BaseResult<List<AddressBean>>, is passed on so Gson can
        // fill nested generics.
        adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonResponseConverter(gson,adapter,type);
    }




}
