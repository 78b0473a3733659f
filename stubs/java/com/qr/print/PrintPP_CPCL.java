// Stand-in for the QR label printer SDK's CPCL printer: a Bluetooth device; keeps what was drawn and printed (labelprinter.PrintedLabel).
package com.qr.print;

import android.bluetooth.BluetoothSocket;

import labelprinter.LabelPrinter;

public class PrintPP_CPCL extends LabelPrinter {
    private BluetoothSocket socket;

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public boolean connect(String address) {
        BluetoothSocket s = open(address);
        if (s == null) return false;
        socket = s;
        return true;
    }

    public boolean connect(String name, String address) {
        return connect(address);
    }

    public void disconnect() {
        close(socket);
        socket = null;
    }

    /** "" when ready, "Printing" while a page prints, "Print Write Error" when the link is down. */
    public String printerStatus() {
        return isConnected() ? (printing() ? "Printing" : "") : "Print Write Error";
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        addBarCode(text, type);
    }

    /** Sends the page: "" on success, an error text otherwise. */
    public String print(int copies, int autoReturn) {
        if (!isConnected()) return "Print Write Error";
        if (page == null) return "No Page";
        send(copies, autoReturn);
        return "";
    }
}
