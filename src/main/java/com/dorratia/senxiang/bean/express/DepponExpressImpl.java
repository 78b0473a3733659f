/*
 * Maps one tracking event from a carrier's JSON response and groups a response's events under its
 * tracking number. onCollect builds each event by fastjson bean mapping, which fills the five
 * string fields. The ExpressModel methods then derive highlighted text from description, a status
 * code from status, a label from both, and a timestamp from time. Each derived value is worked out
 * on first use and cached in the last four fields.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 德邦物流
 */
public class DepponExpressImpl implements ExpressModel {
    private String city;
    private String description;
    private String site;
    private String status;
    private String time;

    private Spannable content;

    private long timestamp = -1L;
    private int statusCode = Default;
    private String statusName = null;

    /**
     * Reads responseParam.tracking_number as the single key and casts the trace_list elements, in
     * order, to this class. A missing or empty trace_list maps the key to an empty list. Any
     * exception, such as a missing responseParam, is printed and caught before the put, so the map
     * comes back empty.
     */
    public static Map<String, List<ExpressModel>> onCollect(String json) {
        Map<String, List<ExpressModel>> result = new LinkedHashMap<>();
        try {
            JSONObject responseParam = JSON.parseObject(json).getJSONObject("responseParam");
            String key =  responseParam.getString("tracking_number");
            JSONArray traceList = responseParam.getJSONArray("trace_list");

            List<ExpressModel> expressList = new ArrayList<>();
            if (traceList != null && !traceList.isEmpty()) {
                int traceListSize = traceList.size();
                for(int i = 0; i <  traceListSize; i++) {
                    Object item = traceList.get(i);
                    expressList.add(TypeUtils.cast(item, DepponExpressImpl.class, ParserConfig.global));
                }
            }
            result.put(key, expressList);
        }catch (Exception jsonexception){
            jsonexception.printStackTrace();
        }
        return result;
    }

    /**
     * Built once and cached, so the first call's color is kept and later colors are ignored, and a
     * null description gives empty text. Each pattern colors only its first match, over groups 0
     * to groupCount-1. Example: for "13812345678" the 11-digit pattern colors all eleven digits,
     * and the 5-digit pattern colors 13812 again.
     */
    @Override
    public Spannable content(int color) {
        if (content == null){
            String text = description == null ? "" : description;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if(!TextUtils.isEmpty(description)) {
                for(String pattern: ExpressModel.onExpressNumberPattern) {
                    Matcher matcher = Pattern.compile(pattern).matcher(description);
                    if(matcher.find()) {
                        int groupCount = matcher.groupCount();
                        for(int index = 0; index < groupCount; index++) {
                            int start = matcher.start(index);
                            int end = matcher.end(index);
                            builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            content = builder;
        }
        return content;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getSite() {
        return site;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    @Override
    public Express obtainOrderExpressType() {
        return Express.Deppon;
    }

    /**
     * Worked out once, starting from Normal, so any status string not listed stays Normal and
     * listed ones move to Delivery, Collect, SignFor, Transport or Failed. Example: "ARRIVAL"
     * gives Transport (2), and later calls return it without switching again.
     */
    @Override
    public int onCurrentExpressStatus() {
        if(statusCode == Default) {
            statusCode = Normal;
            switch(status) {
                case "SENT_SCAN":
                case "ERROR":
                case "ADVANCE_DELIVERY":
                    statusCode = Delivery;
                    break;
                case "GOT":
                    statusCode = Collect;
                    break;
                case "SIGNED":
                case "BACK_SIGNED":
                case "STA_INBOUND":
                case "STA_SIGN":
                    statusCode = SignFor;
                    break;
                case "ARRIVAL":
                case "DEPARTURE":
                    statusCode = Transport;
                    break;
                case "FAILED":
                    statusCode = Failed;
                    break;
            }
        }
        return statusCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String status(){
        // The label is cached after the first call, including the empty one returned for an empty
        // description. It rests on onCurrentExpressStatus, so that code gets computed too; Normal
        // has no case and keeps the empty label.
        if(statusName == null){
            statusName = "";
            if (TextUtils.isEmpty(description)){
                return statusName;
            }
            switch (onCurrentExpressStatus()) {
                case SignFor:
                    // STA_INBOUND gets 等待提件, and the other three SignFor codes get 已签收.
                    switch(status) {
                        case "SIGNED":
                        case "BACK_SIGNED":
                        case "STA_SIGN":
                            statusName = "已签收";
                            break;
                        case "STA_INBOUND":
                            statusName = "等待提件";
                            break;
                    }
                    break;
                case Delivery:
                    statusName = "派件中";
                    break;
                case Transport:
                    statusName = "运输中";
                    break;
                case Failed:
                    // Failed uses the raw description itself as its label.
                    statusName = description;
                    break;
                case Collect:
                    // The stricter "…被…揽收…" form is tested first and gets 已揽收, other text naming
                    // 揽收 or 下单 gets 等待揽收, and anything else still gets 已揽收. Pattern.matches needs
                    // the whole string and "." skips line breaks, so a multi-line description
                    // falls to the last branch.
                    if (Pattern.matches(".*被.*揽收.*",description)) {
                        statusName = "已揽收";
                    } else if (Pattern.matches(".*(揽收|下单).*",description)) {
                        statusName = "等待揽收";
                    } else {
                        statusName = "已揽收";
                    }
                    break;
            }
        }
        return statusName;
    }

    @Override
    public long timestamp() {
        // -1 marks the value as not parsed yet, so time is parsed with yyyy-MM-dd HH:mm:ss on
        // first use and the result is kept unless it is itself -1.
        if(timestamp == -1L) {
            timestamp = DateUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
        }
        return timestamp;
    }
}
