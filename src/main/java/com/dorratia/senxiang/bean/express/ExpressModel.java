/*
 * Declares what a tracking event provides: highlighted text, an Express type, a status code, a
 * status label and a timestamp. Default (-1) marks a code not yet computed.
 */
package com.dorratia.senxiang.bean.express;

import android.text.Spannable;

public interface ExpressModel {
    int
            Failed = 5,//失败，终结
            SignFor = 4,//已经签收，待提件、终结
            Delivery = 3,//派件
            Transport = 2,//运输
            Collect = 1,
            Normal = 0,//待定
            Default = -1;
    String[] onExpressNumberPattern = {
            "(1[0-9]{10})",
            "((1|9)[0-9]{4})"
    };

    @interface ExpressStatus {
    }

    Spannable content(int color);

    Express obtainOrderExpressType();

    @ExpressStatus
    int onCurrentExpressStatus();

    String status();
    long timestamp();
}
