/*
 * Runs JSON bodies through the response converter that JsonConverterFactory builds for
 * BaseResult<String>, and checks which codes come back as a result and which throw. A failing code
 * surfaces as a RuntimeException whose message is the body's message. Code 202 also leaves a
 * sticky Login event on the default EventBus. That is why each check clears that event first and
 * only then looks at it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dorratia.senxiang.bean.BaseResult;
import com.dorratia.senxiang.bean.event.Login;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The response codes as the app's converter reads them: 200 and 2005 pass, 202 also asks for a new login, others fail. */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseConverterTest {

    @SuppressWarnings("unchecked")
    private BaseResult<String> convert(String json) throws Exception {
        // The annotations array is empty and the Retrofit argument is null, so this helper works
        // only as long as the factory needs neither.
        Converter<ResponseBody, ?> converter = new JsonConverterFactory(new Gson())
                .responseBodyConverter(new TypeToken<BaseResult<String>>() {}.getType(), new java.lang.annotation.Annotation[0], null);
        return (BaseResult<String>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    private String failure(String json) throws Exception {
        try {
            convert(json);
        } catch (RuntimeException e) {
            // Returns the message so the caller can compare it with the message field of the body.
            return e.getMessage();
        }
        // Reached only when convert returns normally, which counts as a failure for a code that is
        // expected to throw.
        fail("code should fail: " + json);
        return null;
    }

    @Test
    public void successCodesPassAndOthersFailWithTheirMessage() throws Exception {
        assertEquals("ok", convert("{\"code\":200,\"message\":\"\",\"result\":\"ok\"}").getResult());
        // Code 2005 passes without a result field, and its message is read back through
        // getApi_msg.
        BaseResult<String> unbound = convert("{\"code\":2005,\"message\":\"1\"}");
        assertEquals("1", unbound.getApi_msg());

        // Cleared first so that the null check below sees only what this conversion posts.
        EventBus.getDefault().removeStickyEvent(Login.class);
        assertEquals("验证码错误", failure("{\"code\":500,\"message\":\"验证码错误\"}"));
        assertNull(EventBus.getDefault().getStickyEvent(Login.class));
    }

    @Test
    public void code202PostsLoginAndFails() throws Exception {
        EventBus.getDefault().removeStickyEvent(Login.class);
        assertEquals("token失效", failure("{\"code\":202,\"message\":\"token失效\"}"));
        // removeStickyEvent returns the removed event. A non-null value proves the converter
        // posted one, and removing it leaves the bus clean for later tests.
        assertNotNull(EventBus.getDefault().removeStickyEvent(Login.class));
    }
}
