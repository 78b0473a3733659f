/*
 * Exercises the address editor end to end against the server from Backend.start, with a sign-in
 * before each test. The editor is either built directly with a type extra or built from the intent
 * that AddressManagerActivity started. In the second case its result is handed back, so the test
 * can check how the list refreshes. Pasted text and recognised photo text both land in the keyword
 * box. After a one-second idle, the resolved contact, phone, region and street fill their own
 * fields. Saved rows are then read back from the server's addresses table to check the stored
 * type, area code and name.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.text;
import static com.dorratia.senxiang.activity.AddressManagerActivityTest.click;
import static com.dorratia.senxiang.activity.AddressManagerActivityTest.open;
import static com.dorratia.senxiang.activity.AddressManagerActivityTest.rowChild;
import static com.dorratia.senxiang.activity.AddressManagerActivityTest.showsNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.ui.dialog.AddressPickerDialog;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.AddressBean;
import com.dorratia.senxiang.bean.ItemAddressArrayBean;
import com.dorratia.senxiang.widget.WheelRecyclerView1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;

/** Creating and editing an address: pasted text, photo text, region lists, saving, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddressCreateActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, with a sign-in before any screen is
        // opened.
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Pastes text into the smart-paste box and lets the 1 s pause pass. */
    private static void paste(AddressCreateActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_keyword)).setText(text);
        // Advances the main looper by one second so the resolution triggered by the pause runs.
        // The fields can still fill later, which is why callers wait with Backend.until.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private JsonObject savedAddress(int id) {
        // Scans the server's addresses table in order. Returns null when no row has the given id.
        for (JsonElement row : server.getTable("addresses")) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) return row.getAsJsonObject();
        }
        return null;
    }

    /** The editor the list opened for request 4660, as the list's fragment started it. */
    private static AddressCreateActivity editorStartedBy(AddressManagerActivity list) {
        // peek leaves the intent queued, so returnResult can still take it later with
        // getNextStartedActivityForResult.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals(AddressCreateActivity.class.getName(), started.getComponent().getClassName());
        // Builds the editor from that same intent, so it sees the extras the list put there.
        return Robolectric.buildActivity(AddressCreateActivity.class, started).setup().get();
    }

    /** Hands the editor's result back to the list that started it. */
    private static void returnResult(AddressManagerActivity list, AddressCreateActivity editor) {
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        // Passes the editor's result code and intent to the list, as if the editor had returned to
        // it.
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void pastedTextIsResolvedAndSavedIntoTheBook() {
        // Opens book 0 in list mode, whose seed holds two names.
        AddressManagerActivity list = open(0, false);
        showsNames(list, "何先生", "陈小姐");
        // On the list screen, btn_confirm starts the editor for a new address.
        click(list.findViewById(R.id.btn_confirm));
        AddressCreateActivity editor = editorStartedBy(list);

        paste(editor, "王五 13933334444 浙江省杭州市西湖区文三路200号");
        Backend.until("fields filled", () -> text(editor, R.id.edt_contacts).equals("王五"));
        assertEquals("13933334444", text(editor, R.id.edt_phone));
        assertEquals("浙江省杭州市西湖区", text(editor, R.id.tv_location));
        assertEquals("文三路200号", text(editor, R.id.edt_address));
        // Confirm becomes enabled once the required fields are filled.
        assertTrue(editor.findViewById(R.id.btn_confirm).isEnabled());

        click(editor.findViewById(R.id.btn_confirm));
        // isFinishing turns true only when the save succeeds and the editor closes itself.
        Backend.until("saved", editor::isFinishing);
        ItemAddressArrayBean saved = shadowOf(editor).getResultIntent().getParcelableExtra("result_model");
        JsonObject row = savedAddress(saved.getId());
        // Opened from book 0, the row is stored with type 1. Its area code is the code of the
        // district that was resolved from the pasted text.
        assertEquals(1, row.get("type").getAsInt());
        assertEquals("330106", row.get("areaCode").getAsString());

        returnResult(list, editor);
        // The new name appears first, ahead of the two seed names.
        showsNames(list, "王五", "何先生", "陈小姐");
    }

    @Test
    public void editedAddressStaysInItsBookAndRow() {
        AddressManagerActivity list = open(0, false);
        showsNames(list, "何先生", "陈小姐");
        // Row 1 is the second seed address. Tapping its bar opens the editor with the alter title.
        click(rowChild(list, 1, R.id.bar_address));
        AddressCreateActivity editor = editorStartedBy(list);
        assertEquals(editor.getString(R.string.res_title_address_alter), text(editor, R.id.tv_title));

        paste(editor, "陈美丽 13911110009 广东省广州市越秀区解放南路125号");
        Backend.until("fields filled", () -> text(editor, R.id.edt_contacts).equals("陈美丽"));
        click(editor.findViewById(R.id.btn_confirm));
        Backend.until("saved", editor::isFinishing);
        // The edited row keeps id 1 and type 1, and its name is replaced. The list below still
        // holds two names, so no extra row was added.
        assertEquals(1, savedAddress(1).get("type").getAsInt());
        assertEquals("陈美丽", savedAddress(1).get("name").getAsString());

        returnResult(list, editor);
        // The edited name shows at the same position the old name had.
        showsNames(list, "何先生", "陈美丽");
    }

    @Test
    public void photoTextIsRecognisedIntoTheFields() throws Exception {
        // Opened directly with type 1, with no list screen involved.
        AddressCreateActivity editor = Robolectric.buildActivity(AddressCreateActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        click(editor.findViewById(R.id.iv_camera));
        // Tapping the camera registers the editor as the picture selector's result listener.
        assertEquals(editor, PictureSelectionConfig.listener);

        // a photo of a printed address label: its three lines are read by the backend's text recognition
        File photo = new File(editor.getCacheDir(), "shot_1.png");
        try (InputStream label = getClass().getResourceAsStream("/address_label.png")) {
            Files.copy(label, photo.toPath());
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        List<LocalMedia> shot = new ArrayList<>(Collections.singletonList(media));
        // Calls the listener directly, as the picture selector would after a shot.
        PictureSelectionConfig.listener.onResult(shot);

        // The recognised text lands in the keyword box first. The one-second idle that follows
        // lets it be resolved into fields, just like a paste.
        Backend.until("text recognised", () -> text(editor, R.id.edt_keyword).contains("赵六"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.until("fields filled", () -> text(editor, R.id.edt_contacts).equals("赵六"));
        assertEquals("13955556666", text(editor, R.id.edt_phone));
        // The region text joins the province, city and district names. Here the city name equals
        // the province name.
        assertEquals("上海市上海市浦东新区", text(editor, R.id.tv_location));
    }

    @Test
    public void addressWithoutPhoneIsRefusedWithItsMessage() {
        AddressCreateActivity editor = Robolectric.buildActivity(AddressCreateActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The pasted text contains no phone number.
        paste(editor, "王五 浙江省杭州市西湖区文三路200号");
        Backend.until("fields filled", () -> text(editor, R.id.edt_contacts).equals("王五"));
        assertEquals("", text(editor, R.id.edt_phone));
        // Confirm stays disabled while the phone is empty.
        assertFalse(editor.findViewById(R.id.btn_confirm).isEnabled());

        // sent anyway, the backend refuses it and the screen stays open
        click(editor.findViewById(R.id.btn_confirm));
        // performClick calls the click listener even on a disabled view, so the request still goes
        // out. The refusal comes back as a toast carrying the server's message.
        Backend.until("refusal shown", () -> "缺少参数: phone".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // No result is set when the save is refused.
        assertNull(shadowOf(editor).getResultIntent());
    }

    @Test
    public void regionListsOfferProvinceCityAndDistrict() {
        AddressCreateActivity host = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        // The picker is built directly on a bare editor rather than being opened from the editor's
        // location field.
        AddressPickerDialog dialog = new AddressPickerDialog(host);
        AddressBean[] picked = new AddressBean[3];
        // The callback keeps the three picked levels so they can be checked after confirm.
        dialog.setOnConfirm((province, city, district) -> {
            picked[0] = province;
            picked[1] = city;
            picked[2] = district;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        // Waits until confirm becomes enabled, which this test takes as the districts of the first
        // city having loaded.
        Backend.until("districts of the first city", () -> dialog.findViewById(R.id.tv_confirm).isEnabled());

        // the user turns the province wheel to 浙江省: its cities and then the districts of 杭州市 load
        WheelRecyclerView1 provinces = dialog.findViewById(R.id.recycler_start_index_1);
        assertEquals("浙江省", provinces.getmDatas().get(2));
        // setSelect moves the wheel, but the test still calls onItemSelected itself to trigger
        // loading the cities and then the districts.
        provinces.setSelect(2);
        dialog.onItemSelected(provinces, 2, "浙江省");
        // Two districts whose first code is 330102 show that the district list now belongs to the
        // first city of the new province.
        Backend.until("districts of 杭州市", () -> dialog.getDistricts().size() == 2 && "330102".equals(dialog.getDistricts().get(0).getCode()));

        dialog.findViewById(R.id.tv_confirm).performClick();
        // The province is checked by its code, while the city and district are checked by their
        // names.
        assertEquals("330000", picked[0].getCode());
        assertEquals("杭州市", picked[1].getCity());
        assertEquals("上城区", picked[2].getDistrict());
        assertFalse(dialog.isShowing());
    }
}
