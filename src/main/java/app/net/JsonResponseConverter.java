/*
 * Parses every response body with Gson into the declared type and passes on only accepted results.
 * Anything else becomes an exception, which Retrofit reports as a failed request.
 */
package app.net;

import app.base.BaseBean;

import com.dorratia.senxiang.bean.event.Login;
import com.dorratia.senxiang.wxapi.bean.ThirdLoginBean;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public JsonResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the entire body into memory, and the finally block closes it whether
        // parsing succeeds or throws.
        String json = value.string();
        try {
            T result = gson.fromJson(json,type);
            // A ThirdLoginBean passes whatever its code; any other result passes only with code
            // 200 or 2005. For {"code":500,"message":"busy"}, every test fails and the exception
            // carries busy; with no message field, it carries an empty string.
            if (result == null)
                throw new RuntimeException("Json解析错误");
            else if (!(result instanceof BaseBean))
                throw new RuntimeException("类型错误,需要继承BaseBean");
            else if ((result instanceof ThirdLoginBean)||((BaseBean) result).getApi_code() == 200||((BaseBean) result).getApi_code() == 2005)
                return result;
            else if (((BaseBean) result).getApi_code() == 202) {
                // Code 202 first posts a sticky Login event, which EventBus keeps for later
                // subscribers, and then still throws.
                EventBus.getDefault().postSticky(new Login());
            }
            throw new RuntimeException(((BaseBean) result).getApi_msg());
        } finally {
            value.close();
        }
    }
}
