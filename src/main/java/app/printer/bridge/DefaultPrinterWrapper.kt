/*
 * A concrete PrinterWrapper that adds nothing, making the wrapper instantiable around any
 * PrintCanvas.
 */
package app.printer.bridge

class DefaultPrinterWrapper(printer: PrintCanvas) : PrinterWrapper(printer)
