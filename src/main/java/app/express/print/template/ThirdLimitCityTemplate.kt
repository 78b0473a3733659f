/*
 * Fills a parcel label layout from an ExpressItemsModel and then redraws that layout onto a
 * PrintCanvas. bindData runs first: it builds the label strings, sets them on the views returned
 * by findView, and puts one CODE_128 barcode bitmap of model.no into three image views.
 * drawContent then reads each view's text, size and absolute position back and sends matching
 * drawText, drawLine, drawBox and drawGraphic calls to a 580x1390 page. It builds the barcodes
 * again at each image view's measured size and ends with print.print. drawContent relies on the
 * views being bound and laid out, because it reads their width, height and position, and it
 * dereferences data with !!.
 */
package app.express.print.template

import android.graphics.Bitmap
import android.graphics.Color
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
import com.google.zxing.common.BitMatrix

/**
 * 文件描述：第三方限行区打印模板
 */
class ThirdLimitCityTemplate : AbstractPrintAction<ExpressItemsModel>() {
    /**
     * Supplies the layout whose views bindData fills and drawContent measures.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_third_limit_city
    }

    /**
     * Writes every derived string into the layout before any drawing happens. Views missing from
     * the layout are skipped through the ?.run calls, so one model works with layouts that lack
     * some fields. A barcode encoding failure escapes as WriterException before any view is
     * touched.
     */
    override fun bindData(model: ExpressItemsModel) {

        // These three image views all receive the same bitmap instance in the loop at the end of
        // this method.
        val indexList = intArrayOf(
            R.id.iv_code_128_user,
            R.id.iv_code_128_sender,
            R.id.iv_code_128_delivery
        )
        // model.no is both the barcode payload and the text shown in the three tv_code_128 views,
        // so the printed digits always match the bars.
        val content = model.no
        val format: BarcodeFormat = BarcodeFormat.CODE_128
        // 画面宽度
        val width = 240
        // 画面高度
        val height = 40

        // 编码处理
        val bitMatrix: BitMatrix = try {
            // The requested 240x40 size only asks for a size; the code below reads the real
            // dimensions back from bitMatrix instead of assuming them.
            MultiFormatWriter().encode(content, format, width, height, null)
        } catch (e: WriterException) {
            // A WriterException is rethrown unchanged, and any other exception from the encoder is
            // wrapped. Callers therefore only have to handle WriterException, which then ends
            // bindData.
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }

        // 获取图片的宽度
        val widths = bitMatrix.width
        // 获取图片的高度
        val heights = bitMatrix.height
        // 像素数组
        val pixels = IntArray(widths * heights)

        // 循环高度值
        for (y in 0 until heights) {
            // 每一行
            val offset = y * widths
            // 循环宽度
            for (x in 0 until widths) {
                // 获取像素点的颜色
                pixels[offset + x] = if (bitMatrix[x, y]) -0x1000000 else -0x1
            }
        }
        // Pixels are stored row-major with stride widths, so a 240x40 matrix fills 9600 ints.
        val bitmap = Bitmap.createBitmap(
            widths, heights,
            Bitmap.Config.ARGB_8888
        )
        // 设置bitmap对象的像素点的颜色
        bitmap.setPixels(pixels, 0, widths, 0, 0, widths, heights)

        // Only checkMode equal to 1 selects "门对门". Every other value, including null, gives "点对点".
        val deliveryType =
            String.format("托运方式: %s", if (model.checkMode != 1) "点对点" else "门对门")
        // Once chosen, deliveryType is written unchanged into all three hint_check_type views.
        val option = model.paymentType
        // payType stays empty for any paymentType other than 1 or 2. For example, 3 or null prints
        // "付费方式: " with nothing after it.
        var payType = ""
        when (option) {
            1 -> payType = "寄付"
            2 -> payType = "到付"
        }
        // The same payLayout string goes to all three hint_payment_type views.
        val payLayout = String.format("付费方式: %s", payType)
        // realPrice wins when it is non-null, then prePrice is used, then an empty string. If
        // realPrice is null and prePrice is 12.5, this gives "收付金额: 12.5".
        val price = String.format("收付金额: %s", model.realPrice ?: model.prePrice ?: "")

        // Province, city, area and street are joined with no separator. Each part goes through
        // DateUtils.textOrEmpty, so a missing part adds nothing instead of text.
        val accepterAddress =
            ("${DateUtils.textOrEmpty(model.accepterProvince)}${DateUtils.textOrEmpty(model.accepterCity)}"
                    + "${DateUtils.textOrEmpty(model.accepterArea)}${DateUtils.textOrEmpty(model.accepterAddress)}")
        // Built the same way as accepterAddress, from the sender fields.
        val senderAddress =
            ("${DateUtils.textOrEmpty(model.senderProvince)}${DateUtils.textOrEmpty(model.senderCity)}"
                    + "${DateUtils.textOrEmpty(model.senderArea)}${DateUtils.textOrEmpty(model.senderAddress)}")
        // goodsType goes to both tv_article_type views.
        val goodsType = String.format("物品: %s", DateUtils.textOrEmpty(model.goodsTypeName))
        // The date is taken when bindData runs, not when drawContent prints.
        val printTime =
            String.format("打印日期: %s", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))


