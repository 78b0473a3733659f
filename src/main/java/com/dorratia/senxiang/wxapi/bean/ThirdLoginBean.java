package com.dorratia.senxiang.wxapi.bean;

import app.base.BaseBean;

/**
 * A third-party login answer; JsonResponseConverter passes it whatever its code.
 */
public class ThirdLoginBean extends BaseBean {
}
