/*
 * Holds one tracking event read from a JSON response and derives display values from it on demand.
 * onCollect parses the response's data object into a map from each tracking number to its list of
 * events, each converted into this class by fastjson. content, onCurrentExpressStatus, status and
 * timestamp each compute their value only while their cache field still holds its empty marker
 * (null, Default or -1), then store it there. status builds on onCurrentExpressStatus, which
 * classifies the event from scanType first and from memo second.
 */
package com.dorratia.senxiang.bean.express;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.util.DateUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申通
 */
@SuppressWarnings("unused")
public class STOExpressImpl implements ExpressModel {
    /**
     * 格式化时间
     */
    private long timestamp = -1;

    /**
     * 状态
     */

    private @ExpressStatus
    int status = Default;

    /**
     * Cached label from status(). Null means not yet computed. An empty string is a computed
     * result, returned for an empty memo or for a class with no label.
     */
    private String statusName = null;

    /**
     * Raw scan kind from the response. onCurrentExpressStatus switches on it by exact text, so
     * only the literal values listed there map directly; every other value falls through to the
     * memo and suffix tests.
     */
    private String scanType;
    /**
     * Free-text description of the event. content colours matches inside it, and both status
     * methods search it for keywords.
     */
    private String memo;
    /**
     * 操作时间
     */
    private String opTime;
    private String opEmpName;
    private String opOrgCode;
    private String opOrgName;
    private String opOrgProvinceName;
    private String opOrgCityName;
    private String opOrgTel;
    private String waybillNo;
    private String bizEmpName;
    private String bizEmpPhone;
    private String bizEmpCode;
    /**
     * 下单网点名字
     */
    private String orderOrgName;

    /**
     * Built on the first content call and reused after that. It wraps memo, or an empty string
     * when memo is null.
     */
    private Spannable content;

