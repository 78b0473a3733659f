/*
 * Popup that shows pages from a caller-supplied adapter in a ViewPager2. onViewCreated() reads the
 * adapter property once, and a later assignment to adapter is not passed on to the pager.
 */
package com.dorratia.senxiang.tools.popup

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.dorratia.senxiang.R

import razerdp.basepopup.BasePopupWindow

class PicturePopupWindow : BasePopupWindow {

    var adapter: RecyclerView.Adapter<*>? = null

    constructor(context: Context) : super(context)

    init {
        setContentView(this@PicturePopupWindow.createPopupById(R.layout.layout_view_page))
    }

    override fun onViewCreated(contentView: View) {
        setAlignBackground(true)
        contentView.findViewById<ViewPager2>(R.id.view_pager)?.adapter = adapter
    }
}
