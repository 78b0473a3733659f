/*
 * Builds a shipping label from one inflated layout in two passes. bindData fills the layout's
 * views from an ExpressItemsModel: names, phones and joined addresses, the carrier logo, a date,
 * and CODE_128 barcode bitmaps that ZXing encodes from outNo. drawContent then walks the same
 * views from top to bottom. For each view it reads the absolute position, size and text and sends
 * matching drawText, drawLine, drawGraphic and drawBox calls to a PrintCanvas, and it finishes
 * with print. Much of the printed text is read back from views that bindData wrote, so bindData
 * has to run first. The views also have to be laid out already, because an Android view reports a
 * width and height of 0 until layout. Most sections are drawn only when their view id is found in
 * the layout, so a layout without some bars still prints the others.
 */
package app.express.print.template

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.printer.bridge.PrintCanvas
import app.util.DateUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.express.Express
import com.dorratia.senxiang.bean.model.ExpressItemsModel

/**
 * A print action typed to ExpressItemsModel. It supplies the layout id, binds data into the views
 * and redraws those views onto a PrintCanvas. drawContent reads a data property that this class
 * does not declare, always through !!, so a null data throws NullPointerException at the first
 * barcode or number it draws.
 */
class ExpressStoTemplate : AbstractPrintAction<ExpressItemsModel>() {

