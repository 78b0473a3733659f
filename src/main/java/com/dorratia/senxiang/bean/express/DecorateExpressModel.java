/*
 * Wraps another ExpressModel and forwards every interface call to it unchanged, adding only a
 * header flag fixed at construction. Both fields are final, so a wrapper never switches the model
 * it forwards to. A null instance makes each forwarded call throw a NullPointerException.
 */
package com.dorratia.senxiang.bean.express;

import android.text.Spannable;

public class DecorateExpressModel implements ExpressModel{
    public DecorateExpressModel(ExpressModel instance,boolean header){
        this.header = header;
        this.instance = instance;
    }
    final private boolean header;
    final private ExpressModel instance;

    @Override
    public Spannable content(int color) {
        return instance.content(color);
    }

    public boolean isHeader() {
        return header;
    }

    @Override
    public Express obtainOrderExpressType(){
        return instance.obtainOrderExpressType();
    }

    @Override
    public int onCurrentExpressStatus() {
        return instance.onCurrentExpressStatus();
    }

    @Override
    public String status() {
        return instance.status();
    }

    @Override
    public long timestamp() {
        return instance.timestamp();
    }

}
