/*
 * Fills an express waybill layout from an ExpressItemsModel, then replays that layout onto a 580
 * by 1026 PrintCanvas page. bindData writes model fields into TextViews when the template is
 * initialized. drawContent later reads each view's absolute position and size and emits text,
 * lines, captured bitmaps, two barcodes and rotated order-number strips, then calls print. Views
 * are grouped in id arrays, and each group is drawn with one fixed set of drawText arguments, so
 * moving an id to another array changes how it prints.
 */
package app.express.print.template

import android.view.View
import android.widget.TextView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import app.printer.bridge.PrintCanvas
import app.util.DateUtils

class ExpressPrintAction : AbstractPrintAction<ExpressItemsModel>() {

    override fun getLayoutId(): Int
        = R.layout.layout_base_block

    override fun bindData(data: ExpressItemsModel) {
        // The sender address puts two spaces after the province and joins city, area and street
        // with no separator. The addressee string below has no spacing at all.
        val senderAddress =
            DateUtils.nullToEmpty(data.senderProvince) + "  "+DateUtils.nullToEmpty(data.senderCity) + DateUtils.nullToEmpty(data.senderArea)+ DateUtils.nullToEmpty(data.senderAddress)
        val addressee = DateUtils.nullToEmpty(data.accepterProvince) + DateUtils.nullToEmpty(data.accepterCity)+DateUtils.nullToEmpty(data.accepterArea)+ DateUtils.nullToEmpty(data.accepterAddress)
        // The same outNo fills three labels. Index 2 and 3 are drawn with the general text group,
        // while index 1 is drawn on its own near the end of drawContent.
        findView<TextView>(R.id.hint_print_out_number_index_1)?.text = data.outNo
        findView<TextView>(R.id.hint_print_out_number_index_2)?.text = data.outNo
        findView<TextView>(R.id.hint_print_out_number_index_3)?.text = data.outNo
        findView<TextView>(R.id.tv_three_code)?.text = data.bigWord
        findView<TextView>(R.id.tv_from)?.text = data.packagePlace
        // This label gets only the accepter's area, not the full address.
        findView<TextView>(R.id.tv_to)?.text = data.accepterArea
        findView<TextView>(R.id.tv_receive_name)?.text = data.accepterName
        findView<TextView>(R.id.tv_receive_link)?.text = data.accepterPhone
        findView<TextView>(R.id.tv_receive_address)?.text = addressee
        // Name, two spaces, phone, five spaces, then the sender address built above.
        findView<TextView>(R.id.tv_sender_information)?.text = DateUtils.nullToEmpty(data.senderName)+"  "+DateUtils.nullToEmpty(data.senderPhone)+"     "+senderAddress
        findView<TextView>(R.id.tv_region_code)?.text = data.regionCode

        //打印日期
        val nowTime =  DateUtils.formatTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm")
        findView<TextView>(R.id.tv_print_time_and_other)?.text=  String.format( "%s  第 1/1", nowTime )

        findView<TextView>(R.id.tv_remark)?.text = data.remarks
    }