        (findView(R.id.tv_check_name_top) as TextView?)?.run {
            // The checkpoint name is repeated in the top, center and bottom header views.
            text = model.checkPointName
        }
        (findView(R.id.tv_check_name_center) as TextView?)?.run {
            text = model.checkPointName
        }
        (findView(R.id.tv_check_name_bottom) as TextView?)?.run {
            text = model.checkPointName
        }
        (findView(R.id.tv_code_128_user) as TextView?)?.run {
            // The barcode number text is shown under each of the three barcodes.
            text = model.no
        }
        (findView(R.id.tv_code_128_sender) as TextView?)?.run {
            text = model.no
        }
        (findView(R.id.tv_code_128_delivery) as TextView?)?.run {
            text = model.no
        }

        // 托运方式
        (findView(R.id.hint_check_type_index_1) as TextView?)?.run {
            text = deliveryType
        }
        (findView(R.id.hint_check_type_index_2) as TextView?)?.run {
            text = deliveryType
        }
        (findView(R.id.hint_check_type_index_3) as TextView?)?.run {
            text = deliveryType
        }

        // 付费方式
        (findView(R.id.hint_payment_type_index_1) as TextView?)?.run {
            text = payLayout
        }
        (findView(R.id.hint_payment_type_index_2) as TextView?)?.run {
            text = payLayout
        }
        (findView(R.id.hint_payment_type_index_3) as TextView?)?.run {
            text = payLayout
        }

        // 打印价格
        (findView(R.id.tv_print_price) as TextView?)?.run {
            // Unlike price, this view gets the bare amount with no label prefix, using the same
            // realPrice then prePrice then empty fallback.
            text = model.realPrice ?: model.prePrice ?: ""
        }
        // 收付金额
        (findView(R.id.hint_payment_price_index_1) as TextView?)?.run {
            text = price
        }
        (findView(R.id.hint_payment_price_index_2) as TextView?)?.run {
            text = price
        }

        // 快递条
        findView(R.id.bar_delivery)?.run {
            // bar_delivery is a container, so its fields are looked up through its own
            // findViewById rather than through findView.
            findViewById<TextView>(R.id.tv_receive_name)?.run {
                this.text = model.accepterName
            }
            findViewById<TextView>(R.id.tv_receive_link)?.run {
                this.text = model.accepterPhone
            }
            findViewById<TextView>(R.id.tv_receive_address)?.run {
                this.text = accepterAddress
            }
            findViewById<TextView>(R.id.tv_sender_name)?.run {
                this.text = model.senderName
            }
            findViewById<TextView>(R.id.tv_sender_link)?.run {
                this.text = model.senderPhone
            }
            findViewById<TextView>(R.id.tv_sender_address)?.run {
                this.text = senderAddress
            }
        }

        // 寄件人 联系人用户条
        (findView(R.id.bar_user_sender_name) as TextView?)?.run {
            // Sender and receiver details are written three times, into the delivery bar, the user
            // bar and the delivery-copy bar, and all copies use the same strings.
            text = model.senderName
        }
        (findView(R.id.bar_user_sender_link) as TextView?)?.run {
            text = model.senderPhone
        }
        (findView(R.id.bar_user_sender_address) as TextView?)?.run {
            text = senderAddress
        }
        // 收件人 联系人用户条
        (findView(R.id.bar_user_receive_name) as TextView?)?.run {
            text = model.accepterName
        }
        (findView(R.id.bar_user_receive_link) as TextView?)?.run {
            text = model.accepterPhone
        }
        (findView(R.id.bar_user_receive_address) as TextView?)?.run {
            text = accepterAddress
        }

