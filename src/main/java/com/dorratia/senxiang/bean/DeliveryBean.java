/*
 * Plain data holder for one delivery entry. It holds merchant, market and gate details, a status
 * code, creation and update times as strings, goods numbers and count, the signature URL, display
 * names, the deliverer, and a list of attached pictures. It has only getters and setters with no
 * validation, so strings and lists are null until they are set. Its ids are int, while
 * CollectorBean uses long ids for similar fields.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

/**
 * @PackgeName: com.dorratia.senxiang.bean
 * @ClassName: DeliveryBean
 **/
public class DeliveryBean {

    private int id;
    private int bsId;
    /**
     * The gate is kept as a single string, not as an id plus a name as in CollectorBean.
     */
    private String gate;
    private int marketId;
    /**
     * The raw status code is stored unchanged; this class gives its values no meaning.
     */
    private int delStatus;
    /**
     * Times are kept as strings, and nothing in this class parses them.
     */
    private String createTime;
    private String updateTime;
    private String nos;
    /**
     * An int count, whereas CollectorBean keeps its piece count as a String.
     */
    private int num;
    private String signUrl;
    private String marketName;
    private String bsName;
    private int deliveryId;
    private String deliveryName;
    /**
     * The pictures for this entry, one DeliveryPicDOSDTO each. It is null when unset and may be
     * empty.
     */
    private List<DeliveryPicDOSDTO> deliveryPicDOS;

    public int getId() {
        return id;
    }

    public int getBsId() {
        return bsId;
    }

    public String getGate() {
        return gate;
    }

    public int getMarketId() {
        return marketId;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getNos() {
        return nos;
    }

    public int getNum() {
        return num;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getBsName() {
        return bsName;
    }

    public int getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<DeliveryPicDOSDTO> getDeliveryPicDOS() {
        return deliveryPicDOS;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBsId(int bsId) {
        this.bsId = bsId;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setNos(String nos) {
        this.nos = nos;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryPicDOS(List<DeliveryPicDOSDTO> deliveryPicDOS) {
        this.deliveryPicDOS = deliveryPicDOS;
    }

    /**
     * One attached picture: its own id, a deliveryId field, the picture path or URL in pic, and
     * string timestamps. Like the outer class, it has only accessors.
     */
    public static class DeliveryPicDOSDTO {

        private int id;
        private int deliveryId;
        private String pic;
        private String createTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public int getDeliveryId() {
            return deliveryId;
        }

        public String getPic() {
            return pic;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDeliveryId(int deliveryId) {
            this.deliveryId = deliveryId;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
