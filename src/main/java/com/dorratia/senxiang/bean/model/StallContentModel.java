/*
 * Presents stall fields by passing every read and write through to a CollectorBean parent. When no
 * parent is set, CollectorBean.onDefaultCollector is used instead, so calls reach that shared
 * default object rather than failing on null.
 */
package com.dorratia.senxiang.bean.model;

import com.dorratia.senxiang.bean.CollectorBean;

public class StallContentModel {
    private CollectorBean parent;

    public StallContentModel(CollectorBean collectorBean) {
        this.parent = collectorBean;
    }


    public int getFloorId() {
        return getParent().getFloorId();
    }

    public long getGateId() {
        return getParent().getGateId();
    }

    public String getGateName() {
        return getParent().getGateName();
    }

    public String getName() {
        return getParent().getName();
    }

    /**
     * Every delegating getter and setter goes through here, so after setParent(null) their writes
     * land on the shared default collector.
     */
    public CollectorBean getParent() {
        return parent == null ? CollectorBean.onDefaultCollector : parent;
    }

    public void setFloorId(int floorId) {
        getParent().setFloorId(floorId);
    }

    public void setGateId(long GateId) {
        getParent().setGateId(GateId);
    }

    public void setGateName(String gateName) {
        getParent().setGateName(gateName);
    }

    public void setParent(CollectorBean parent) {
        this.parent = parent;
    }
}