    /**
     * Both bindData and drawContent look up view ids in this layout. A part whose id is missing is
     * skipped by the null checks, except for the !! lookups inside the barcode bars.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_express_sto
    }

    override fun bindData(data: ExpressItemsModel) {

        // The carrier entry is looked up by deliveryName, and only its logo field is used below. A
        // logo of 0 leaves both logo ImageViews showing whatever the layout gave them.
        val backExpress = Express.obtainName(data.deliveryName)

        val outNo = data.outNo
        // One bitmap with a requested size of 240 x 40 is built here. The header bar and the
        // bottom bar both receive this same Bitmap object. The center barcode later gets its own
        // bitmap, requested at 450 x 40.
        val barcodeFormat = BarcodeFormat.CODE_128
        // 非 WriterException 的异常统一包装为 WriterException
        val matrix = try {
            // ZXing treats the requested width and height as minimums, so a long outNo can produce
            // a matrix wider than 240. For that reason the pixel loop reads the real size back
            // from the matrix instead of assuming 240 x 40.
            MultiFormatWriter().encode(outNo, barcodeFormat, 240, 40, null)
        } catch (e: WriterException) {
            // A WriterException is rethrown unchanged. Any other exception from encode, such as
            // ZXing's IllegalArgumentException for empty contents, is wrapped in a
            // WriterException. Either way, bindData stops here and no view has been filled yet.
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }


        val width = matrix.width
        val height = matrix.height
        // The buffer holds one ARGB int per module, in row-major order. Its length is width times
        // height, for example 240 * 40 = 9600 entries when the matrix keeps the requested size.
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            // Rows are packed one after another with no padding, so each row starts at y * width.
            // In a 240-wide matrix, the module at x 5, y 2 is stored at index 485.
            val offset = y * width
            for (x in 0 until width) {
                // A set module becomes opaque black and every other module becomes opaque white,
                // so the finished bitmap has no transparent pixels.
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // ARGB_8888 matches the packed int colors written above, one int per pixel.
        val barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because the rows were packed without padding. With any other
        // stride, each row would be read from the wrong offset and the bars would shear.
        barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)



        //头部code_39
        if (null != findView(R.id.bar_heard_code_39)) {

            // Both barcode bars contain children with the same ids: a logo, an image and a number
            // text. Calling findViewById on this bar searches only inside it, which keeps the
            // header bar's views apart from the bottom bar's.
            val barHeardCode39 = findView(R.id.bar_heard_code_39)
            val ivExpressCompanyLogo =   barHeardCode39?.findViewById<ImageView>(R.id.iv_express_company_logo)
            val ivCode39 =  barHeardCode39?.findViewById<ImageView>(R.id.iv_code_39)
            val tvCode39Content =  barHeardCode39?.findViewById<TextView>(R.id.tv_code_39_content)

            // This check only sets the logo when there is a non-zero resource. A zero logo leaves
            // the layout's own drawable in place.
            if (backExpress.logo != 0) {
            ivExpressCompanyLogo?.setImageResource(backExpress.logo)
        }
            // This image is shown on screen only. drawContent does not draw it; it encodes a new
            // barcode at the view's size.
            ivCode39?.setImageBitmap(barcodeBitmap)
            tvCode39Content?.text = data.outNo
        }

        // bigWord is stored in the view and read back by drawContent. The cast throws
        // ClassCastException if this id does not belong to a TextView.
        findView(R.id.tv_three_code)?.let {
            (it as TextView).text = data.bigWord
        }

        // packagePlace is stored here for drawContent to print, in the same way as bigWord above.
        findView(R.id.tv_express_type)?.let {
            (it as TextView).text = data.packagePlace
        }

        //配送信息
        if (null != findView(R.id.bar_delivery)) {

            // The delivery, user and sender bars use the same child ids and fill them from the
            // same model fields. The only difference between them is how the address views are
            // sized.
            val barDelivery = findView(R.id.bar_delivery)
            val tvReceiveName =   barDelivery?.findViewById<TextView>(R.id.tv_receive_name)
            val tvReceiveLink =  barDelivery?.findViewById<TextView>(R.id.tv_receive_link)
            val tvReceiveAddress =  barDelivery?.findViewById<TextView>(R.id.tv_receive_address)

            tvReceiveName?.text = data.accepterName
            tvReceiveLink?.text = data.accepterPhone
            // The four parts are appended with no separator. For example, a province "A", city
            // "B", empty area and address "C 1" join into "ABC 1".
            var builder = StringBuilder()
            builder.append(DateUtils.emptyIfNull(data.accepterProvince))
                .append(DateUtils.emptyIfNull(data.accepterCity))
                .append(DateUtils.emptyIfNull(data.accepterArea))
                .append(DateUtils.emptyIfNull(data.accepterAddress))

            var addressStr = builder.toString()

            // Longer addresses get smaller text and more lines. An address of 46 or more
            // characters gets 4 lines at 16 px. One of 45 characters or fewer, including an empty
            // one, gets 3 lines at 24 px.
            if ( addressStr.length > 45) {
                tvReceiveAddress?.maxLines = 4
                // COMPLEX_UNIT_PX sets the size in raw pixels, so 16 and 24 are not scaled by
                // screen density.
                tvReceiveAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f);
            } else {
                tvReceiveAddress?.maxLines = 3
                tvReceiveAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
            }

            // The text is set after maxLines and the size, and drawContent later reads this same
            // string back from the view.
            tvReceiveAddress?.text = addressStr




            val tvSenderName =   barDelivery?.findViewById<TextView>(R.id.tv_sender_name)
            val tvSenderLink =  barDelivery?.findViewById<TextView>(R.id.tv_sender_link)
            val tvSenderAddress =  barDelivery?.findViewById<TextView>(R.id.tv_sender_address)


            tvSenderName?.text = data.senderName
            tvSenderLink?.text = data.senderPhone
            var builderSender = StringBuilder()
            builderSender.append(DateUtils.emptyIfNull(data.senderProvince))
                .append(DateUtils.emptyIfNull(data.senderCity))
                .append(DateUtils.emptyIfNull(data.senderArea))
                .append(DateUtils.emptyIfNull(data.senderAddress))

                // addressStr is reused for the sender. From this line on it no longer holds the
                // receiver's address.
                addressStr = builderSender.toString()


            // The sender address is checked on its own length with the same 45 cutoff, so the two
            // addresses in this bar can end up at different sizes.
            if (addressStr.length > 45) {
                tvSenderAddress?.maxLines = 4
                tvSenderAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f);
            } else {
                tvSenderAddress?.maxLines = 3
                tvSenderAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
            }

            tvSenderAddress?.text = addressStr
        }



        //打印时间

        findView(R.id.tv_print_time)?.let {
            (it as TextView).text = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        }

        // This bitmap is built only if the center ImageView exists. It is requested at 450 x 40
        // and converted with the same row-major black and white loop as the shared bitmap.
        findView(R.id.iv_code_39_center)?.let {
            val outNo = data.outNo
            val barcodeFormat = BarcodeFormat.CODE_128
            val matrix = try {
                // The try/catch works the same as the first encode: WriterException passes through
                // unchanged and anything else is wrapped in one.
                MultiFormatWriter().encode(outNo, barcodeFormat, 450, 40, null)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }

            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            (it as  ImageView).setImageBitmap(barcodeBitmap)
        }
        // The number under the center barcode is the raw outNo. drawContent prints data.outNo
        // directly rather than reading this view.
        findView(R.id.tv_code_39_center_content)?.let {
            (it as TextView).text = data.outNo
        }

        //用户联信息
        if (null != findView(R.id.bar_user)) {

            // The user bar gets the same receiver and sender text but no length check. Its address
            // views keep the maxLines and text size that the layout gives them.
            val barUser = findView(R.id.bar_user)
            val tvReceiveName =   barUser?.findViewById<TextView>(R.id.tv_receive_name)
            val tvReceiveLink =  barUser?.findViewById<TextView>(R.id.tv_receive_link)
            val tvReceiveAddress =  barUser?.findViewById<TextView>(R.id.tv_receive_address)

            tvReceiveName?.text = data.accepterName
            tvReceiveLink?.text = data.accepterPhone

            // The address is joined in the same way as in the delivery bar, with no separator
            // between the parts.
            var builder = StringBuilder()
            builder.append(DateUtils.emptyIfNull(data.accepterProvince))
                .append(DateUtils.emptyIfNull(data.accepterCity))
                .append(DateUtils.emptyIfNull(data.accepterArea))
                .append(DateUtils.emptyIfNull(data.accepterAddress))

            var addressStr = builder.toString()


            // No size change is made for long addresses here, so overflow follows whatever the
            // layout defines for this view.
            tvReceiveAddress?.text = addressStr




            val tvSenderName =   barUser?.findViewById<TextView>(R.id.tv_sender_name)
            val tvSenderLink =  barUser?.findViewById<TextView>(R.id.tv_sender_link)
            val tvSenderAddress =  barUser?.findViewById<TextView>(R.id.tv_sender_address)


            tvSenderName?.text = data.senderName
            tvSenderLink?.text = data.senderPhone
            var builderSender = StringBuilder()
            builderSender.append(DateUtils.emptyIfNull(data.senderProvince))
                .append(DateUtils.emptyIfNull(data.senderCity))
                .append(DateUtils.emptyIfNull(data.senderArea))
                .append(DateUtils.emptyIfNull(data.senderAddress))

            // addressStr is overwritten with the sender address, as it was in the delivery bar.
            addressStr = builderSender.toString()


            tvSenderAddress?.text = addressStr
        }

        // The text is a fixed label followed by goodsTypeName, and drawContent prints it exactly
        // as it is set here.
        findView(R.id.tv_article_type)?.let {
            (it as TextView).text = "物品: ${DateUtils.emptyIfNull(data.goodsTypeName)}"
        }

        //底部图码
        if (null != findView(R.id.bar_bottom_code_39)) {

            // The bottom bar receives the same barcodeBitmap object as the header bar, so both
            // ImageViews show one shared bitmap.
            val barBottomCode39 = findView(R.id.bar_bottom_code_39)
            val ivExpressCompanyLogo =   barBottomCode39?.findViewById<ImageView>(R.id.iv_express_company_logo)
            val ivCode39 =  barBottomCode39?.findViewById<ImageView>(R.id.iv_code_39)
            val tvCode39Content =  barBottomCode39?.findViewById<TextView>(R.id.tv_code_39_content)

            if (backExpress.logo != 0) {
                ivExpressCompanyLogo?.setImageResource(backExpress.logo)
            }

            // This is the shared 240-requested bitmap. Like the header image, it is shown on
            // screen only and is re-encoded at print time.
            ivCode39?.setImageBitmap(barcodeBitmap)
            tvCode39Content?.text = data.outNo
        }


        //寄件联信息
        if (null != findView(R.id.bar_sender)) {

            // The sender bar uses a tighter address cutoff of 30 and allows one line fewer than
            // the delivery bar. It also sets maxLines on the two hint_*_height views.
            val barSender = findView(R.id.bar_sender)

            /**
             * 收货人布局
             */
            val tvReceiveName =   barSender?.findViewById<TextView>(R.id.tv_receive_name)
            val tvReceiveLink =  barSender?.findViewById<TextView>(R.id.tv_receive_link)
            // hint_receive_height and hint_sender_height only have maxLines set to 3 in this
            // method. No text is written to them.
            val tvReceiveHeight =  barSender?.findViewById<TextView>(R.id.hint_receive_height)
            val tvReceiveAddress =  barSender?.findViewById<TextView>(R.id.tv_receive_address)

            tvReceiveName?.text = data.accepterName
            tvReceiveLink?.text = data.accepterPhone
            tvReceiveHeight?.maxLines = 3

            var builder = StringBuilder()
            builder.append(DateUtils.emptyIfNull(data.accepterProvince))
                .append(DateUtils.emptyIfNull(data.accepterCity))
                .append(DateUtils.emptyIfNull(data.accepterArea))
                .append(DateUtils.emptyIfNull(data.accepterAddress))

