/*
 * Maps one tracking event whose JSON holds context, time and ftime, and groups a response's data
 * array under its nu value. As in the other ExpressModel implementation, display text, status
 * code, label and timestamp are derived lazily and cached. Here, though, the status code is
 * inferred from keywords in context rather than read from a status field.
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
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Express_100_Impl implements ExpressModel {
    private String ftime;
    private String time;
    private String context;

    private Spannable content;

    private long timestamp = -1L;
    private int status = Default;
    private String statusName = null;


    /**
     * Returns at most one entry, with nu mapped to the events in array order. A missing or empty
     * data array gives nu an empty list, and any exception is printed and leaves the map empty.
     */
    public static Map<String, List<ExpressModel>> onCollect(String json) {
        Map<String, List<ExpressModel>> result = new LinkedHashMap<>();
        try {
            JSONObject root = JSON.parseObject(json);
            JSONArray data = root.getJSONArray("data");
            String nu = root.getString("nu");
            List<ExpressModel> expressList = new ArrayList<>();
            if (data!= null && !data.isEmpty()) {
                int dataSize = data.size();
                for(int i = 0; i < dataSize; i++) {
                    Object item = data.get(i);
                    // Elements that are not already a JSONObject are converted first, so the mapper
                    // always gets a JSONObject.
                    if(!(item instanceof JSONObject)) {
                        item = JSON.toJSON(item);
                    }
                    // If conversion left null, this throws, and the catch below returns an empty
                    // map, dropping events already read.
                    Objects.requireNonNull(item);
                    expressList.add(TypeUtils.cast((JSONObject)item,Express_100_Impl.class, ParserConfig.global));
                }
            }
            result.put(nu,expressList);
        }catch (Exception jsonexception){
            jsonexception.printStackTrace();
        }
        return result;
    }

    /**
     * Built once from context and cached, so the first color wins. Each pattern colors only its
     * first match, and a null context gives empty text.
     */
    @Override
    public Spannable content(int color) {
        if (content == null){
            String text = context == null ? "" : context;
            content = new SpannableStringBuilder(text);
            if(!TextUtils.isEmpty(context)) {
                for(String pattern: ExpressModel.onExpressNumberPattern) {
                    Matcher matcher = Pattern.compile(pattern).matcher(context);
                    if(matcher.find()) {
                        int groupCount = matcher.groupCount();
                        for(int index = 0; index < groupCount; index++) {
                            int start = matcher.start(index);
                            int end = matcher.end(index);
                            content.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return content;
    }

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }

    public String getTime() {
        return time;
    }

    @Override
    public Express obtainOrderExpressType() {
        // Returns whatever Express.obtain gives for "default".
        return Express.obtain("default");
    }

    @Override
    public int onCurrentExpressStatus() {
        // An empty context returns Default without caching, so the check repeats on later calls.
        // Otherwise the keyword tests run in order and the first hit wins. Example: text with both
        // 签收 and 到达 is SignFor, not Transport, and text matching none of them is Normal.
        if(status == Default) {
            if(TextUtils.isEmpty(context)){
                return status;
            }

            if(Pattern.matches(".*签收",context)
                    ||Pattern.matches(".*(代收|签收).*", context)
            ){
                status = SignFor;
            }else if(Pattern.matches(".*(收件|揽收|下单).*", context)) {
                status = Collect;
            } else if (Pattern.matches(".*(到达|转运|装车|发往).*",context)) {
                status = Transport;
            }else if(Pattern.matches(".*(派件|电话).*", context)) {
                status = Delivery;
            }else {
                status = Normal;
            }
        }
        return status;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String status(){
        if(statusName == null){
            statusName = "";
            if (TextUtils.isEmpty(context)){
                return statusName;
            }
            // Normal has no case, so its label stays empty, and that empty label is cached like
            // any other.
            switch (onCurrentExpressStatus()) {
                case SignFor:
                    // 代收 is tested before 签收, so text holding both gets 等待取件.
                    if (Pattern.matches(".*(代收).*", context)) {
                        statusName = "等待取件";
                    }else if(Pattern.matches(".*(签收).*", context)){
                        statusName = "已签收";
                    } else {
                        statusName = "等待取件";
                    }
                    break;
                case Delivery:
                    statusName = "派件中";
                    break;
                case Transport:
                    statusName = "运输中";
                    break;
                case Collect:
                    // Collect was chosen by 收件, 揽收 or 下单, so only text matching 收件 alone reaches
                    // 已揽收. Example: text with 下单 gives 等待揽收.
                    if (Pattern.matches(".*(揽收|下单).*",context)) {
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
        // Parses time, not ftime, with yyyy-MM-dd HH:mm:ss on first use; a result of -1 is treated
        // as unparsed and retried.
        if(timestamp == -1L) {
            timestamp = DateUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
        }
        return timestamp;
    }
}