        // 寄件人 联系人发件条
        (findView(R.id.bar_delivery_sender_name) as TextView?)?.run {
            text = model.senderName
        }
        (findView(R.id.bar_delivery_sender_link) as TextView?)?.run {
            text = model.senderPhone
        }
        (findView(R.id.bar_delivery_sender_address) as TextView?)?.run {
            text = senderAddress
        }
        // 收件人 联系人发件条
        (findView(R.id.bar_delivery_receive_name) as TextView?)?.run {
            text = model.accepterName
        }
        (findView(R.id.bar_delivery_receive_link) as TextView?)?.run {
            text = model.accepterPhone
        }
        (findView(R.id.bar_delivery_receive_address) as TextView?)?.run {
            text = accepterAddress
        }

        (findView(R.id.tv_article_type_index_1) as TextView?)?.run {
            // goodsType is repeated for two sections of the label.
            text = goodsType
        }
        (findView(R.id.tv_article_type_index_2) as TextView?)?.run {
            text = goodsType
        }

        (findView(R.id.tv_print_time) as TextView?)?.run {
            // tv_print_time gets only the date, while the two index views below get the prefixed
            // printTime.
            this.text = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        }
        (findView(R.id.tv_print_time_index_1) as TextView?)?.run {
            this.text = printTime
        }
        (findView(R.id.tv_print_time_index_2) as TextView?)?.run {
            this.text = printTime
        }

        // 收件人联系点
        val areaList = arrayOf(
            DateUtils.textOrEmpty(model.accepterArea),
            DateUtils.textOrEmpty(model.accepterCity),
            DateUtils.textOrEmpty(model.accepterProvince)
        )
        // Takes the first non-empty value in the order area, city, province. For example, with an
        // empty area and a city "X", the view shows "X". If all three are empty, the view keeps
        // its layout text.
        for (area in areaList) {
            if (area.isNotEmpty()) {
                (findView(R.id.tv_accpter_points) as TextView?)?.run {
                    text = area
                }
                break
            }
        }