            // The receiver address is joined in the same way as in the other bars.
            var addressStr = builder.toString()


            // An address of 31 characters or more gets 3 lines at 16 px. One of 30 characters or
            // fewer gets 2 lines at 24 px.
            if (addressStr.length > 30) {
                tvReceiveAddress?.maxLines = 3
                tvReceiveAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f);
            } else {
                tvReceiveAddress?.maxLines = 2
                tvReceiveAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
            }

            tvReceiveAddress?.text = addressStr


            /**
             * 发货人布局
             */
            val tvSenderName =   barSender?.findViewById<TextView>(R.id.tv_sender_name)
            val tvSenderLink =  barSender?.findViewById<TextView>(R.id.tv_sender_link)
            val tvSenderHeight =   barSender?.findViewById<TextView>(R.id.hint_sender_height)
            val tvSenderAddress =  barSender?.findViewById<TextView>(R.id.tv_sender_address)

            // hint_sender_height gets the same maxLines of 3 as hint_receive_height.
            tvSenderHeight?.maxLines = 3

            tvSenderName?.text = data.senderName
            tvSenderLink?.text = data.senderPhone
            var builderSender = StringBuilder()
            builderSender.append(DateUtils.emptyIfNull(data.senderProvince))
                .append(DateUtils.emptyIfNull(data.senderCity))
                .append(DateUtils.emptyIfNull(data.senderArea))
                .append(DateUtils.emptyIfNull(data.senderAddress))

            // addressStr now holds the sender address, and the receiver value set above is no
            // longer in it.
            addressStr = builderSender.toString()


            // The same cutoff of 30 applies to the sender address, checked on its own length.
            if (addressStr.length > 30) {
                tvSenderAddress?.maxLines = 3
                tvSenderAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f);
            } else {
                tvSenderAddress?.maxLines = 2
                tvSenderAddress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
            }

            tvSenderAddress?.text = addressStr
        }

        // A null goodsTypeName falls back to "" through the Elvis operator, so only the label is
        // printed.
        findView(R.id.tv_article_type_sender)?.let {
            (it as TextView).text = "物品: ${data.goodsTypeName ?: ""}"
        }
    }

    /**
     * Draws each section at the on-screen position and size of its view, in layout order from top
     * to bottom. Each `!!` on a missing child view or on data throws NullPointerException, which
     * stops drawing before print is reached.
     */
    override fun drawContent(pPrintCanvas: PrintCanvas, bitmapWidth: Int, bitmapHeight: Int) {

        // This one format is used for all three barcodes that are re-encoded below.
        val barcodeFormat = BarcodeFormat.CODE_128


        val baseHeight = 45

        // The page height is the content height plus 45. For bitmapHeight 1200 the page is 580 x
        // 1245.
        pPrintCanvas.pageSetup(580, bitmapHeight + baseHeight)


        //头部code_39
        if (null != findView(R.id.bar_heard_code_39)) {

            // The header bar is drawn in three steps: the logo as a bitmap, a barcode encoded at
            // the ImageView's size, and then outNo as text.
            val barHeardCode39 = findView(R.id.bar_heard_code_39)

            /**
             * 快递公司logo
             */
            var ivExpressCompanyLogo =   barHeardCode39?.findViewById<ImageView>(R.id.iv_express_company_logo)

            //设置位置
            var targetPoint = getAbsolutePosition(ivExpressCompanyLogo)
            // These are the view's current measured size. The !! calls on the ImageView, width and
            // height below throw NullPointerException if this bar has no logo child.
            val height = ivExpressCompanyLogo?.height
            val width = ivExpressCompanyLogo?.width

            //logo bitmap
            var bitmap = DateUtils.viewToBitmap(ivExpressCompanyLogo!!, width!!, height!!, 0, 4)

            //绘制logo
            if (null != bitmap) {
                // The header logo is drawn at its absolute position, as the bottom bar's logo is.
                pPrintCanvas.drawGraphic(targetPoint.x, targetPoint.y, bitmap.width, bitmap.height, bitmap)
            }


            /**
             * 条形码绘制
             */
            var ivCode39 =   barHeardCode39?.findViewById<View>(R.id.iv_code_39)
            // targetPoint is reassigned three times in this bar, once each for the logo, the
            // barcode and the number.
            targetPoint = getAbsolutePosition(ivCode39)




            // The barcode content comes from data, not from the view, so it matches what bindData
            // encoded only if data has not changed in between.
            val outNo = data!!.outNo

            val matrix2 = try {
                // The barcode is re-encoded at the ImageView's measured width and height instead
                // of reusing the 240 x 40 bitmap. If the view has not been measured, both sizes
                // are 0 and ZXing falls back to the barcode's own minimum size.
                MultiFormatWriter().encode(outNo, barcodeFormat, ivCode39?.width!!, ivCode39?.height!!, null)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }


            val width2 = matrix2.width
            val height2 = matrix2.height
            val pixels2 = IntArray(width2 * height2)

            for (y in 0 until height2) {
                val offset = y * width2
                for (x in 0 until width2) {
                    pixels2[offset + x] = if (matrix2.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            // The bitmap is built with the same packed row-major pixel loop that bindData uses.
            val barcodeBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888)
            barcodeBitmap.setPixels(pixels2, 0, width2, 0, 0, width2, height2)

            // The size passed comes from the bitmap, not the view. A matrix that ZXing made wider
            // than the view is therefore drawn at its full width.
            pPrintCanvas.drawGraphic(targetPoint.x ,  targetPoint.y,  barcodeBitmap.width, barcodeBitmap.height, barcodeBitmap)



            /**
             * 绘制单号文字
             */
            var tvCode39Content =  barHeardCode39?.findViewById<TextView>(R.id.tv_code_39_content)
            // The number is placed at the text view's own position, below or beside the barcode as
            // the layout arranges it.
            targetPoint = getAbsolutePosition(tvCode39Content)

            val text = data!!.outNo
            // The box passed is 20 wider than the view. The arguments after the text are 2, 0, 0,
            // false, false, the same as the bottom bar's number uses.
            pPrintCanvas.drawText(targetPoint.x,

                targetPoint.y,
                tvCode39Content?.width!! + 20,
                tvCode39Content?.height!!,
                text,
                2,
                0,
                0,
                false,
                false);

        }

        // The hint_border_line_index views mark where the rules go. Each rule is drawn only if its
        // marker exists.
        val baseline1 = findView(R.id.hint_border_line_index_1);

        if (null != baseline1) {
            // The rule runs along the top edge of the marker. For rules 1 to 3 its bottom is fixed
            // at y + 2 whatever the view's height. For example, a marker at (10, 300) with width
            // 560 gives a rule from (10, 300) to (570, 302).
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline1).x, getAbsolutePosition(baseline1).y, getAbsolutePosition(baseline1).x + baseline1.width, getAbsolutePosition(baseline1).y + 2, true);
        }




        findView(R.id.tv_three_code)?.let {

            // This prints the bigWord that bindData stored, and null text becomes "". The `?.` and
            // `!!` on it have no effect because let already gives a non-null view.
            var point = getAbsolutePosition(it as TextView)

            var x = point.x
            var y = point.y
            pPrintCanvas.drawText(x,
                y,
                it?.width!!,
                it?.height!!,
                it.text?.toString() ?: "",
                3,
                0,
                1,
                false,
                false);
        }


        // This second rule also uses the fixed 2-pixel height.
        val baseline2 = findView(R.id.hint_border_line_index_2);

        if (null != baseline2) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline2).x, getAbsolutePosition(baseline2).y, getAbsolutePosition(baseline2).x + baseline2.width, getAbsolutePosition(baseline2).y + 2, true);
        }

        findView(R.id.tv_express_type)?.let {


            // packagePlace is printed with the same arguments as bigWord: 3, 0, 1, false, false.
            var point = getAbsolutePosition(it as TextView)
            var x = point.x
            var y = point.y
            pPrintCanvas.drawText(x,
                y,
                it?.width!!,
                it?.height!!,
                it.text?.toString() ?: "",
                3,
                0,
                1,
                false,
                false);
        }
        val baseline3 = findView(R.id.hint_border_line_index_3);

        if (null != baseline3) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline3).x, getAbsolutePosition(baseline3).y, getAbsolutePosition(baseline3).x + baseline3.width, getAbsolutePosition(baseline3).y + 2, true);
        }

        /**
         * 配送信息
         */
        if (null != findView(R.id.bar_delivery)) {

            // The delivery bar draws three border lines first, then receiver and sender label and
            // value pairs. The fixed labels pass 1 as the eighth drawText argument and the values
            // pass 0.
            val barDelivery = findView(R.id.bar_delivery)


            /**
             * 外层缝隙
             */
            var hintReceiveBorderLine = barDelivery?.findViewById<View>(R.id.hint_receive_border_line)
            if (null != hintReceiveBorderLine) {
                // Unlike rules 1 to 3, these lines span the view's full rectangle from (x, y) to
                // (x + width, y + height).
                pPrintCanvas.drawLine(2, getAbsolutePosition(hintReceiveBorderLine).x, getAbsolutePosition(hintReceiveBorderLine).y,
                    getAbsolutePosition(hintReceiveBorderLine).x + hintReceiveBorderLine.width , getAbsolutePosition(hintReceiveBorderLine).y +  hintReceiveBorderLine.height, true);
            }

            var hintSenderBorderLine = barDelivery?.findViewById<View>(R.id.hint_sender_border_line)
            if (null != hintSenderBorderLine) {

                pPrintCanvas.drawLine(2, getAbsolutePosition(hintSenderBorderLine).x, getAbsolutePosition(hintSenderBorderLine).y, getAbsolutePosition(hintSenderBorderLine).x + hintSenderBorderLine.width, getAbsolutePosition(hintSenderBorderLine).y + hintSenderBorderLine.height, true);
            }

            // This is the third inner line of the delivery bar, drawn before any of its text.
            var hintBorderLine = barDelivery?.findViewById<View>(R.id.hint_border_line)
            if (null != hintBorderLine) {

                pPrintCanvas.drawLine(2, getAbsolutePosition(hintBorderLine).x, getAbsolutePosition(hintBorderLine).y, getAbsolutePosition(hintBorderLine).x + hintBorderLine.width, getAbsolutePosition(hintBorderLine).y + hintBorderLine.height, true)
            }

            //收货人固定
            var hintReceive = barDelivery?.findViewById<TextView>(R.id.hint_receive)
            // Fixed label texts come from the layout, not from bindData. The `!!` here has no
            // effect after the null check.
            if (null != hintReceive) {

                pPrintCanvas.drawText(getAbsolutePosition(hintReceive).x,
                    getAbsolutePosition(hintReceive).y,
                    hintReceive?.width!!,
                    hintReceive?.height!!,
                    hintReceive.text.toString() ,
                    2,
                    0,
                    1,
                    false,
                    false);
            }

            //收货人姓名
            var tvReceiveName = barDelivery?.findViewById<TextView>(R.id.tv_receive_name)
            if (null != tvReceiveName) {

                // The name printed is the accepterName that bindData set on this view.
                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveName).x,
                    getAbsolutePosition(tvReceiveName).y,
                    tvReceiveName?.width!!,
                    tvReceiveName?.height!!,
                    tvReceiveName.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }

            //收货人电话
            var tvReceiveLink = barDelivery?.findViewById<TextView>(R.id.tv_receive_link)


            if (null != tvReceiveLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveLink).x,
                    getAbsolutePosition(tvReceiveLink).y,
                    tvReceiveLink?.width!!,
                    tvReceiveLink?.height!!,
                    tvReceiveLink.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }


            //收货人地址
            var tvReceiveAddress = barDelivery?.findViewById<TextView>(R.id.tv_receive_address)


            // The address text is read back from the view, so it is the same joined string
            // bindData built for it.
            if (null != tvReceiveAddress) {

                var align = 1
                // This check uses >= 45, while bindData's sizing uses > 45. An address of 45
                // characters or more passes 1 as the sixth argument, and a shorter one passes 2.
                if (tvReceiveAddress.text.toString().length >= 45 ) {
                    align = 1
                } else {
                    align = 2
                }
                // The box passed is the view's laid-out size, which already reflects the maxLines
                // and text size that bindData chose.
                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveAddress).x,
                    getAbsolutePosition(tvReceiveAddress).y,
                    tvReceiveAddress?.width!!,
                    tvReceiveAddress?.height!!,
                    tvReceiveAddress.text.toString() ,
                    align,
                    0,
                    0,
                    false,
                    false);
            }


            //发货人固定
            var hintSender = barDelivery?.findViewById<TextView>(R.id.hint_sender)
            if (null != hintSender) {

                pPrintCanvas.drawText(getAbsolutePosition(hintSender).x,
                    getAbsolutePosition(hintSender).y,
                    hintSender?.width!!,
                    hintSender?.height!!,
                    hintSender.text.toString(),
                    2,
                    0,
                    1,
                    false,
                    false);
            }

            //发货人姓名
            var tvSenderName = barDelivery?.findViewById<TextView>(R.id.tv_sender_name)


            if (null != tvSenderName) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderName).x,
                    getAbsolutePosition(tvSenderName).y,
                    tvSenderName?.width!!,
                    tvSenderName?.height!!,
                    tvSenderName.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人电话
            var tvSenderLink = barDelivery?.findViewById<TextView>(R.id.tv_sender_link)


            if (null != tvSenderLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderLink).x,
                    getAbsolutePosition(tvSenderLink).y,
                    tvSenderLink?.width!!,
                    tvSenderLink?.height!!,
                    tvSenderLink.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人地址
            var tvSenderAddress = barDelivery?.findViewById<TextView>(R.id.tv_sender_address)


            // The sender address follows the same rule as the receiver address, checked on its own
            // length.
            if (null != tvSenderAddress) {

                var align = 1
                // For example, a 50-character sender address passes 1 and a 20-character one
                // passes 2.
                if (tvSenderAddress.text.toString().length >= 45 ) {
                    align = 1
                } else {
                    align = 2
                }
                pPrintCanvas.drawText(getAbsolutePosition(tvSenderAddress).x,
                    getAbsolutePosition(tvSenderAddress).y,
                    tvSenderAddress?.width!!,
                    tvSenderAddress?.height!!,
                    tvSenderAddress.text.toString(),
                    align,
                    0,
                    0,
                    false,
                    false);
            }
        }

        // From rule 4 on, every rule spans the marker's full rectangle (y + height) instead of the
        // fixed 2 pixels used by rules 1 to 3.
        val baseline4 = findView(R.id.hint_border_line_index_4);

        if (null != baseline4) {
            // If the marker is a thin view, the result is a line with the view's own thickness.
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline4).x, getAbsolutePosition(baseline4).y, getAbsolutePosition(baseline4).x + baseline4.width, getAbsolutePosition(baseline4).y + baseline4.height, true);

        }

        //打印时间标题
        val hintPrintTime = findView(R.id.hint_print_time)
        if (null != hintPrintTime) {


            // The label text comes from the layout. The cast throws ClassCastException if the view
            // is not a TextView.
            pPrintCanvas.drawText(getAbsolutePosition(hintPrintTime).x,
                getAbsolutePosition(hintPrintTime).y,
                hintPrintTime?.width!!,
                hintPrintTime?.height!!,
                (hintPrintTime as TextView).text.toString(),
                2,
                0,
                1,
                false,
                false);
        }
        //打印时间
        val tvPrintTime = findView(R.id.tv_print_time)
        // tv_print_time holds the yyyy-MM-dd date that bindData formatted, so the printed date is
        // the one from when bindData ran.
        if (null != tvPrintTime) {

            pPrintCanvas.drawText(getAbsolutePosition(tvPrintTime).x,
                    getAbsolutePosition(tvPrintTime).y,
                    tvPrintTime?.width!!,
                    tvPrintTime?.height!!,
                    (tvPrintTime as TextView)?.text.toString(),
                2,
                0,
                1,
                false,
                false)
        }

        val baseline5 = findView(R.id.hint_border_line_index_5);

        if (null != baseline5) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline5).x, getAbsolutePosition(baseline5).y, getAbsolutePosition(baseline5).x + baseline5.width, getAbsolutePosition(baseline5).y + baseline5.height, true);

        }


        //寄派件标题
        val tvHintSenderSign = findView(R.id.tv_hint_sender_sign)
        // The title passes 2, 0, 1 as its three int arguments, like the other section titles.
        if (null != tvHintSenderSign) {

            pPrintCanvas.drawText(getAbsolutePosition(tvHintSenderSign).x,
                getAbsolutePosition(tvHintSenderSign).y,
                tvHintSenderSign?.width!!,
                tvHintSenderSign?.height!!,
                (tvHintSenderSign as TextView)?.text.toString(),
                2,
                0,
                1,
                false,
                false);
        }
        //寄派件备注
        val tvHintSenderSignRemark = findView(R.id.tv_hint_sender_sign_remark)
        if (null != tvHintSenderSignRemark) {


            // The remark passes 1 as the sixth argument and 0 as the eighth, unlike its title
            // above, which passes 2 and 1.
            pPrintCanvas.drawText(getAbsolutePosition(tvHintSenderSignRemark).x,
                getAbsolutePosition(tvHintSenderSignRemark).y,
                tvHintSenderSignRemark?.width!!,
                tvHintSenderSignRemark?.height!!,
                (tvHintSenderSignRemark as TextView)?.text.toString(),
                1,
                0,
                0,
                false,
                false);
        }


        val baseline6 = findView(R.id.hint_border_line_index_6);

        if (null != baseline6) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline6).x, getAbsolutePosition(baseline6).y, getAbsolutePosition(baseline6).x + baseline6.width, getAbsolutePosition(baseline6).y + baseline6.height, true);

        }

        //投递联标题
        val hintDeliveryPrint = findView(R.id.hint_delivery_print)
        // The title of the center section is drawn before its barcode and number.
        if (null != hintDeliveryPrint) {


            pPrintCanvas.drawText(getAbsolutePosition(hintDeliveryPrint).x,
                getAbsolutePosition(hintDeliveryPrint).y,
                hintDeliveryPrint?.width!!,
                hintDeliveryPrint?.height!!,
                (hintDeliveryPrint as TextView).text.toString(),
                2,
                0,
                1,
                false,
                false);
        }


        // 投递联
        //投递联条形码
        findView(R.id.iv_code_39_center)?.let {

            //设置位置
            var targetPoint = getAbsolutePosition(it)
            // These are the center ImageView's measured size, and they become the requested size
            // of the re-encoded barcode.
            val height = it.height
            val width = it.width


            // The content is data.outNo, read through `!!`.
            val outNo = data!!.outNo
            val matrix2 = try {
                // The barcode is re-encoded at the view's size, as in the header bar, rather than
                // reusing the 450 x 40 bitmap that bindData placed in this view.
                MultiFormatWriter().encode(outNo, barcodeFormat, width, height, null)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }


            val width2 = matrix2.width
            val height2 = matrix2.height
            val pixels2 = IntArray(width2 * height2)

            for (y2 in 0 until height2) {
                val offset = y2 * width2
                for (x2 in 0 until width2) {
                    pixels2[offset + x2] = if (matrix2.get(x2, y2)) Color.BLACK else Color.WHITE
                }
            }
            val barcodeBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888)
            barcodeBitmap.setPixels(pixels2, 0, width2, 0, 0, width2, height2)

            // The bitmap's own size is passed, so a matrix wider than the view is drawn at full
            // width.
            pPrintCanvas.drawGraphic(targetPoint.x, targetPoint.y, barcodeBitmap.width, barcodeBitmap.height, barcodeBitmap)
        }


        // This number reads tv_code_39_center_content only for its position and size. The text
        // printed is data.outNo.
        val tvCode39CenterContent = findView(R.id.tv_code_39_center_content)
        if (null != tvCode39CenterContent) {

            // The box is 20 wider than the view, like the header and bottom numbers.
            pPrintCanvas.drawText(getAbsolutePosition(tvCode39CenterContent).x,
                getAbsolutePosition(tvCode39CenterContent).y,
                tvCode39CenterContent?.width!! + 20,
                tvCode39CenterContent?.height!!,
                data!!.outNo,
                2,
                0,
                0,
                false,
                false);
        }

        val baseline7 = findView(R.id.hint_border_line_index_7);

        if (null != baseline7) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline7).x, getAbsolutePosition(baseline7).y, getAbsolutePosition(baseline7).x + baseline7.width, getAbsolutePosition(baseline7).y + baseline7.height, true);

        }

        /**
         * 用户联配送信息
         */
        if (null != findView(R.id.bar_user)) {

            // The user bar draws one inner line. Every value, addresses included, passes 1 as the
            // sixth argument whatever its length. The fixed labels pass 2 and, unlike the other
            // bars, 0 as the eighth argument.
            val barUser = findView(R.id.bar_user)


            // Only hint_border_line is drawn here. The two outer border lines that the delivery
            // and sender bars draw are not looked up in this bar.
            var hintBorderLine = barUser?.findViewById<View>(R.id.hint_border_line)
            if (null != hintBorderLine) {

                pPrintCanvas.drawLine(2, getAbsolutePosition(hintBorderLine).x, getAbsolutePosition(hintBorderLine).y,
                    getAbsolutePosition(hintBorderLine).x + hintBorderLine.width, getAbsolutePosition(hintBorderLine).y + hintBorderLine.height, true);
            }

            //收货人固定
            var hintReceive = barUser?.findViewById<TextView>(R.id.hint_receive)
            if (null != hintReceive) {

                pPrintCanvas.drawText(getAbsolutePosition(hintReceive).x,
                    getAbsolutePosition(hintReceive).y,
                    hintReceive?.width!!,
                    hintReceive?.height!!,
                    hintReceive.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }

            //收货人姓名
            var tvReceiveName = barUser?.findViewById<TextView>(R.id.tv_receive_name)
            if (null != tvReceiveName) {

                // The name passes 1, 0, 0, the same as the other values in this bar.
                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveName).x,
                    getAbsolutePosition(tvReceiveName).y,
                    tvReceiveName?.width!!,
                    tvReceiveName?.height!!,
                    tvReceiveName.text.toString() ,
                    1,
                    0,
                    0,
                    false,
                    false);
            }

            //收货人电话
            var tvReceiveLink = barUser?.findViewById<TextView>(R.id.tv_receive_link)


            if (null != tvReceiveLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveLink).x,
                    getAbsolutePosition(tvReceiveLink).y,
                    tvReceiveLink?.width!!,
                    tvReceiveLink?.height!!,
                    tvReceiveLink.text.toString() ,
                    1,
                    0,
                    0,
                    false,
                    false);
            }


            //收货人地址
            var tvReceiveAddress = barUser?.findViewById<TextView>(R.id.tv_receive_address)


            // No length-based choice is made here, because bindData did not resize this bar's
            // addresses either.
            if (null != tvReceiveAddress) {

                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveAddress).x,
                    getAbsolutePosition(tvReceiveAddress).y,
                    tvReceiveAddress?.width!!,
                    tvReceiveAddress?.height!!,
                    tvReceiveAddress.text.toString() ,
                    1,
                    0,
                    0,
                    false,
                    false);
            }


            //发货人固定
            var hintSender = barUser?.findViewById<TextView>(R.id.hint_sender)
            if (null != hintSender) {
                pPrintCanvas.drawText(getAbsolutePosition(hintSender).x,
                    getAbsolutePosition(hintSender).y,
                    hintSender?.width!!,
                    hintSender?.height!!,
                    hintSender.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false);
            }

            //发货人姓名
            var tvSenderName = barUser?.findViewById<TextView>(R.id.tv_sender_name)


            if (null != tvSenderName) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderName).x,
                    getAbsolutePosition(tvSenderName).y,
                    tvSenderName?.width!!,
                    tvSenderName?.height!!,
                    tvSenderName.text.toString(),
                    1,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人电话
            var tvSenderLink = barUser?.findViewById<TextView>(R.id.tv_sender_link)


            if (null != tvSenderLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderLink).x,
                    getAbsolutePosition(tvSenderLink).y,
                    tvSenderLink?.width!!,
                    tvSenderLink?.height!!,
                    tvSenderLink.text.toString() ,
                    1,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人地址
            var tvSenderAddress = barUser?.findViewById<TextView>(R.id.tv_sender_address)


            if (null != tvSenderAddress) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderAddress).x,
                    getAbsolutePosition(tvSenderAddress).y,
                    tvSenderAddress?.width!!,
                    tvSenderAddress?.height!!,
                    tvSenderAddress.text.toString(),
                    1,
                    0,
                    0,
                    false,
                    false);
            }
        }

        // Rule 8 sits below the user bar and above the goods line.
        val baseline8 = findView(R.id.hint_border_line_index_8);

        if (null != baseline8) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline8).x, getAbsolutePosition(baseline8).y, getAbsolutePosition(baseline8).x + baseline8.width, getAbsolutePosition(baseline8).y + baseline8.height, true);

        }

        //物品
        val tvArticleType = findView(R.id.tv_article_type)
        if (null != tvArticleType) {

            // The box is 10 wider than the view, and the goods line of the sender copy is printed
            // the same way.
            pPrintCanvas.drawText(getAbsolutePosition(tvArticleType).x,
                getAbsolutePosition(tvArticleType).y,
                tvArticleType?.width!! + 10,
                tvArticleType?.height!!,
                (tvArticleType as TextView).text.toString(),
                2,
                0,
                0,
                false,
                false);
        }

        // The review text gets a drawn box around it in addition to its text.
        val hintUserArticleReviewText = findView(R.id.hint_user_article_review_text)
        if (null != hintUserArticleReviewText) {

            pPrintCanvas.drawText(getAbsolutePosition(hintUserArticleReviewText).x,
                getAbsolutePosition(hintUserArticleReviewText).y,
                hintUserArticleReviewText?.width!!,
                hintUserArticleReviewText?.height!!,
                (hintUserArticleReviewText as TextView?)!!.text.toString(),
                2,
                0,
                0,
                false,
                false)
            // The box uses the text view's rectangle from (x, y) to (x + width, y + height), is
            // drawn after the text, and passes 1 as its first argument.
            pPrintCanvas.drawBox(1, getAbsolutePosition(hintUserArticleReviewText).x,
                getAbsolutePosition(hintUserArticleReviewText).y,
                getAbsolutePosition(hintUserArticleReviewText).x + hintUserArticleReviewText.width,
                getAbsolutePosition(hintUserArticleReviewText).y + hintUserArticleReviewText.height)

        }

        val baseline9 = findView(R.id.hint_border_line_index_9);

        if (null != baseline9) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline9).x, getAbsolutePosition(baseline9).y, getAbsolutePosition(baseline9).x + baseline9.width, getAbsolutePosition(baseline9).y + baseline9.height, true);

        }




        //底部用户打印
        val hintUserPrint = findView(R.id.hint_user_print)
        if (null != hintUserPrint) {


            pPrintCanvas.drawText(getAbsolutePosition(hintUserPrint).x,
                getAbsolutePosition(hintUserPrint).y,
                hintUserPrint?.width!!,
                hintUserPrint?.height!!,
                (hintUserPrint as TextView).text.toString(),
                2,
                0,
                1,
                false,
                false);
        }


        /**
         * 底部图码
         */
        if (null != findView(R.id.bar_bottom_code_39)) {

            // The bottom bar repeats the header bar's three steps, and the same `!!` rules apply
            // to its logo child.
            val barBottomCode39 = findView(R.id.bar_bottom_code_39)

            /**
             * 快递公司logo
             */
            var ivExpressCompanyLogo =   barBottomCode39?.findViewById<ImageView>(R.id.iv_express_company_logo)

            //设置位置
            var targetPoint = getAbsolutePosition(ivExpressCompanyLogo)
            // This is the measured size used to capture the logo view as a bitmap. If the logo
            // child is missing, a NullPointerException is thrown before anything in this bar is
            // drawn.
            val height = ivExpressCompanyLogo?.height
            val width = ivExpressCompanyLogo?.width

            //logo bitmap
            var bitmap = DateUtils.viewToBitmap(ivExpressCompanyLogo!!, width!!, height!!, 0, 4)

            //绘制logo
            if (null != bitmap) {
                // Placed at its own absolute position, as the header logo is.
                pPrintCanvas.drawGraphic(targetPoint.x, targetPoint.y, bitmap.width, bitmap.height, bitmap)
            }


            /**
             * 条形码绘制
             */
            var ivCode39 =  barBottomCode39?.findViewById<View>(R.id.iv_code_39)
            // The barcode is placed at the bottom ImageView's own position, not the header's.
            targetPoint = getAbsolutePosition(ivCode39)




            val outNo = data!!.outNo

            val matrix2 = try {
                // The barcode is re-encoded at this view's measured size, independent of the
                // header barcode's size.
                MultiFormatWriter().encode(outNo, barcodeFormat, ivCode39?.width!!, ivCode39?.height!!, null)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }


            val width2 = matrix2.width
            val height2 = matrix2.height
            val pixels2 = IntArray(width2 * height2)

            for (y in 0 until height2) {
                val offset = y * width2
                for (x in 0 until width2) {
                    pixels2[offset + x] = if (matrix2.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val barcodeBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888)
            barcodeBitmap.setPixels(pixels2, 0, width2, 0, 0, width2, height2)

            // As in the header, the matrix's real width decides how wide the barcode is printed.
            pPrintCanvas.drawGraphic(targetPoint.x ,  targetPoint.y,  barcodeBitmap.width, barcodeBitmap.height, barcodeBitmap)



            /**
             * 绘制单号文字
             */
            var tvCode39Content =  barBottomCode39?.findViewById<TextView>(R.id.tv_code_39_content)
            // The number is placed at this bar's own tv_code_39_content, found by scoped lookup.
            targetPoint = getAbsolutePosition(tvCode39Content)

            val text = data!!.outNo
            // The box is 20 wider than the view, and the text comes from data.outNo.
            pPrintCanvas.drawText(targetPoint.x,

                targetPoint.y,
                tvCode39Content?.width!! + 20,
                tvCode39Content?.height!!,
                text,
                2,
                0,
                0,
                false,
                false);

        }

        val baseline10 = findView(R.id.hint_border_line_index_10);

        if (null != baseline10) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline10).x, getAbsolutePosition(baseline10).y, getAbsolutePosition(baseline10).x + baseline10.width, getAbsolutePosition(baseline10).y + baseline10.height, true);

        }


        /**
         * 寄件人联系息
         */
        if (null != findView(R.id.bar_sender)) {

            // The sender bar mirrors the delivery bar's lines, labels and arguments. The only
            // difference is that the address switch happens above 30 characters instead of at 45.
            val barSender = findView(R.id.bar_sender)


            /**
             * 外层缝隙
             */

            val hintReceiveBorderLine = barSender?.findViewById<View>(R.id.hint_receive_border_line)
            // The outer lines here use the full view rectangle, as they do in the delivery bar.
            if (null != hintReceiveBorderLine) {
                pPrintCanvas.drawLine(2, getAbsolutePosition(hintReceiveBorderLine).x, getAbsolutePosition(hintReceiveBorderLine).y,
                    getAbsolutePosition(hintReceiveBorderLine).x + hintReceiveBorderLine.width , getAbsolutePosition(hintReceiveBorderLine).y +  hintReceiveBorderLine.height, true);
            }

            var hintSenderBorderLine = barSender?.findViewById<View>(R.id.hint_sender_border_line)
            if (null != hintSenderBorderLine) {
                pPrintCanvas.drawLine(2, getAbsolutePosition(hintSenderBorderLine).x, getAbsolutePosition(hintSenderBorderLine).y, getAbsolutePosition(hintSenderBorderLine).x + hintSenderBorderLine.width, getAbsolutePosition(hintSenderBorderLine).y + hintSenderBorderLine.height, true);
            }

            var hintBorderLine = barSender?.findViewById<View>(R.id.hint_border_line)
            if (null != hintBorderLine) {
                pPrintCanvas.drawLine(2, getAbsolutePosition(hintBorderLine).x, getAbsolutePosition(hintBorderLine).y, getAbsolutePosition(hintBorderLine).x + hintBorderLine.width, getAbsolutePosition(hintBorderLine).y + hintBorderLine.height, true)
            }

            //收货人固定
            var hintReceive = barSender?.findViewById<TextView>(R.id.hint_receive)
            if (null != hintReceive) {

                pPrintCanvas.drawText(getAbsolutePosition(hintReceive).x,
                    getAbsolutePosition(hintReceive).y,
                    hintReceive?.width!!,
                    hintReceive?.height!!,
                    hintReceive.text.toString() ,
                    2,
                    0,
                    1,
                    false,
                    false);
            }

            //收货人姓名
            var tvReceiveName = barSender?.findViewById<TextView>(R.id.tv_receive_name)
            if (null != tvReceiveName) {

                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveName).x,
                    getAbsolutePosition(tvReceiveName).y,
                    tvReceiveName?.width!!,
                    tvReceiveName?.height!!,
                    tvReceiveName.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }

            //收货人电话
            var tvReceiveLink = barSender?.findViewById<TextView>(R.id.tv_receive_link)


            if (null != tvReceiveLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveLink).x,
                    getAbsolutePosition(tvReceiveLink).y,
                    tvReceiveLink?.width!!,
                    tvReceiveLink?.height!!,
                    tvReceiveLink.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }


            //收货人地址
            var tvReceiveAddress = barSender?.findViewById<TextView>(R.id.tv_receive_address)


            if (null != tvReceiveAddress) {

                // For example, a 35-character receiver address passes 1 and a 30-character one
                // passes 2.
                var align = 1
                // Same cutoff of 30 as bindData uses for this bar's addresses.
                if (tvReceiveAddress.text.toString().length > 30 ) {
                    align = 1
                } else {
                    align = 2
                }
                pPrintCanvas.drawText(getAbsolutePosition(tvReceiveAddress).x,
                    getAbsolutePosition(tvReceiveAddress).y,
                    tvReceiveAddress?.width!!,
                    tvReceiveAddress?.height!!,
                    tvReceiveAddress.text.toString() ,
                    align,
                    0,
                    0,
                    false,
                    false);
            }


            //发货人固定
            var hintSender = barSender?.findViewById<TextView>(R.id.hint_sender)
            if (null != hintSender) {
                pPrintCanvas.drawText(getAbsolutePosition(hintSender).x,
                    getAbsolutePosition(hintSender).y,
                    hintSender?.width!!,
                    hintSender?.height!!,
                    hintSender.text.toString(),
                    2,
                    0,
                    1,
                    false,
                    false);
            }

            //发货人姓名
            var tvSenderName = barSender?.findViewById<TextView>(R.id.tv_sender_name)


            if (null != tvSenderName) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderName).x,
                    getAbsolutePosition(tvSenderName).y,
                    tvSenderName?.width!!,
                    tvSenderName?.height!!,
                    tvSenderName.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人电话
            var tvSenderLink = barSender?.findViewById<TextView>(R.id.tv_sender_link)


            if (null != tvSenderLink) {

                pPrintCanvas.drawText(getAbsolutePosition(tvSenderLink).x,
                    getAbsolutePosition(tvSenderLink).y,
                    tvSenderLink?.width!!,
                    tvSenderLink?.height!!,
                    tvSenderLink.text.toString() ,
                    2,
                    0,
                    0,
                    false,
                    false);
            }
            //发货人地址
            var tvSenderAddress = barSender?.findViewById<TextView>(R.id.tv_sender_address)


            if (null != tvSenderAddress) {

                var align = 1
                // 31 characters or more pass 1, and 30 or fewer pass 2.
                if (tvSenderAddress.text.toString().length > 30 ) {
                    align = 1
                } else {
                    align = 2
                }
                pPrintCanvas.drawText(getAbsolutePosition(tvSenderAddress).x,
                    getAbsolutePosition(tvSenderAddress).y,
                    tvSenderAddress?.width!!,
                    tvSenderAddress?.height!!,
                    tvSenderAddress.text.toString(),
                    align,
                    0,
                    0,
                    false,
                    false);
            }
        }


        val baseline11 = findView(R.id.hint_border_line_index_11);

        if (null != baseline11) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline11).x, getAbsolutePosition(baseline11).y, getAbsolutePosition(baseline11).x + baseline11.width, getAbsolutePosition(baseline11).y + baseline11.height, true);

        }


        /**
         * 物品
         */
        val tvArticleTypeSender = findView(R.id.tv_article_type_sender)
        // This is the goods line of the sender copy, filled by bindData with the Elvis fallback.
        if (null != tvArticleTypeSender) {

            pPrintCanvas.drawText(getAbsolutePosition(tvArticleTypeSender).x,
                getAbsolutePosition(tvArticleTypeSender).y,
                tvArticleTypeSender?.width!! + 10,
                tvArticleTypeSender?.height!!,
                (tvArticleTypeSender as TextView).text.toString(),
                2,
                0,
                0,
                false,
                false);
        }

        // The sender copy's review text gets the same text plus box treatment as the user copy's.
        val hintSenderArticleReviewText = findView(R.id.hint_sender_article_review_text)
        if (null != hintSenderArticleReviewText) {

            pPrintCanvas.drawText(getAbsolutePosition(hintSenderArticleReviewText).x,
                getAbsolutePosition(hintSenderArticleReviewText).y,
                hintSenderArticleReviewText?.width!!,
                hintSenderArticleReviewText?.height!!,
                (hintSenderArticleReviewText as TextView)?.text.toString(),
                2,
                0,
                0,
                false,
                false)
            // The box traces the view's rectangle, as the user copy's box does.
            pPrintCanvas.drawBox(1, getAbsolutePosition(hintSenderArticleReviewText).x,
                getAbsolutePosition(hintSenderArticleReviewText).y,
                getAbsolutePosition(hintSenderArticleReviewText).x + hintSenderArticleReviewText.width,
                getAbsolutePosition(hintSenderArticleReviewText).y + hintSenderArticleReviewText.height)

        }


        // The last rule sits above the sender-copy footer title.
        val baseline12 = findView(R.id.hint_border_line_index_12);

        if (null != baseline12) {
            pPrintCanvas.drawLine(2, getAbsolutePosition(baseline12).x, getAbsolutePosition(baseline12).y, getAbsolutePosition(baseline12).x + baseline12.width, getAbsolutePosition(baseline12).y + baseline12.height, true);

        }

        //底部寄件联打印
        val hintSenderPrint = findView(R.id.hint_sender_print)
        // The footer title is drawn with 2, 0, 1, like the user copy's footer.
        if (null != hintSenderPrint) {


            pPrintCanvas.drawText(getAbsolutePosition(hintSenderPrint).x,
                getAbsolutePosition(hintSenderPrint).y,
                hintSenderPrint?.width!!,
                hintSenderPrint?.height!!,
                (hintSenderPrint as TextView).text.toString(),
                2,
                0,
                1,
                false,
                false);
        }






        // Every draw call for the page falls between pageSetup at the top and this call at the
        // end. A new section has to be drawn above this line.
        pPrintCanvas.print(0, 1);

    }
}
