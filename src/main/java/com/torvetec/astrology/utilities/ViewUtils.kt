package com.torvetec.astrology.utilities

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

object ViewUtils {

    /**
     * Draws the drawable under every row, as tall as its intrinsic height. A null drawable draws
     * nothing and takes no space.
     */
    class DividerItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val drawable = divider ?: return
            for (i in 0 until parent.childCount) {
                val top = parent.getChildAt(i).bottom
                drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
                drawable.draw(c)
            }
        }
    }
}