    override fun drawContent(print: PrintCanvas, bitmapWidth:Int,bitmapHeight:Int) {
        // Uses the same 580 by 1026 dimensions as the page set up on the next line, which the
        // hard-coded 580 and 575 values further down also rely on.
        DateUtils.setViewSize(view,580,1026)
        print.pageSetup(580, 1026)
        // The sender line is alone in its group because it is the only text drawn with 1 as the
        // sixth drawText argument. The other body text uses 2.
        val senderTextIds = arrayOf(
            R.id.tv_sender_information
        )

        val textIds = arrayOf(
            R.id.tv_print_time_and_other,
            R.id.hint_print_out_number_index_2,
            R.id.tv_from,
            R.id.tv_to,
            R.id.tv_receive_name,
            R.id.tv_receive_link,
            R.id.tv_receive_address,
            R.id.hint_print_out_number_index_3,
            R.id.hint_tips_read,
            R.id.tv_remark
        )
        // The three-code and the region code below both use 6 as the sixth argument. The region
        // code and the express hints also pass 1 as the eighth argument, where the other text
        // passes 0.
        val threeCodeIds = arrayOf(
             R.id.tv_three_code
           )


        val expressHintIds = arrayOf(
            R.id.tv_hint_express_index_1,
            R.id.tv_hint_express_index_2
        )
        val regionCodeIds = arrayOf(
            R.id.tv_region_code
        )
        val verticalLineIds = arrayOf(
            R.id.hint_vertical_line_index_1,
            R.id.hint_vertical_line_index_2,
            R.id.hint_vertical_line_index_3
        )
        val horizontalLineIds = arrayOf(
            R.id.hint_horizontal_line_index_1,
            R.id.hint_horizontal_line_index_2,
            R.id.hint_horizontal_line_index_3,
            R.id.hint_horizontal_line_index_4,
            R.id.hint_horizontal_line_index_5,
            R.id.hint_horizontal_line_index_6,
            R.id.hint_horizontal_line_index_7,
            R.id.hint_horizontal_line_index_8
        )

        //图片
        val contentPicList =  arrayOf(
            R.id.bar_form,
            R.id.bar_to,
            R.id.iv_sender,
            R.id.iv_receive
        )



        //for 文本
        for (index in senderTextIds.indices) {
            // Each text is placed at the view's absolute position with its laid-out width and
            // height. Ids the layout lacks are skipped without error.
            val tv = findView<TextView>(senderTextIds[index])
            tv?.let {
                val p = getAbsolutePosition(it)
                print.drawText(
                    p.x,
                    p.y,
                    tv.width,
                    tv.height,
                    tv.text.toString(),
                    1,
                    0,
                    0,
                    false,
                    false
                )
            }
        }
        //for 文本
        for (index in textIds.indices) {
            val tv = findView<TextView>(textIds[index])
            tv?.let {
                val p = getAbsolutePosition(it)
                print.drawText(
                    0 + p.x,
                    p.y,
                    tv.width,
                    tv.height,
                    tv.text.toString(),
                    2,
                    0,
                    0,
                    false,
                    false
                )
            }
        }
        //for 文本
        for (index in threeCodeIds.indices) {
            val tv = findView<TextView>(threeCodeIds[index])
            tv?.let {
                val p = getAbsolutePosition(it)
                print.drawText(
                    0 + p.x,
                    p.y,
                    tv.width,
                    tv.height,
                    tv.text.toString(),
                    6,
                    0,
                    0,
                    false,
                    false
                )
            }
        }
        //for 文本
        for (index in expressHintIds.indices) {
            val tv = findView<TextView>(expressHintIds[index])
            tv?.let {
                val p = getAbsolutePosition(it)
                print.drawText(
                    0 + p.x,
                    p.y,
                    tv.width,
                    tv.height,
                    tv.text.toString(),
                    2,
                    0,
                    1,
                    false,
                    false
                )
            }
        }
        // 大字分区
        for (index in regionCodeIds.indices) {
            val tv = findView<TextView>(regionCodeIds[index])
            tv?.let {
                val p = getAbsolutePosition(it)
                print.drawText(
                    0 + p.x,
                    p.y,
                    tv.width,
                    tv.height,
                    tv.text.toString(),
                    6,
                    0,
                    1,
                    false,
                    false
                )
            }
        }
        //竖线
        for (index in verticalLineIds.indices) {
            val line = findView<View>(verticalLineIds[index])
            line?.let {
                val p = getAbsolutePosition(it)
                // A vertical line spans from x to x plus 1 and from the view's top to its bottom.
                print.drawLine(2, p.x, p.y, p.x + 1, p.y + it.height, true)
            }
        }
        //横线
        for (index in horizontalLineIds.indices) {
            val line = findView<View>(horizontalLineIds[index])
            line?.let {
                val p = getAbsolutePosition(it)
                // A horizontal line spans the view's full width and 2 units of height.
                print.drawLine(4, p.x, p.y, p.x + it.width, p.y + 2, true)
            }
        }
        //图片
        for (index in contentPicList.indices) {
            val iv = findView<View>(contentPicList[index])
            iv?.let {
                val p = getAbsolutePosition(it)
                // Image views are captured as bitmaps at their laid-out size. A null capture is
                // skipped, and that image is left off the page.
                val bitmap = DateUtils.captureView(it,it.width,it.height)
                if(bitmap !=null) {
                    print.drawGraphic(p.x, p.y, bitmap.width, bitmap.height, bitmap)
                }
            }
        }

        //单号 文本1
        val orderNumText1 = findView<TextView>(R.id.hint_print_out_number_index_1)
        orderNumText1?.let {
            val p = getAbsolutePosition(it)
            print.drawText(
                0 + p.x,
                p.y,
                orderNumText1.width,
                orderNumText1.height,
                orderNumText1.text.toString(),
                2,
                0,
                0,
                false,
                false
            )
        }
        // 条形码1 宽高
       val linearCodeLarge = findView<View>(R.id.iv_code_128)
        linearCodeLarge?.let {
            val p = getAbsolutePosition(it)
           // This return leaves drawContent itself, not just the let block. With a null outNo, the
           // small barcode, the rotated numbers and print are all skipped.
           val outNo = data?.outNo ?: return

            // The x ignores the view's own position and centres an estimate of outNo.length plus 3
            // symbols of 21 units each on the 580-wide page, then moves 10 left. For example,
            // length 12 gives (580 minus 315) divided by 2, which is 132 in integer division,
            // minus 10, so 122.
            print.drawBarCode(
                ((580- (outNo.length +3)*21)/2) - 10,
                p.y,
                data?.outNo,
                1,
                false,3,linearCodeLarge.height)
        }


        // 条形码2 宽高
        val linearCodeSmall = findView<View>(R.id.iv_code_128_index_1)
        linearCodeSmall?.let {
            val p = getAbsolutePosition(it)
            // The small barcode keeps its laid-out x. The large-barcode branch can return early
            // only when its view exists, so outNo may still be null here.
            print.drawBarCode(p.x,p.y,data?.outNo, 1,
                false,2,linearCodeSmall.height)
        }

       //发件人 竖排文字
        var ivSenderView = findView<View>(R.id.iv_sender)
        ivSenderView?.let {
            // A missing order-number label returns from drawContent, so print is never reached.
            val outNumberView = findView<View>(R.id.hint_print_out_number_index_1) ?: return
            // With a label width of 300 and an image height of 100, the offset is 100. The left
            // strip is drawn at x 0 with rotation 1, starting at y equal to top plus 200. The
            // right strip is drawn at x 575 with argument 3, starting at y equal to top minus 80.
            val offset = (outNumberView.width - it.height)/2
            val p = getAbsolutePosition(it)
            var senderY1 = p.y + it.height+offset
            val rotation = 1
            print.drawText(0,senderY1,data?.outNo, 2,rotation,0,false,false)
            var senderY2 = p.y - offset+20
            print.drawText(575,senderY2,data?.outNo, 2,3,0,false,false)
        }

        //单号 竖排文字，横线1的位置
        var horizontalLine1 = findView<View>(R.id.hint_horizontal_line_index_1)
        horizontalLine1?.let {
            val outNumberView = findView<View>(R.id.hint_print_out_number_index_1) ?: return
            // Here the offset is the full label width, and both strips are measured from the first
            // horizontal line instead of the sender image.
            val offset = outNumberView.width
            val p = getAbsolutePosition(it)
            var senderY1 = p.y+offset
            val rotation = 1
            print.drawText(0,senderY1,data?.outNo, 2,rotation,0,false,false)
            var senderY2 = p.y+20
            print.drawText(575,senderY2,data?.outNo, 2,3,0,false,false)
        }


        // The page is sent only when none of the early returns above fired.
        print.print(0,1)
    }
}
