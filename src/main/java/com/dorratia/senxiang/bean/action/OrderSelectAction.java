/*
 * Bundles a CollectorBean, a FreightPointBean and an ExpressOrderCreateActivity.FreightPointHolder
 * behind getters and setters. It can check whether the first two are filled in well enough to
 * submit, and the holder plays no part in that check.
 */
package com.dorratia.senxiang.bean.action;

import android.text.TextUtils;

import com.dorratia.senxiang.activity.ExpressOrderCreateActivity;
import com.dorratia.senxiang.bean.CollectorBean;
import com.dorratia.senxiang.bean.FreightPointBean;

public class OrderSelectAction {

    private CollectorBean collections;
    private FreightPointBean express;
    private ExpressOrderCreateActivity.FreightPointHolder data;

    public CollectorBean getCollections() {
        return collections;
    }

    public ExpressOrderCreateActivity.FreightPointHolder getData() {
        return data;
    }

    public FreightPointBean getExpress() {
        return express;
    }

    /**
     * Returns true only when both collections and express are set, the collector has a non-zero
     * gateId or id, and express has a non-empty id. The null checks run first, so no getter is
     * called on null. Example: gateId 0, id 7 and express id "3" give true, while an express id of
     * null or "" gives false.
     */
    public boolean onSubmitInputCheck(){
        boolean validation = collections != null && express != null;
        if (validation)
            validation = (collections.getGateId() != 0 || collections.getId() != 0) && !TextUtils.isEmpty(express.getId());
        return validation;
    }

    public void setCollections(CollectorBean collections) {
        this.collections = collections;
    }

    public void setData(ExpressOrderCreateActivity.FreightPointHolder data) {
        this.data = data;
    }

    public void setExpress(FreightPointBean express) {
        this.express = express;
    }
}
