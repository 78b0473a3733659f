/*
 * Like BaseResult, but the payload is a list of T, read through getResult. There is no setter.
 */
package com.dorratia.senxiang.bean;

import app.base.BaseBean;

import java.util.List;

/**
 * @PackgeName: com.dorratia.senxiang.bean
 * @ClassName: BaseResultArray
 **/
public class BaseResultArray<T> extends BaseBean {
    private List<T> result;

    public List<T> getResult() {
        return result;
    }
}
