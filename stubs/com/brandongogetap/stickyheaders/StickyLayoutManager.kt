// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders), which Maven Central does not serve.
// A vertical LinearLayoutManager that keeps the header of the section at the top of the list drawn
// over the list's top edge; the next section's header pushes it up as it arrives. The pinned header
// is a copy of the header item (made and bound by the list's adapter) that is only drawn: touches
// go to the items under it. elevateHeaders(true) draws a shadow below it.
package com.brandongogetap.stickyheaders

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

open class StickyLayoutManager(
    context: Context,
    private val headerHandler: StickyHeaderHandler
) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    private var elevated = false
    private var recyclerView: RecyclerView? = null
    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION
    private val shadowHeight = context.resources.displayMetrics.density * 4f
    private val shadowPaint = Paint()

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            drawHeader(c, parent)
        }
    }

    fun elevateHeaders(elevateHeaders: Boolean) {
        elevated = elevateHeaders
        recyclerView?.invalidate()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        view.addItemDecoration(decoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(decoration)
        recyclerView = null
        headerHolder = null
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Items may have changed: bind the pinned header again on the next draw.
        headerPosition = RecyclerView.NO_POSITION
    }

    private fun isHeader(data: List<*>, position: Int) = position in data.indices && data[position] is StickyHeader

    private fun drawHeader(canvas: Canvas, parent: RecyclerView) {
        val adapter = parent.adapter ?: return
        val data = headerHandler.getAdapterData() ?: return
        val first = findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || first >= adapter.itemCount) return
        var position = minOf(first, data.size - 1)
        while (position >= 0 && data[position] !is StickyHeader) position--
        if (position < 0) return

        val holder = headerFor(adapter, parent, position) ?: return
        val header = holder.itemView

        // The next section's header, once it reaches the pinned one, pushes it up.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition > position && isHeader(data, childPosition)) {
                val top = getDecoratedTop(child) + child.translationY.toInt()
                if (top < header.height + parent.paddingTop) {
                    offset = minOf(offset, top - header.height - parent.paddingTop)
                }
                break
            }
        }

        val save = canvas.save()
        canvas.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
        header.draw(canvas)
        if (elevated) {
            shadowPaint.shader = LinearGradient(
                0f, header.height.toFloat(), 0f, header.height + shadowHeight,
                0x40000000, 0, Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, header.height.toFloat(), header.width.toFloat(), header.height + shadowHeight, shadowPaint)
        }
        canvas.restoreToCount(save)
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerFor(
        adapter: RecyclerView.Adapter<*>,
        parent: RecyclerView,
        position: Int
    ): RecyclerView.ViewHolder? {
        val viewType = adapter.getItemViewType(position)
        var holder = headerHolder
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(parent, viewType)
            headerHolder = holder
            headerPosition = RecyclerView.NO_POSITION
        }
        if (headerPosition != position) {
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            headerPosition = position
            val view = holder.itemView
            val width = parent.width - parent.paddingLeft - parent.paddingRight
            val heightSpec = view.layoutParams?.height?.takeIf { it > 0 }
                ?.let { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY) }
                ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return holder
    }
}