        // Each found view is cast to ImageView, so an id that resolves to another view type would
        // throw ClassCastException.
        for (id in indexList) {
            findView(id) ?.run {
                (this as ImageView).setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Draws the bound layout on the canvas by copying each view's absolute position and size.
     * Text, lines, barcodes and captured images are drawn in a fixed order, and print is called
     * last.
     */
    override fun drawContent(print: PrintCanvas, bitmapWidth: Int, bitmapHeight: Int) {
        // The page size is fixed at 580 by 1390 no matter what is passed in, so view coordinates
        // from getAbsolutePosition are used on the page as they are.
        val w = 580
        val h = 1390
        // 指定画布解析度
        print.pageSetup(w, h)
        // The four text arrays differ only in the numbers passed to drawText: 1,0,0 for this
        // array, 2,0,0 for leftBoldTextArray, 2,0,1 for rightTextArray and 4,0,1 for
        // centerTextArray. Moving an id between arrays changes only those arguments.
        val leftTextArray = intArrayOf(
            R.id.tv_hint_sender_sign_remark,
            R.id.tv_code_128_delivery,
            R.id.tv_code_128_user,
            R.id.hint_check_type_index_2,
            R.id.hint_payment_type_index_2,
            R.id.hint_payment_price_index_1,
            R.id.hint_price_unit_index_2,
            R.id.bar_user_sender_name,
            R.id.bar_user_sender_link,
            R.id.bar_user_sender_address,
            R.id.bar_user_receive_name,
            R.id.bar_user_receive_link,
            R.id.bar_user_receive_address,
            R.id.tv_print_time_index_1,
            R.id.tv_code_128_sender,
            R.id.hint_check_type_index_3,
            R.id.hint_payment_type_index_3,
            R.id.hint_payment_price_index_2,
            R.id.hint_price_unit_index_3,
            R.id.bar_delivery_sender_name,
            R.id.bar_delivery_sender_link,
            R.id.bar_delivery_sender_address,
            R.id.bar_delivery_receive_name,
            R.id.bar_delivery_receive_link,
            R.id.bar_delivery_receive_address,
            R.id.tv_print_time_index_2
        )
        val leftBoldTextArray = intArrayOf(
            R.id.hint_print_text_24_index_1,
            R.id.tv_print_price,
            R.id.hint_price_unit_index_1,
            R.id.hint_check_type_index_1,
            R.id.hint_payment_type_index_1,
            R.id.hint_print_time,
            R.id.tv_article_type_index_1,
            R.id.tv_article_type_index_2
        )
        val rightTextArray = intArrayOf(
            R.id.tv_print_time,
            R.id.tv_hint_sender_sign,
            R.id.hint_delivery_print,
            R.id.hint_user_print,
            R.id.hint_print_text_24_index_2,
            R.id.hint_print_text_24_index_3,
            R.id.hint_sender_print
        )
        val centerTextArray = intArrayOf(
            R.id.tv_check_name_top,
            R.id.tv_check_name_center,
            R.id.tv_check_name_bottom
        )
        // Each of these views is printed as a vertical line along its right edge rather than as
        // text.
        val lineArray = intArrayOf(
            R.id.hint_view_end_border_index_1,
            R.id.hint_view_end_border_index_2,
            R.id.hint_view_end_border_index_3,
            R.id.hint_view_end_border_index_4
        )
        // These image views are used only for their size and position here, because the barcode
        // bitmap is built again below.
        val code128Array = intArrayOf(
            R.id.iv_code_128_user,
            R.id.iv_code_128_sender,
            R.id.iv_code_128_delivery
        )

        // 绘制文本
        for (id in leftTextArray) {
            // A missing view is skipped by continue, but a view that is not a TextView throws at
            // the cast.
            val view = findView(id) ?.run {
                this as TextView
            } ?: continue
            // The text is drawn into the view's own box, so its width and height must already be
            // measured.
            val point = getAbsolutePosition(view)
            print.drawText(
                point.x, point.y,
                view.width, view.height,
                view.text.toString(), 1, 0, 0, false, false
            )
        }

        // 绘制文本
        for (id in leftBoldTextArray) {
            val view = findView(id) ?.run {
                this as TextView
            } ?: continue
            val point = getAbsolutePosition(view)
            print.drawText(
                point.x, point.y,
                view.width, view.height,
                view.text.toString(), 2, 0, 0, false, false
            )
        }


        // 绘制文本
        for (id in rightTextArray) {
            val view = findView(id) ?.run {
                this as TextView
            } ?: continue
            val point = getAbsolutePosition(view)
            print.drawText(
                point.x,
                point.y,
                view.width,
                view.height,
                view.text.toString(),
                2, 0, 1, false, false
            )
        }


        // 绘制文本
        for (id in centerTextArray) {
            val view = findView(id) ?.run {
                this as TextView
            } ?: continue
            val point = getAbsolutePosition(view)
            print.drawText(
                point.x, point.y,
                view.width, view.height,
                view.text.toString(), 4, 0, 1, false, false
            )
        }

        // 分割线
        for (id in lineArray) {
            // Views missing from the layout are skipped.
            val views = findView(id) ?: continue
            var point = getAbsolutePosition(views)
            // The line runs from 2 pixels inside the right edge at the top to the right edge at
            // the bottom. For example, x=100, width=50, y=10, height=30 gives (148,10) to
            // (150,40).
            print.drawLine(
                2,
                point.x + views.width - 2,
                point.y,
                point.x + views.width,
                point.y + views.height,
                true
            )
        }

        // 条形码
        for (id in code128Array) {
            // Views missing from the layout are skipped.
            val views = findView(id) ?: continue
            var point = getAbsolutePosition(views)

            // data!! throws NullPointerException if the model was never set, so drawContent must
            // not run before data is assigned.
            val text = data!!.no
            // The matrix is sized from the view, so the printed barcode follows the layout instead
            // of the 240x40 bitmap made in bindData.
            val format: BarcodeFormat = BarcodeFormat.CODE_128
            // 画面宽度
            val width = views.width
            // 画面高度
            val height = views.height

            // 编码处理
            val bitMatrix: BitMatrix = try {
                // Encoding errors are handled the same way as in bindData: WriterException is
                // rethrown, and anything else is wrapped in one.
                MultiFormatWriter().encode(text, format, width, height, null)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }

            // 获取图片的宽度
            val widths = bitMatrix.width
            // 获取图片的高度
            val heights = bitMatrix.height
            // 像素数组
            val pixels = IntArray(widths * heights)

            // 循环高度值
            for (y in 0 until heights) {
                // 每一行
                val offset = y * widths
                // 循环宽度
                for (x in 0 until widths) {
                    // 获取像素点的颜色
                    pixels[offset + x] = if (bitMatrix[x, y]) -0x1000000 else -0x1
                }
            }
            // Row-major pixels with stride widths turn set modules black and the rest white, as in
            // bindData.
            val bitmap = Bitmap.createBitmap(
                widths, heights,
                Bitmap.Config.ARGB_8888
            )
            // 设置bitmap对象的像素点的颜色
            bitmap.setPixels(pixels, 0, widths, 0, 0, widths, heights)
            // The drawn size comes from the bitmap, which follows the matrix dimensions, not from
            // the view directly.
            print.drawGraphic(point.x, point.y, bitmap.width, bitmap.height, bitmap)
        }


        // This view is printed as a captured image instead of as text, placed at its absolute
        // position.
        findView(R.id.hint_print_accepter)?.run {
            val point = getAbsolutePosition(this)
            // captureView may return null, and then nothing is drawn for this view.
            val bmp = DateUtils.captureView(this, width, height, 0, 4)
            bmp?.run {
                print.drawGraphic(point.x, point.y, bmp.width, bmp.height, bmp)
            }
        }


        // 快递条分割线
        findView(R.id.bar_delivery)?.run {
            // The top border runs from (x, y) to (x+width, y+2) across the container.
            var point = getAbsolutePosition(this)

            print.drawLine(2, point.x, point.y,
                point.x + width,
                point.y + 2,
                true
            )

            // The position is read again but is unchanged, since nothing moved the view in
            // between.
            point = getAbsolutePosition(this)
            // The bottom border spans the last 2 pixels of the container's height.
            print.drawLine(2, point.x, point.y + this.height - 2,
                point.x + this.width,
                point.y + this.height,
                true
            )

            // Inside this nested run, width and height belong to hint_border_line, not to
            // bar_delivery, because the inner receiver shadows the outer one.
            findViewById<View>(R.id.hint_border_line)?.run {
                val point = getAbsolutePosition(this)
                print.drawLine(2, point.x, point.y,
                    point.x + width,
                    point.y + height,
                    true
                )
            }


            // Labels such as hint_receive and hint_sender use third argument 1, while the field
            // values below use 0.
            findViewById<TextView>(R.id.hint_receive)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 1, false, false)
            }

            // Each child is drawn at its absolute position, not relative to bar_delivery, so
            // nested layout offsets are already included.
            findViewById<TextView>(R.id.tv_receive_name)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }
            findViewById<TextView>(R.id.tv_receive_link)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }
            findViewById<TextView>(R.id.tv_receive_address)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }

            findViewById<TextView>(R.id.hint_sender)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 1, false, false)
            }

            findViewById<TextView>(R.id.tv_sender_name)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }
            findViewById<TextView>(R.id.tv_sender_link)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }
            findViewById<TextView>(R.id.tv_sender_address)?.run {
                val point = getAbsolutePosition(this)
                print.drawText(point.x, point.y, width, height, text.toString(), 2, 0, 0, false, false)
            }
        }

        // 第一列外框
        findView(R.id.hint_view_border_index_1)?.run {
            // The first column gets a full rectangle outline, unlike the single edge line of the
            // second column.
            val point = getAbsolutePosition(this)
            print.drawBox(
                2,
                point.x, point.y,
                point.x + width,
                point.y + height
            )
        }

        // 第二列外框
        findView(R.id.hint_view_border_index_2)?.run {
            val point = getAbsolutePosition(this)
            // Only the right edge is drawn, and it starts 25 pixels below the top of the view.
            print.drawLine(
                2,
                point.x + width - 2, point.y + 25,
                point.x + width,
                point.y + height,
                true
            )
        }

        /**
         * 限行区域打印
         */
        findView(R.id.hint_border_line_index_5) ?.run {
            // The restricted-area divider spans the view's box from top-left to bottom-right.
            val point = getAbsolutePosition(this)
            // Here the first argument is the view's width rather than the 2 used in the other
            // drawLine calls.
            print.drawLine(width, point.x, point.y, point.x + width, point.y + height, true)
        }
        // The two ids below also appear in rightTextArray, so each is drawn twice: once at its own
        // position and again here.
        findView(R.id.hint_print_text_limit) ?.run {
            val point = getAbsolutePosition(this)
            val array = intArrayOf(
                R.id.hint_print_text_24_index_2,
                R.id.hint_print_text_24_index_3
            )

            for (id in array) {
                val view = findView(id) ?.run {
                    this as TextView
                } ?: continue
                // Each text keeps its own x, but y is taken from hint_print_text_limit plus 25, so
                // both line up on one row.
                val p = getAbsolutePosition(view)
                print.drawText(
                    p.x, point.y + 25,
                    view.width, view.height,
                    view.text.toString(), 2, 0, 1, false, false
                )
            }
        }

        // 打印输出
        print.print(0, 1)
    }
}
