/*
 * Exercises the delivery screen against a local test backend that each test starts and then stops.
 * The main test walks the footer in order: store picker, camera photo, signature screen, remark.
 * It then submits and reads the stored transport row and the uploaded files back from the server.
 * Two smaller tests cover how typing in the first waybill row grows the list, and the refusal when
 * there is no waybill number. Images are written as real JPEG and PNG files in the app cache, so
 * the upload path handles actual bytes.
 */
package com.dorratia.senxiang.activity;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.OrderNumberAdapter;
import app.order.adapter.PictureAdapter;
import app.util.ClickGuard;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.CollectorBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Delivering waybills: store, a watermarked photo from the camera, the customer's signature, remark, transport/addTransportOrder. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryScanActivityTest {

    /**
     * A fresh server per test; getTable and getUpload read back what the screen sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Signing in before any screen is built means every request the screen makes carries a
        // session.
        Backend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** An image file as the camera or the signature screen leaves it. */
    private static File image(String name, String format, int width, int height) throws IOException {
        // The file goes in the app cache dir, where the screen can read it like a real camera or
        // signature output.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        // ImageIO picks the encoder from the format name, so "jpg" and "png" produce files of
        // those types, filled in one flat colour.
        ImageIO.write(image, format, file);
        return file;
    }

    @Test
    public void deliversTwoWaybillsWithPhotoAndSignature() throws Exception {
        String[] codes = {"YT880000000101", "YT880000000102"};
        // The codes_result extra is how scanned waybills reach this screen, one list row per code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryScanActivity.class).putExtra("codes_result", codes);
        DeliveryScanActivity activity = Robolectric.buildActivity(DeliveryScanActivity.class, intent).setup().get();
        RecyclerView waybills = activity.findViewById(R.id.recycler);
        // Rows load asynchronously, so the test waits until both codes are in the adapter before
        // touching the footer.
        Backend.until("waybill rows", () -> ((OrderNumberAdapter) waybills.getAdapter()).getData().size() == 2);
        View footer = activity.getFooterView();

        tap(footer.findViewById(R.id.bar_number));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchStallActivity.class.getName(), picker.getComponent().getClassName());
        // map 1 is the mode this screen asks the stall picker for; the order-collection screen
        // uses 3.
        assertEquals(1, picker.getIntExtra("map", -1));
        CollectorBean store = new CollectorBean();
        store.setGateId(101);
        store.setFloorName("1楼");
        store.setGateName("A101");
        // Only floor and gate names are set on the store, and the footer shows them concatenated:
        // "1楼" + "A101" gives "1楼A101".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_model", store));
        assertEquals("1楼A101", ((TextView) footer.findViewById(R.id.tv_house_number)).getText().toString());

        // The "add" cell opens the camera; the shot comes back through the library's result listener.
        waybills.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        // The footer lives inside the waybill list, so the outer list must be measured and laid
        // out before the nested photo list has view holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        waybills.layout(0, 0, 480, 3000);
        RecyclerView photos = footer.findViewById(R.id.recycler);
        // Position 0 is the add cell while no photo exists yet.
        tap(photos.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File shot = image("shot.jpg", "jpg", 640, 480);
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getAbsolutePath());
        media.setRealPath(shot.getAbsolutePath());
        media.setMimeType("image/jpeg");
        // The camera's result arrives through the picture library's static listener, as the
        // library would deliver it after a shot.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        PictureAdapter pictures = (PictureAdapter) photos.getAdapter();
        // The list goes from just the add cell to two entries, with the first turned into a String
        // once the upload finishes; that String is the server key checked below.
        Backend.until("photo uploaded", () -> pictures.getData().size() == 2 && pictures.getData().get(0) instanceof String);

        tap(footer.findViewById(R.id.bar_signature));
        Intent signing = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), signing.getComponent().getClassName());
        File signature = image("signature.png", "png", 300, 150);
        // The signature screen returns a file path in result_string, and the screen uploads that
        // file on submit.
        shadowOf(activity).receiveResult(signing, Activity.RESULT_OK, new Intent().putExtra("result_string", signature.getAbsolutePath()));
        ((EditText) footer.findViewById(R.id.edt_remark)).setText("放门卫室");

        tap(footer.findViewById(R.id.btn_submit));
        // Submission is asynchronous; finishing with RESULT_OK is the sign the backend accepted
        // it.
        Backend.until("delivered", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("派件成功", ShadowToast.getTextOfLatestToast());

        JsonArray transports = server.getTable("transports");
        JsonObject delivery = transports.get(transports.size() - 1).getAsJsonObject();
        // All codes go in one nos field, comma-joined in the order they were passed in.
        assertEquals("YT880000000101,YT880000000102", delivery.get("nos").getAsString());
        // The store bean sets no bsId, so this 11 does not come from the picked store.
        assertEquals(11, delivery.get("bsId").getAsInt());
        assertEquals("放门卫室", delivery.get("remark").getAsString());
        // The signature is uploaded byte for byte, so the stored file equals the PNG on disk.
        assertArrayEquals(Files.readAllBytes(signature.toPath()), server.getUpload(delivery.get("signUrl").getAsString()));
        JsonArray pics = delivery.getAsJsonArray("deliveryPicDOS");
        assertEquals(1, pics.size());
        // Only one of the two photo-list entries is a photo; the pic sent is the key the adapter
        // holds after upload. Only its presence on the server is checked, not its bytes.
        assertEquals(pictures.getData().get(0), pics.get(0).getAsJsonObject().get("pic").getAsString());
        assertNotNull(server.getUpload((String) pictures.getData().get(0)));
    }

    @Test
    public void typedWaybillGetsOneBlankRowBelowIt() {
        DeliveryScanActivity activity = Robolectric.buildActivity(DeliveryScanActivity.class).setup().get();
        RecyclerView waybills = activity.findViewById(R.id.recycler);
        OrderNumberAdapter rows = (OrderNumberAdapter) waybills.getAdapter();
        // Both strings go into the same first row, so the second pass checks that editing an
        // already filled row adds no further blank row.
        for (String typed : new String[]{"YT88", "YT880000000101"}) {
            // Layout is repeated each pass because the row count changes and new rows need view
            // holders.
            waybills.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            waybills.layout(0, 0, 480, 3000);
            ((EditText) waybills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_order)).setText(typed);
            // Advancing the main looper 600 ms lets delayed work posted by the text change run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Whether the text is partial or a full number, the list stays at two rows: the typed
            // one plus one blank row below it.
            assertEquals(2, rows.getData().size());
            assertEquals(typed, rows.getData().get(0).getOutNo());
        }
    }

    @Test
    public void refusesADeliveryWithoutWaybillNumber() {
        // The row count is taken first, so the check does not depend on what the backend already
        // holds.
        int before = server.getTable("transports").size();
        DeliveryScanActivity activity = Robolectric.buildActivity(DeliveryScanActivity.class).setup().get();
        tap(activity.getFooterView().findViewById(R.id.btn_submit));
        assertEquals("运单号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refusal happens before any request, so no transport row is added.
        assertEquals(before, server.getTable("transports").size());
    }
}
