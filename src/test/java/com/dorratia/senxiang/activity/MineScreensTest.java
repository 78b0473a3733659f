/*
 * Robolectric tests for the screens the Mine tab opens, each run against a fresh local backend
 * with a signed-in user. They check what each screen shows and what reaches the server. Gallery
 * picks are simulated by calling PictureSelector's result listener with temporary PNG files from
 * `image`. Server state is read back through `account` and the server's upload store. QR screens
 * are polled with `untilDrawn`, which also advances the main looper's clock, and the drawn bitmap
 * is read back with ZXing. The `server` field is shared with `tearDown`, so a test that replaces
 * the server must store the new one there.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.row;
import static com.dorratia.senxiang.activity.ScreenSupport.text;
import static testsupport.Backend.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.OrderStatisticsAdapter;
import app.util.ClickGuard;
import app.util.UserConfig;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.StatisChildBean;
import com.dorratia.senxiang.bean.UserBean;
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** The screens the Mine tab opens: personal info, QR codes, help, feedback, receiving statistics, about. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Replaced in the middle of `qrCodeRetriesOnTapOfTheRemarkAfterAFailure`, so `tearDown` always
     * stops whichever server is current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend starts before sign-in, so every test begins with fresh server data and a
        // signed-in state.
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        // Stops the server held at the end of the test, which may be a replacement started inside
        // the test rather than the one from `setUp`.
        server.stop();
    }


    /** Taps a view that opens PictureSelector's gallery and answers as the library does after a pick of these files. */
    private static void pick(View opener, File... files) throws Exception {
        // PictureSelector's `DoubleUtils` keeps the time of the last click in a static field.
        // Setting it to 0 keeps a second opener tap in the same test from being dropped as a
        // double click. The target is null because the field is static.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        tap(opener);
        // This consumes the started intent, so the opener's context must be an `Activity` and
        // nothing else may read that intent first.
        Intent gallery = shadowOf((Activity) opener.getContext()).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // Each file becomes a `LocalMedia` whose path and real path are the file itself, with a
        // PNG MIME type to match `image`.
        List<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setMimeType("image/png");
            result.add(media);
        }
        // The pick is answered through the static result listener in `PictureSelectionConfig`, as
        // the library does when the gallery returns. `PictureSelectorActivity` itself is never
        // built.
        PictureSelectionConfig.listener.onResult(result);
        // Runs work the listener posted, so the screen already shows the picked files when `pick`
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image(String name) throws Exception {
        // The file is removed at JVM exit. Its bytes are compared later with what the server
        // stored, so the contents only need to be a real PNG.
        File file = File.createTempFile(name, ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 ARGB bitmap written as PNG; the quality argument has no effect on PNG output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private JsonObject account(String id) {
        // Linear scan of the server's `accounts` table, comparing `id` as a string; an absent id
        // fails the test with an `AssertionError`.
        for (JsonElement e : server.getTable("accounts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no account " + id);
    }

    @Test
    public void personalInfoShowsStoredUserThenServerAndSavesPickedAvatar() throws Exception {
        // The user is stored locally before the activity exists, so `create()` alone must already
        // show the cached name.
        UserBean stored = new UserBean();
        stored.setCollectorName("缓存的名字");
        UserConfig.INSTANCE.saveUser(stored);
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).create();
        PersonalActivity activity = controller.get();
        assertEquals("缓存的名字", text(activity, R.id.tv_name));

        // Only after start, resume and visible does the screen's `personalCenter` request take
        // effect, replacing the cached name with the server's.
        controller.start().resume().visible();
        Backend.until("personalCenter", () -> "张伟".equals(text(activity, R.id.tv_name)));
        assertEquals("广东省广州市越秀区", text(activity, R.id.tv_location));

        File avatar = image("avatar");
        // Picking an avatar saves it and closes the screen with `RESULT_OK`. Account `1`'s
        // `portrait` then names an upload whose bytes must equal the picked file.
        pick(activity.findViewById(R.id.iv_avatar), avatar);
        Backend.until("avatar saved", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String portrait = account("1").get("portrait").getAsString();
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), server.getUpload(portrait));
    }

    /** As Backend.until, with the clock moving on too (the QR screen draws after a delay). */
    private static void untilDrawn(String what, java.util.function.BooleanSupplier condition) {
        // `Backend.until` alone does not advance the clock. Each poll here moves the main looper
        // 100 ms forward, so delayed drawing runs before the condition is checked again.
        Backend.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The QR code drawn in the screen, decoded. */
    private static String decode(ImageView image) throws Exception {
        // Assumes the image holds a `BitmapDrawable`. The pixels are copied row by row with a
        // stride equal to the width.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // `PURE_BARCODE` tells ZXing the bitmap holds only the code with no surroundings. If
        // nothing decodes, `decode` throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void qrCodesShowInviteWithExpiryRedrawnEveryMinuteAndOwnCode() throws Exception {
        // Extra `index` 0 opens the first page. Child 0 of `R.id.content` holds the invite code
        // and child 1 the user's own code.
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, new Intent().putExtra("index", 0)).setup().get();
        ImageView invite = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        untilDrawn("invite code", () -> invite.getDrawable() != null);
        // The invite payload is JSON with a `code` and a `time` in milliseconds. The remark shows
        // that time as `yyyy-MM-dd HH:mm:ss` in the default time zone.
        JsonObject code = JsonParser.parseString(decode(invite)).getAsJsonObject();
        assertEquals("invite:1:1", code.get("code").getAsString());
        long time = code.get("time").getAsLong();
        assertEquals("当前二维码有效时间至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), text(activity, R.id.tv_remark));

        // The first bitmap is kept by reference. After 60 seconds of clock, a redraw is detected
        // by a new bitmap object, and the new payload's time must be later.
        Bitmap first = ((BitmapDrawable) invite.getDrawable()).getBitmap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        untilDrawn("redraw", () -> ((BitmapDrawable) invite.getDrawable()).getBitmap() != first);
        assertTrue(JsonParser.parseString(decode(invite)).getAsJsonObject().get("time").getAsLong() > time);

        // `btn_order` switches to the second page. The own code is a plain string, not JSON.
        tap(activity.findViewById(R.id.btn_order));
        ImageView own = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(1);
        untilDrawn("own code", () -> own.getDrawable() != null);
        assertEquals("order:1:1", decode(own));
    }

    @Test
    public void qrCodeRetriesOnTapOfTheRemarkAfterAFailure() throws Exception {
        // With the server stopped before the screen opens, the first fetch fails and the remark
        // turns into a retry prompt.
        server.stop();
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Backend.until("failure", () -> "获取二维码失败,点我重试".equals(text(activity, R.id.tv_remark)));

        // The new server is stored in the field so `tearDown` stops it rather than the dead one.
        server = Backend.start();
        tap(activity.findViewById(R.id.tv_remark));
        ImageView invite = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        untilDrawn("invite code", () -> invite.getDrawable() != null);
        // `contains` is used because the payload is JSON wrapping the code.
        assertTrue(decode(invite).contains("invite:1:1"));
    }

    @Test
    public void helpListOpensAnEntryInWebView() {
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The backend serves three help entries; the test taps the second one.
        Backend.until("help list", () -> list.getAdapter().getItemCount() == 3);
        tap(row(list, 1));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        // The page is built from the captured intent. Its body arrives through
        // `loadDataWithBaseURL`, so the loaded data is checked rather than a URL.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("如何打印面单", text(page, R.id.tv_title));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("蓝牙打印机"));
    }

    @Test
    public void feedbackUploadsPhotosThenSubmitsAndRefusesAnEmptyTitle() throws Exception {
        SubmitFeedbackActivity activity = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        // With an empty title, confirm only shows the hint toast. The test later expects exactly
        // one feedback on the server, at index 0.
        tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.hint_feedback_enter_submit_title), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_title_submit)).setText("打印机断开");
        ((EditText) activity.findViewById(R.id.edt_content_submit)).setText("连接后一分钟就断开");
        RecyclerView photos = activity.findViewById(R.id.recycler);
        // Two picked photos plus the add cell give three grid items.
        File one = image("one"), two = image("two");
        pick(row(photos, 0), one, two);
        assertEquals(3, photos.getAdapter().getItemCount());
        tap(activity.findViewById(R.id.radio_no));
        tap(activity.findViewById(R.id.btn_confirm));

        Backend.until("submitted", activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // `pictureUrl` arrives as a JSON array string of objects with a `url`. Index 1 is the
        // second picked photo, so its upload must match file `two`. With `radio_no` chosen, the
        // request carries `anonymousState` "1" and no `phone`.
        Map<String, String> sent = server.getFeedbacks().get(0);
        assertEquals("打印机断开", sent.get("title"));
        assertEquals("1", sent.get("anonymousState"));
        assertEquals(null, sent.get("phone"));
        String url = JsonParser.parseString(sent.get("pictureUrl")).getAsJsonArray().get(1).getAsJsonObject().get("url").getAsString();
        assertArrayEquals(Files.readAllBytes(two.toPath()), server.getUpload(url));
    }

    @Test
    public void feedbackPhotoGridDropsTheAddCellAtNineAndBringsItBackOnRemoval() throws Exception {
        SubmitFeedbackActivity activity = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recycler);
        // Nine picks fill the grid. The add cell is gone, so all nine items and index 8 are
        // photos.
        File[] nine = new File[9];
        for (int k = 0; k < nine.length; k++) nine[k] = image("photo" + k);
        pick(row(photos, 0), nine);
        assertEquals(9, photos.getAdapter().getItemCount());
        assertTrue(activity.adapter.getData().get(8) instanceof LocalMedia);

        // Removing a photo keeps nine entries, with null at index 8. The null entry is how the add
        // cell returns.
        tap(row(photos, 0).findViewById(R.id.hint_iv_remove));
        assertEquals(9, activity.adapter.getData().size());
        assertEquals(null, activity.adapter.getData().get(8));
    }

    @Test
    public void statisticsShowTodayAndCardsOpenTheirDetail() {
        DateActivity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        // The first `tv_count` found in the activity reads 1, while the same id inside the
        // `bar_date` card reads 5.
        Backend.until("statistics", () -> "1".equals(text(activity, R.id.tv_count)));
        assertEquals("5", text(activity.findViewById(R.id.bar_date), R.id.tv_count));

        // A card's index in this array must equal the `intent_type` it sends: day 0, week 1, month
        // 2, date 3. The default of -1 makes a missing extra fail.
        int[] cards = {R.id.bar_day, R.id.bar_week, R.id.bar_month, R.id.bar_date};
        for (int type = 0; type < cards.length; type++) {
            tap(activity.findViewById(cards[type]));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DateArrayActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(type, detail.getIntExtra("intent_type", -1));
        }
    }

    @Test
    public void statisticsDetailListsTotalsAndStallsAndFiltersByCompany() throws Exception {
        // `intent_type` 3 is the value the `bar_date` card sends.
        DateArrayActivity activity = Robolectric.buildActivity(DateArrayActivity.class, new Intent().putExtra("intent_type", 3)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        OrderStatisticsAdapter adapter = (OrderStatisticsAdapter) list.getAdapter();
        Backend.until("detail", () -> adapter.getItemCount() > 0);
        // The first adapter item is a total whose count, 5, is also shown in row 0.
        assertEquals("5", ((StatisChildBean) adapter.getData().get(0)).getReceiveCount());
        assertEquals("5", text(row(list, 0), R.id.tv_count));

        tap(activity.findViewById(R.id.tv_action));
        // `popupWindow` is private and set only once the company list has loaded after the tap, so
        // the test reads it by reflection and polls until it is non-null.
        Field field = DateArrayActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        Backend.until("companies", () -> {
            try {
                return field.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ArrayPopupWindow popup = (ArrayPopupWindow) field.get(activity);
        // Choosing position 1 and confirming sets the company code to `ST`. That triggers a new
        // fetch: the first item's count drops to 2 and the list has three items.
        popup.getListAdapter().setSelectedPosition(1);
        tap(popup.getContentView().findViewById(R.id.btn_confirm));
        assertEquals("ST", activity.getCode());
        Backend.until("filtered", () -> "2".equals(((StatisChildBean) adapter.getData().get(0)).getReceiveCount()));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aboutShowsVersionAndBuildDate() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is `版本`, the version, a space, then a fixed millisecond time formatted as
        // `yyyyMMddHHmm` in the default time zone.
        assertEquals("版本 1.0.19 " + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(1673855297921L)), text(activity, R.id.tv_version));
    }
}
