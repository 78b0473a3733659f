/*
 * Runs the app's waybill printing under Robolectric against the BackendServer from Backend.start,
 * and checks each template's pages as recorded in PrintedLabel.printed. setUp signs in, switches
 * on the shadow Bluetooth adapter, empties the page list and counts the events of InstanceHolder's
 * instance in finished; tearDown removes that observer and stops the server. The print helper
 * connects a printer for one company, sends a single item through DateUtils.print and waits for
 * finished to grow. Barcodes are checked either as printer barcode commands (label.barcodes) or as
 * bitmaps, which barcodeGraphics decodes with ZXing.
 */
package app.express.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import app.express.print.template.ExpressPrintAction;
import app.util.UserConfig;
import app.util.DateUtils;
import app.util.InstanceHolder;
import backend.BackendServer;
import com.dorratia.senxiang.MyApplication;
import com.dorratia.senxiang.bean.express.Express;
import com.dorratia.senxiang.bean.model.ExpressItemsModel;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import labelprinter.PrintedLabel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Backend;

/** A waybill printed through the app's print entry: each template, chosen by the company, read back from the printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelTest {
    /**
     * The Bluetooth address given to MyApplication.reconnect; print checks that each page went to
     * it.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private BackendServer server;
    /**
     * Goes up by one for each value that onFinished receives from InstanceHolder's instance; print
     * waits for it to pass the value it held before.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private final Observer<Unit> onFinished = unit -> finished.incrementAndGet();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // Robolectric's default adapter is switched on through its shadow before any test
        // connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // printed is static, so pages left from an earlier test are cleared here; print expects
        // exactly one page.
        PrintedLabel.printed.clear();
        // observeForever has no lifecycle owner, so tearDown must remove this same observer, or it
        // would keep counting in later tests.
        InstanceHolder.Companion.getInstance().observeForever(onFinished);
    }

    @After
    public void tearDown() {
        InstanceHolder.Companion.getInstance().removeObserver(onFinished);
        server.stop();
    }

    /**
     * Builds an item from fixed sender, receiver and goods fields followed by json. json is
     * written without braces and always placed after a comma, for example "\"type\":1".
     */
    private static ExpressItemsModel item(String json) {
        return new Gson().fromJson("{\"outNo\":\"731234567890\",\"bigWord\":\"300-A12\",\"packagePlace\":\"广州集包\","
                + "\"accepterName\":\"刘洋\",\"accepterPhone\":\"13922220002\",\"accepterProvince\":\"浙江省\",\"accepterCity\":\"杭州市\","
                + "\"accepterArea\":\"西湖区\",\"accepterAddress\":\"文三路100号\",\"senderName\":\"陈小姐\",\"senderPhone\":\"13911110001\","
                + "\"senderProvince\":\"广东省\",\"senderCity\":\"广州市\",\"senderArea\":\"越秀区\",\"senderAddress\":\"解放南路123号\","
                + "\"goodsTypeName\":\"服装\",\"paymentType\":1," + json + "}", ExpressItemsModel.class);
    }

    /** Connects the printer of the company and prints the item; returns the one page printed. */
    private PrintedLabel print(Express express, ExpressItemsModel item) {
        MyApplication.reconnect("QR-386A", PRINTER, express);
        // Taking the count before printing means that events from earlier prints do not end the
        // wait.
        int before = finished.get();
        DateUtils.print(MyApplication.connection, new ExpressItemsModel[]{item});
        // The page is read only after the observer has counted a new event.
        Backend.until("print-finished event", () -> finished.get() > before);
        assertEquals(1, PrintedLabel.printed.size());
        PrintedLabel label = PrintedLabel.printed.get(0);
        assertEquals(PRINTER, label.address);
        // Every template in these tests is expected to be 580 wide.
        assertEquals(580, label.width);
        // A text that contains null shows an item field that was missing and printed as the word
        // null; the text itself becomes the failure message.
        for (String text : label.texts) assertFalse(text, text.contains("null"));
        return label;
    }

    /** The CODE128 barcodes among the label's graphics. */
    private static List<String> barcodeGraphics(PrintedLabel label) {
        List<String> codes = new ArrayList<>();
        for (Bitmap b : label.graphics) {
            // getPixels fills px row by row with ARGB ints, the layout that RGBLuminanceSource
            // takes.
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            try {
                // decode throws when it finds no barcode. Such graphics are skipped, so only
                // readable codes are returned, in the order of the graphics.
                codes.add(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
            } catch (Exception notABarcode) {
                // a logo or a rasterised block
            }
        }
        return codes;
    }

    @Test
    public void onePartLabel() {
        // With the default number of copies, a ZTO item gives one page 1026 high, carrying two
        // barcode commands of type 1, both with outNo.
        PrintedLabel label = print(Express.ZTO, item("\"no\":\"N240001004\",\"type\":1,\"deliveryName\":\"中通快递\",\"remarks\":\"易碎\""));
        assertEquals(1026, label.height);
        assertTrue(label.texts.containsAll(List.of("731234567890", "300-A12", "刘洋", "浙江省杭州市西湖区文三路100号", "易碎")));
        assertEquals(List.of("731234567890", "731234567890"), label.barcodes);
        assertEquals(List.of(1, 1), label.barcodeTypes);
    }

    @Test
    public void templateReturnsOnlyWhenThePrinterHasFinishedThePage() throws InterruptedException {
        MyApplication.reconnect("QR-386A", PRINTER, Express.ZTO);
        // Calls the template directly, bypassing DateUtils.print and the finished counter.
        ExpressPrintAction template = new ExpressPrintAction();
        template.initialize(RuntimeEnvironment.getApplication(), item("\"no\":\"N240001004\",\"type\":1,\"deliveryName\":\"中通快递\""));
        // runBlocking hands its continuation to the lambda as done, so the block ends only once
        // onPrintTemplateCommand has finished, even if it suspends.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> {
            try {
                return template.onPrintTemplateCommand(MyApplication.connection, done);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so any failure is wrapped as a test
                // failure.
                throw new AssertionError(e);
            }
        });
        // Once the call has returned, the page is already recorded and the connection reports
        // status 1, with no waiting needed.
        assertEquals(1, PrintedLabel.printed.size());
        assertEquals(1, MyApplication.connection.getStatus());
    }

    @Test
    public void threePartLabelWhenTheCompanyIsSetToThreeParts() {
        // Setting three copies for STO changes the STO template into three parts on one taller
        // page, labelled 派件联, 用户联 and 寄件联.
        UserConfig.setPrintCopies(Express.STO, 3);
        PrintedLabel label = print(Express.STO, item("\"no\":\"N240001005\",\"type\":1,\"deliveryName\":\"申通快递\""));
        assertTrue(label.height > 1026);
        assertTrue(label.texts.containsAll(List.of("派件联", "用户联", "寄件联", "731234567890", "300-A12", "物品: 服装")));
        // This template draws its barcodes as bitmaps rather than sending them as commands, so
        // label.barcodes is empty and barcodeGraphics finds one per part.
        assertTrue(label.barcodes.isEmpty());
        assertEquals(List.of("731234567890", "731234567890", "731234567890"), barcodeGraphics(label));
    }

    @Test
    public void depponLabelOnTheZpPrinter() {
        PrintedLabel label = print(Express.Deppon, item("\"no\":\"N240001006\",\"type\":1,\"deliveryName\":\"德邦快递\""));
        // The Deppon template gives a page 785 high, with one barcode command of type 128 and
        // outNo padded by two leading spaces.
        assertEquals(785, label.height);
        assertTrue(label.texts.containsAll(List.of("  731234567890", "[杭州市]", "订单备注: ", "移动支付")));
        assertEquals(List.of("731234567890"), label.barcodes);
        assertEquals(List.of(128), label.barcodeTypes);
    }

    @Test
    public void limitedAreaLabelForType3() {
        // In these expectations, type 3 yields a page 1390 high that shows the checkpoint three
        // times and carries no (N240001007) in its barcodes instead of outNo. The texts tie
        // checkMode 1 to 门对门 and paymentType 1 to 寄付.
        PrintedLabel label = print(Express.YunDa, item("\"no\":\"N240001007\",\"type\":3,\"deliveryName\":\"韵达快递\",\"checkMode\":1,"
                + "\"checkPointName\":\"西湖驿站\",\"realPrice\":\"12.00\""));
        assertEquals(1390, label.height);
        assertEquals(3, label.texts.stream().filter("西湖驿站"::equals).count());
        assertTrue(label.texts.containsAll(List.of("托运方式: 门对门", "付费方式: 寄付", "收付金额: 12.00", "N240001007")));
        assertEquals(List.of("N240001007", "N240001007", "N240001007"), barcodeGraphics(label));
    }
}
