/*
 * Response body whose payload of type T is read through getResult. There is no setter.
 */
package com.dorratia.senxiang.bean;

import app.base.BaseBean;

/**
 * @PackgeName: com.dorratia.senxiang.bean
 * @ClassName: BaseResult
 **/
public class BaseResult<T> extends BaseBean {
    private T result;

    public T getResult() {
        return result;
    }
}
