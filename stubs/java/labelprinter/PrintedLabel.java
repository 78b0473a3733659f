// Stand-in for the paper of the Bluetooth label printers: what one printed page carries, so a print can be read back.
package labelprinter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrintedLabel {
    /** Every page printed by either printer, oldest first. */
    public static final List<PrintedLabel> printed = new CopyOnWriteArrayList<>();

    public final String address;
    public final int width, height;
    public final List<String> texts = new ArrayList<>();
    public final List<String> barcodes = new ArrayList<>();
    public final List<Integer> barcodeTypes = new ArrayList<>();
    public final List<int[]> lines = new ArrayList<>();
    public final List<int[]> boxes = new ArrayList<>();
    public final List<Bitmap> graphics = new ArrayList<>();
    public int copies = -1, autoReturn = -1;

    public PrintedLabel(String address, int width, int height) {
        this.address = address;
        this.width = width;
        this.height = height;
    }

}
