/*
 * Holds a response code and message; getApi_msg yields an empty string for null messages.
 */
package app.base;

/**
 * description 基类：所有bean都必须继承此类
 */

public class BaseBean {
    private int code;
    private String message;

    public int getApi_code () {
        return code;
    }

    public String getApi_msg () {
        if(message == null)return "";
        return message;
    }

}
