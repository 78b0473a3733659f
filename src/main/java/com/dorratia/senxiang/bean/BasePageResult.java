package com.dorratia.senxiang.bean;

import app.base.BaseBean;

/**
 * @PackgeName: com.dorratia.senxiang.bean
 * @ClassName: BasePageResult
 * @Description: 请求的公共实体bean（分页）
 **/
public class BasePageResult<T> extends BaseBean {


    /**
     * Paged payload of a response. Its type is given by T.
     */
    private T page;


    public T getPage() {
        return page;
    }

}
