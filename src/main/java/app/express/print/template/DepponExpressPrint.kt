/*
 * Fills a waybill layout with one shipment record, then redraws that laid-out view onto a printer
 * canvas as native print commands. bindData encodes the outer number into a CODE_128 bitmap, joins
 * the address parts and writes text into views found by id. drawContent reads back the texts
 * bindData wrote, so it only gives a filled label after bindData. It lays the view out at the
 * paper width and turns each view's absolute position, size and text into lines, text, a barcode
 * and bitmaps. It ends with a single print call.
 */
package app.express.print.template

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.printer.bridge.PrintCanvas
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import kotlin.math.max
import kotlin.math.min

/**
 * 德邦快递打印模板
 */
class DepponExpressPrint : AbstractPrintAction<ExpressItemsModel>() {

    /**
     * Builds every displayed value from the model in one pass; the barcode bitmap is only shown in
     * the ImageView, while the printed barcode is encoded again by the printer in drawContent.
     */
    override fun bindData(data: ExpressItemsModel) {
        // 生成外单号 CODE_128 条形码位图
        val bitMatrix = try {
            // 420 by 105 is the requested size with no hints; the returned matrix may be a
            // different size, so the loops below use bitMatrix.width and height instead of these
            // constants.
            MultiFormatWriter().encode(data.outNo, BarcodeFormat.CODE_128, 420, 105, null)
        } catch (e: WriterException) {
            // A WriterException is rethrown unchanged, and any other exception from the encoder
            // (such as an IllegalArgumentException for content it rejects) is wrapped, so callers
            // only ever see WriterException.
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
        val matrixWidth = bitMatrix.width
        val matrixHeight = bitMatrix.height
        // Row-major buffer where pixel (x, y) sits at y * width + x; for a 420-wide matrix, pixel
        // (5, 2) is index 845.
        val pixels = IntArray(matrixWidth * matrixHeight)
        for (y in 0 until matrixHeight) {
            val offset = y * matrixWidth
            for (x in 0 until matrixWidth) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // The stride passed to setPixels is matrixWidth, matching the row layout of the pixels
        // array.
        val encoderBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
        encoderBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)

        // 寄件人和收件人地址拼接
        val senderAddress = DateUtils.safeText(data.senderProvince) +
                DateUtils.safeText(data.senderCity) + DateUtils.safeText(data.senderArea) + DateUtils.safeText(data.senderAddress)
        // Each part goes through DateUtils.safeText and the parts are joined with no separator, in
        // province, city, area, street order; the sender address above is built the same way.
        val accepterAddress = DateUtils.safeText(data.accepterProvince) +
                DateUtils.safeText(data.accepterCity) + DateUtils.safeText(data.accepterArea) + DateUtils.safeText(data.accepterAddress)
        // Only codes 1 and 2 get a label; any other value gives an empty string, which makes
        // drawContent skip the payment-type badge entirely.
        val payTypeContent = when (data.paymentType) {
            1 -> "寄付"
            2 -> "到付"
            else -> ""
        }

        // 支付类型
        findView<TextView>(R.id.view_print_payment_type)?.text = payTypeContent
        // 三段码
        findView<TextView>(R.id.tv_three_code)?.text = data.bigWord
        // 收件市区
        findView<TextView>(R.id.tv_sign_city)?.let {
            // Wraps the receiver's city in square brackets, so a city value "X" shows as "[X]".
            it.text = String.format("[%s]", DateUtils.safeText(data.accepterCity))
        }
        // 收件人姓名
        findView<TextView>(R.id.tv_receive_name)?.text = data.accepterName
        // 收件人电话号
        findView<TextView>(R.id.tv_receive_link)?.text = data.accepterPhone
        // 收件人地址
        findView<TextView>(R.id.tv_receive_address)?.text = accepterAddress
        // 寄件人姓名
        findView<TextView>(R.id.tv_sender_name)?.text = data.senderName
        // 寄件人电话
        findView<TextView>(R.id.tv_sender_link)?.text = data.senderPhone
        // 寄件人地址
        findView<TextView>(R.id.tv_sender_address)?.text = senderAddress
        // 外单号条形码
        findView<ImageView>(R.id.iv_code_128)?.setImageBitmap(encoderBitmap)
        // 外单号
        findView<TextView>(R.id.tv_center_coder_128)?.text = data.outNo
        // 物品名称
        findView<TextView>(R.id.tv_item_name)?.text = data.goodsTypeName
        // 付款方式
        findView<TextView>(R.id.tv_payment_type)?.text = "移动支付"
        // 送货方式
        findView<TextView>(R.id.tv_delivery_type)?.text = "送货上楼"
        // 签单返回
        findView<TextView>(R.id.tv_order_result)?.text = "无需返单"
        // 订单备注
        findView<TextView>(R.id.tv_order_remark)?.text = String.format("订单备注: %s", DateUtils.safeText(data.remarks))
        // 业务员编号
        findView<TextView>(R.id.tv_Job_number)?.text =
            String.format("业务员编号: %s", DateUtils.safeText(data.collectorOutNo))
        // 当前时间
        findView<TextView>(R.id.tv_print_time)?.text =
            String.format("打单时间: %s", DateUtils.formatTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"))
    }

    override fun drawContent(print: PrintCanvas, bitmapWidth: Int, bitmapHeight: Int) {
        // Used both as the layout width and as the right edge when computing how wide most text
        // blocks may run.
        val paperWidth = 580

        // 按纸张尺寸布局视图
        DateUtils.layoutView(view, paperWidth, 1920)
        // The view must be laid out first, since every getAbsolutePosition and width read below
        // depends on it; the printed page is 785 high although the layout is given 1920.
        print.pageSetup(paperWidth, 785)
        // 普通文字控件
        val plainTextIds = intArrayOf(
            R.id.tv_receive_link, R.id.tv_receive_address, R.id.tv_sender_address,
            R.id.tv_sender_link, R.id.tv_review, R.id.tv_weight, R.id.hint_count,
            R.id.tv_payment_type, R.id.hint_print_text_24_index_1, R.id.hint_print_text_24_index_2,
            R.id.hint_print_text_24_index_3, R.id.hint_print_text_24_index_4, R.id.tv_item_name,
            R.id.tv_payment_type, R.id.tv_delivery_type, R.id.tv_order_result, R.id.tv_Job_number
        )
        // 提示文字及姓名
        val textViewWraps = intArrayOf(
            R.id.tv_hint_express_index_1, R.id.tv_hint_express_index_2, R.id.tv_hint_express_index_3,
            R.id.tv_hint_express_index_4, R.id.tv_receive_name, R.id.tv_sender_name, R.id.tv_review
        )
        // 分割线
        val lineIds = intArrayOf(
            R.id.hint_view_index_1, R.id.hint_view_index_2, R.id.hint_view_index_3,
            R.id.hint_view_index_4, R.id.hint_view_index_5, R.id.hint_view_index_6,
            R.id.hint_view_index_7
        )
        // 绘画分割线
        repeat(lineIds.size) {
            // Each divider becomes a line from the view's left to its right edge and fixed at 2
            // units tall (y + 2), whatever the view's own height is.
            findView<View>(lineIds[it])?.let { view ->
                val absolutePosition = getAbsolutePosition(view)
                print.drawLine(
                    2, absolutePosition.x, absolutePosition.y,
                    absolutePosition.x + view.width, absolutePosition.y + 2, true
                )
            }
        }
        // 包裹重量分割线
        findView<View>(R.id.hint_view_weight_center)?.let { view ->
            val absolutePosition = getAbsolutePosition(view)
            // Unlike the dividers above, this line spans the view's full width and height.
            print.drawLine(
                2,
                absolutePosition.x,
                absolutePosition.y,
                absolutePosition.x + view.width,
                absolutePosition.y + view.height,
                true
            )
        }
        // 绘制普通文字
        repeat(plainTextIds.size) {
            val viewId = plainTextIds[it]
            val findView = findView<TextView>(viewId)
            // Ids whose view is absent from the layout are skipped rather than failing the whole
            // print.
            if (findView == null) return@repeat
            val absolutePosition = getAbsolutePosition(findView)
            // Text may run to the paper's right edge; a view starting at x = 120 gets 460 units of
            // width.
            val right = paperWidth - absolutePosition.x
            // The sender address alone is held to the view's own width instead of running to the
            // paper edge.
            if (viewId == R.id.tv_sender_address) {
                print.drawText(
                    absolutePosition.x, absolutePosition.y, findView.width,
                    findView.height, findView.text.toString(), 2, 0,
                    0, false, false
                )
            } else {
                print.drawText(
                    absolutePosition.x,
                    absolutePosition.y,
                    right,
                    findView.height,
                    findView.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false
                )
            }
        }
        // 订单备注排版
        findView<TextView>(R.id.tv_order_remark)?.let {
            val absolutePosition = getAbsolutePosition(it)

            // Measures the remark with the view's own paint and width so the break offsets match
            // what the TextView shows.
            val staticLayout = StaticLayout(
                it.text,
                it.paint,
                it.width,
                Layout.Alignment.ALIGN_NORMAL,
                1F, 0F, false
            )

            // Takes the end offset of the second line when the view has two or more lines, or of
            // the first line when it has one.
            val i = staticLayout.getLineEnd(min(1, it.lineCount - 1))
            // Long multi-line remarks are cut to about two lines: if the second line ends at
            // offset 50, characters 0 to 45 are drawn, and max keeps the end from going below
            // zero.
            if (it.lineCount > 1 && it.text.length > 44) {
                val textContent = it.text.subSequence(0, max(0, i - 4))
                print.drawText(
                    absolutePosition.x,
                    absolutePosition.y,
                    paperWidth - absolutePosition.x,
                    it.height,
                    textContent.toString(),
                    2,
                    0,
                    0,
                    false,
                    false
                )
            } else {
                // Short or single-line remarks are printed whole.
                print.drawText(
                    absolutePosition.x,
                    absolutePosition.y,
                    paperWidth - absolutePosition.x,
                    it.height,
                    it.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false
                )
            }
        }
        // 绘制提示文字及姓名
        repeat(textViewWraps.size) { index ->
            val textView = findView<TextView>(textViewWraps[index])
            if (textView == null) return@repeat
            val absolutePosition = getAbsolutePosition(textView)
            // The first hint label is pinned to the top of the page (y = 0) and held to its own
            // width; the other labels and names run from their own position to the paper edge.
            if (textViewWraps[index] == R.id.tv_hint_express_index_1) {
                print.drawText(
                    absolutePosition.x,
                    0,
                    textView.width,
                    textView.height,
                    textView.text.toString(),
                    2,
                    0,
                    1,
                    false,
                    false
                )
            } else {
                print.drawText(
                    absolutePosition.x,
                    absolutePosition.y,
                    paperWidth - absolutePosition.x,
                    textView.height,
                    textView.text.toString(),
                    2,
                    0,
                    1,
                    false,
                    false
                )
            }
        }
        // 外单号条形码
        findView<View>(R.id.iv_code_128)?.let {
            val absolutePosition = getAbsolutePosition(it)

            // Reads outNo straight from data rather than the view, so the printed barcode is
            // encoded by the printer at the image view's position, not copied from the bitmap made
            // in bindData.
            print.drawBarCode(
                absolutePosition.x,
                absolutePosition.y,
                data?.outNo,
                128, false, 3, 60
            )
        }
        // 三段码
        findView<TextView>(R.id.tv_three_code)?.let {
            val absolutePosition = getAbsolutePosition(it)
            // The three-segment code and the city below use 3 as the sixth argument, where the
            // ordinary text uses 2.
            print.drawText(
                absolutePosition.x,
                absolutePosition.y,
                paperWidth - absolutePosition.x,
                it.height,
                it.text?.toString(),
                3, 0, 1, false, false
            )
        }
        // 收件市区
        findView<TextView>(R.id.tv_sign_city)?.let {
            val absolutePosition = getAbsolutePosition(it)
            print.drawText(
                absolutePosition.x,
                absolutePosition.y,
                paperWidth - absolutePosition.x,
                it.height,
                it.text?.toString(), 3,
                0, 0, false, false
            )
        }
        // 外单号
        findView<TextView>(R.id.tv_center_coder_128)?.let {
            val absolutePosition = getAbsolutePosition(it)
            // Two spaces are prepended to the outer number before drawing.
            print.drawText(
                absolutePosition.x, absolutePosition.y,
                paperWidth - absolutePosition.x, it.height, "  " + it.text?.toString(), 3, 0, 0, false, false
            )
        }
        // 寄件HINT
        findView<View>(R.id.view_hint_sender)?.let {
            val absolutePosition = getAbsolutePosition(it)
            // The sender and receiver hint views are rasterized and sent as graphics rather than
            // text; if no bitmap is produced, nothing is printed for that view.
            val viewBitmap = DateUtils.createViewBitmap(it, it.width, it.height, 0, 4)
            if (viewBitmap != null) {
                print.drawGraphic(
                    absolutePosition.x, absolutePosition.y,
                    viewBitmap.width, viewBitmap.height, viewBitmap
                )
            }
        }
        // 收件HINT
        findView<View>(R.id.view_hint_accepter)?.let {
            val absolutePosition = getAbsolutePosition(it)
            val viewBitmap = DateUtils.createViewBitmap(it, it.width, it.height, 0, 4)
            if (viewBitmap != null) {
                print.drawGraphic(
                    absolutePosition.x, absolutePosition.y,
                    viewBitmap.width, viewBitmap.height, viewBitmap
                )
            }
        }
        // 支付类型
        findView<TextView>(R.id.view_print_payment_type)?.let {
            // The badge only prints when bindData set a label, that is when paymentType was 1 or
            // 2.
            if (!it.text.isNullOrEmpty()) {
                val absolutePosition = getAbsolutePosition(it)
                val viewBitmap = DateUtils.createViewBitmap(it, it.width, it.height, 0, 4)
                if (viewBitmap != null) {
                    print.drawGraphic(
                        absolutePosition.x, absolutePosition.y,
                        viewBitmap.width, viewBitmap.height, viewBitmap
                    )
                }
            }
        }
        // 打单时间
        findView<TextView>(R.id.tv_print_time)?.let {
            val absolutePosition = getAbsolutePosition(it)
            // Drawn 20 units left of the view's position, while the width is still taken from the
            // unshifted x.
            print.drawText(
                absolutePosition.x - 20, absolutePosition.y,
                paperWidth - absolutePosition.x, it.height, it.text.toString(), 2, 0, 0, false, false
            )
        }

        // Sends the page, so every drawing call for the label must come before this line.
        print.print(0, 1)
    }

    /**
     * The layout resource that findView looks up every id in, for both bindData and drawContent.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_express_deppon
    }

}