    @Override
    public Spannable content(int color) {
        // The colour passed on the first call is the one baked into the spans. Later calls return
        // the same object whatever colour they pass.
        if (content == null) {
            content = new SpannableStringBuilder(this.memo == null ? "" : this.memo);
            if (!TextUtils.isEmpty(this.memo)) {
                // Each pattern is compiled and searched on its own, so spans from different
                // patterns can overlap. Only the first match of each pattern is coloured, because
                // find runs once.
                for (String expressNumberPattern : onExpressNumberPattern) {
                    Pattern compile = Pattern.compile(expressNumberPattern);
                    Matcher matcher = compile.matcher(this.memo);
                    if (matcher.find()) {
                        int groupCount = matcher.groupCount();
                        // Index 0 is the whole match and 1..groupCount are its capture groups. A
                        // pattern with one group therefore sets two spans, the group's range lying
                        // inside the whole match.
                        for (int i = 0; i <= groupCount; i++) {
                            int start = matcher.start(i);
                            int end = matcher.end(i);
                            // The exclusive-exclusive flag keeps text later inserted at either
                            // edge of the range uncoloured.
                            content.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * Expects data to be an object whose keys are tracking numbers and whose values are arrays of
     * events. For example, {"data":{"123":[{...},{...}]}} yields key "123" with a two-element
     * list. Any exception is caught and printed; examples are a null or malformed json, a missing
     * data key, or a non-array value. The map then holds only the numbers finished before the
     * failure, so callers get an empty or partial map rather than an error.
     */
    public static Map<String, List<ExpressModel>> onCollect(String json) {

        // A LinkedHashMap keeps entries in the order the keys were visited.
        Map<String, List<ExpressModel>> map = new LinkedHashMap<String, List<ExpressModel>>();
        try {
            JSONObject jsonObject = JSON.parseObject(json).getJSONObject("data");
            Set<String> expressNumbers = jsonObject.keySet();
            for (String num : expressNumbers) {
                List<ExpressModel> expressModels = new ArrayList<>();
                JSONArray data = jsonObject.getJSONArray(num);
                for (int i = 0, length = data.size(); i < length; i++) {
                    // Each array element is converted with fastjson's global config, and the list
                    // keeps array order.
                    expressModels.add(TypeUtils.cast(data.get(i), STOExpressImpl.class, ParserConfig.global));
                }
                map.put(num, expressModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public String getBizEmpCode() {
        return bizEmpCode;
    }

    public String getBizEmpName() {
        return bizEmpName;
    }

    public String getBizEmpPhone() {
        return bizEmpPhone;
    }

    public String getMemo() {
        return memo;
    }

    public String getOpEmpName() {
        return opEmpName;
    }

    public String getOpOrgCityName() {
        return opOrgCityName;
    }

    public String getOpOrgCode() {
        return opOrgCode;
    }

    public String getOpOrgName() {
        return opOrgName;
    }

    public String getOpOrgProvinceName() {
        return opOrgProvinceName;
    }

    public String getOpOrgTel() {
        return opOrgTel;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getOrderOrgName() {
        return orderOrgName;
    }

    public String getScanType() {
        return scanType;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    @Override
    public Express obtainOrderExpressType() {
        return Express.ZTO;
    }

    @Override
    @ExpressStatus
    public int onCurrentExpressStatus() {
        // Default marks an event not yet classified. Once another value is stored, later calls
        // skip the switch and return it.
        if (this.status == Default) {
            // A string switch compares with equals. So "收件" becomes Collect, "发件" or "到件" become
            // Transport, and "派件" becomes Delivery; anything else goes to the default tests.
            switch (this.scanType) {
                case "收件":
                    status = Collect;
                    break;
                case "发件":
                case "到件":
                    status = Transport;
                    break;
                case "派件":
                    status = Delivery;
                    break;
                default:
                    // These tests run in order and the first hit wins, so SignFor is checked
                    // before any other keyword. Pattern.matches must match the whole string:
                    // ".*签收" means ends with 签收, and ".*(…).*" means contains. Example: memo
                    // "已到达中转站，联系电话" hits 到达 and becomes Transport before the 派件|电话 test is
                    // reached.
                    if (Pattern.matches(".*签收", scanType) || Pattern.matches(".*(代收|签收).*", memo)) {
                        status = SignFor;
                        break;
                    }
                    if (Pattern.matches(".*(收件|揽收|下单).*", memo)) {
                        status = Collect;
                        break;
                    }
                    if (Pattern.matches(".*(到达|转运|装车|发往).*", memo)) {
                        status = Transport;
                        break;
                    }
                    if (Pattern.matches(".*(派件|电话).*", memo)) {
                        status = Delivery;
                        break;
                    }
                    // Nothing matched. Normal is cached like any other result.
                    status = Normal;
                    break;
            }
        }
        return status;
    }

    public void setBizEmpCode(String bizEmpCode) {
        this.bizEmpCode = bizEmpCode;
    }

    public void setBizEmpName(String bizEmpName) {
        this.bizEmpName = bizEmpName;
    }

    public void setBizEmpPhone(String bizEmpPhone) {
        this.bizEmpPhone = bizEmpPhone;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOpEmpName(String opEmpName) {
        this.opEmpName = opEmpName;
    }

    public void setOpOrgCityName(String opOrgCityName) {
        this.opOrgCityName = opOrgCityName;
    }

    public void setOpOrgCode(String opOrgCode) {
        this.opOrgCode = opOrgCode;
    }

    public void setOpOrgName(String opOrgName) {
        this.opOrgName = opOrgName;
    }

    public void setOpOrgProvinceName(String opOrgProvinceName) {
        this.opOrgProvinceName = opOrgProvinceName;
    }

    public void setOpOrgTel(String opOrgTel) {
        this.opOrgTel = opOrgTel;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public void setOrderOrgName(String orderOrgName) {
        this.orderOrgName = orderOrgName;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    @Override
    public String status() {
        // The label is set to "" before the memo check, so an empty memo caches "" instead of
        // recomputing on every call.
        if (statusName == null) {
            statusName = "";
            if (TextUtils.isEmpty(this.memo)) {
                return statusName;
            }
            // Normal, and any value without a case here, keeps the empty label.
            switch (onCurrentExpressStatus()) {
                case Collect:
                    // Splits Collect events by memo. One containing 揽收 or 下单 reads 等待揽收. One
                    // reached via scanType "收件" whose memo has neither word reads 已揽收.
                    if (Pattern.matches(".*(揽收|下单).*", this.memo)) {
                        statusName = "等待揽收";
                    } else {
                        statusName = "已揽收";
                    }
                    break;
                case Transport:
                    statusName = "运输中";
                    break;
                case Delivery:
                    statusName = "派件中";
                    break;
                case SignFor:
                    // A SignFor event whose memo lacks 签收 reads 等待取件. That covers, for example, a
                    // memo matched only by 代收, or a scanType ending in 签收 with a memo lacking the
                    // word.
                    if (Pattern.matches(".*(签收).*", this.memo)) {
                        statusName = "已签收";
                    } else {
                        statusName = "等待取件";
                    }
                    break;
            }
        }
        return statusName;
    }

    @Override
    public long timestamp() {
        // -1 marks not parsed yet. opTime is read with the pattern yyyy-MM-dd HH:mm:ss.
        if (this.timestamp == -1) {
            timestamp = DateUtils.parse(this.opTime, "yyyy-MM-dd HH:mm:ss");
        }
        return timestamp;
    }

}
