/*
 * Feeds hand-built tracking JSON in each carrier's own field names to Express.STO, Express.Deppon
 * and Express.ZTO. Each parse returns a map from waybill number to a SparseArray of status slots.
 * groups flattens the slots into "status:label" strings, marking group headers with '*', so one
 * list comparison checks grouping, order and dropped steps together.
 */
package com.dorratia.senxiang.bean.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tracking JSON of each carrier parsed by Express.onCollect: grouped by status 1..5, newest first, unknown steps dropped. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTrackingTest {

    /** "status:label" of each entry in slots 1..5, a header marked with '*'. */
    private static List<String> groups(SparseArray<List<DecorateExpressModel>> slots) {
        // Walks slots 1 to 5 in order, so the output is sorted by status. Every slot must be
        // present: an absent one makes the for-each throw a NullPointerException.
        List<String> out = new ArrayList<>();
        for (int status = 1; status <= 5; status++) {
            for (DecorateExpressModel m : slots.get(status)) {
                out.add((m.isHeader() ? "*" : "") + m.onCurrentExpressStatus() + ":" + m.status());
            }
        }
        return out;
    }

    /**
     * These inputs carry a single waybill, so exactly one map entry is expected; its slots are
     * returned.
     */
    private static SparseArray<List<DecorateExpressModel>> only(Map<String, SparseArray<List<DecorateExpressModel>>> map, String no) {
        assertEquals(1, map.size());
        return map.get(no);
    }

    /**
     * One STO scan row for waybill ST1. The arguments are pasted into the JSON unescaped, so they
     * must not contain quotes.
     */
    private static String sto(String scanType, String memo, String time) {
        return "{\"scanType\":\"" + scanType + "\",\"memo\":\"" + memo + "\",\"opTime\":\"" + time + "\",\"waybillNo\":\"ST1\"}";
    }

    @Test
    public void sto() {
        String json = "{\"data\":{\"ST1\":[" + sto("收件", "杭州网点已收件", "2024-05-01 09:00:00") + ","
                + sto("发件", "快件已发往上海", "2024-05-01 18:00:00") + "," + sto("到件", "快件到达上海", "2024-05-02 06:00:00") + ","
                + sto("派件", "快递员正在派件", "2024-05-02 09:00:00") + "," + sto("问题件", "快件已由驿站代收", "2024-05-02 12:00:00") + ","
                + sto("留仓", "天气原因", "2024-05-02 13:00:00") + "]}}";
        // Six rows go in. 收件 gives the collected header, and 发件 and 到件 share one transit header.
        // 派件 gives delivering, and the 问题件 row, whose memo says a station took the parcel in,
        // lands in slot 4. 留仓 fits no group and is dropped, and slot 5 stays empty.
        assertEquals(List.of("*1:已揽收", "*2:运输中", "2:运输中", "*3:派件中", "*4:等待取件"),
                groups(only(Express.STO.onCollect(json), "ST1")));
        // The newest transit step comes first.
        assertEquals("快件到达上海", only(Express.STO.onCollect(json), "ST1").get(2).get(0).content(0).toString());
    }

    /**
     * One Deppon trace row; the city and site are fixed, and only status, description and time
     * vary.
     */
    private static String deppon(String status, String description, String time) {
        return "{\"city\":\"上海\",\"site\":\"营业部\",\"status\":\"" + status + "\",\"description\":\"" + description + "\",\"time\":\"" + time + "\"}";
    }

    @Test
    public void deppon() {
        String json = "{\"responseParam\":{\"tracking_number\":\"DB1\",\"trace_list\":[" + deppon("GOT", "快件已被营业部揽收", "2024-05-01 09:00:00") + ","
                + deppon("DEPARTURE", "已发出", "2024-05-01 10:00:00") + "," + deppon("SENT_SCAN", "派送中", "2024-05-02 09:00:00") + ","
                + deppon("STA_INBOUND", "已到驿站", "2024-05-02 10:00:00") + "," + deppon("FAILED", "地址不详，派送失败", "2024-05-02 11:00:00") + ","
                + deppon("OTHER", "其他", "2024-05-02 12:00:00") + "]}}";
        // GOT, DEPARTURE, SENT_SCAN, STA_INBOUND and FAILED fill slots 1 to 5, one each. For
        // FAILED the label is the row's own description, not a fixed text. OTHER is dropped.
        assertEquals(List.of("*1:已揽收", "*2:运输中", "*3:派件中", "*4:等待提件", "*5:地址不详，派送失败"),
                groups(only(Express.Deppon.onCollect(json), "DB1")));
    }

    @Test
    public void kuaidi100() {
        // The same newest-first row format of time and context is fed to the ZTO parser, and YTO
        // gets invalid text below.
        String json = "{\"nu\":\"ZT1\",\"data\":[{\"time\":\"2024-05-02 12:00:00\",\"context\":\"已签收，签收人：本人\"},"
                + "{\"time\":\"2024-05-02 08:00:00\",\"context\":\"快递员正在派件，电话13800000000\"},"
                + "{\"time\":\"2024-05-01 20:00:00\",\"context\":\"快件已到达杭州转运中心\"},"
                + "{\"time\":\"2024-05-01 09:00:00\",\"context\":\"商家已下单\"},"
                + "{\"time\":\"2024-05-01 08:00:00\",\"context\":\"包裹信息\"}]}";
        // Five rows give four headed groups, one per status 1 to 4, so one row finds no group and
        // is dropped. The phone number inside the delivering row does not change its grouping.
        assertEquals(List.of("*1:等待揽收", "*2:运输中", "*3:派件中", "*4:已签收"), groups(only(Express.ZTO.onCollect(json), "ZT1")));
        // Text that is not JSON gives an empty map, not an exception.
        assertTrue(Express.YTO.onCollect("not json").isEmpty());
    }
}
