// Stand-in for the QR label printer SDK's CPCL printer: a Bluetooth device; keeps what was drawn and printed (labelprinter.PrintedLabel).
package com.qr.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.UUID;

import labelprinter.PrintedLabel;

public class PrintPP_CPCL {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private String address;
    private PrintedLabel page;

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        try {
            BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP);
            s.connect();
            socket = s;
            this.address = address;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean connect(String name, String address) {
        return connect(address);
    }

    public void disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    /** "" when ready, "Print Write Error" when the link is down. */
    public String printerStatus() {
        return isConnected() ? "" : "Print Write Error";
    }

    public void pageSetup(int pageWidth, int pageHeight) {
        page = new PrintedLabel(address, pageWidth, pageHeight);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        page().texts.add(text);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        page().texts.add(text);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        page().barcodes.add(text);
        page.barcodeTypes.add(type);
    }

    public void drawLine(int lineWidth, int startX, int startY, int endX, int endY, boolean fullLine) {
        page().lines.add(new int[]{lineWidth, startX, startY, endX, endY});
    }

    public void drawBox(int lineWidth, int left, int top, int right, int bottom) {
        page().boxes.add(new int[]{lineWidth, left, top, right, bottom});
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        page().graphics.add(bitmap);
    }

    /** Sends the page: "" on success, an error text otherwise. */
    public String print(int copies, int autoReturn) {
        if (!isConnected()) return "Print Write Error";
        if (page == null) return "No Page";
        page.copies = copies;
        page.autoReturn = autoReturn;
        PrintedLabel.printed.add(page);
        page = null;
        return "";
    }

    private PrintedLabel page() {
        if (page == null) throw new IllegalStateException("pageSetup must come before drawing");
        return page;
    }
}
