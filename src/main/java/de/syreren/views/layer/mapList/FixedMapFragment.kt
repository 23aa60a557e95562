package de.syreren.views.layer.mapList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that tells when a finger goes down on the map and when it is lifted, so that a
 * scrolling parent can leave the drag to the map.
 */
class FixedMapFragment : SupportMapFragment() {
    private var onTouchDown: (() -> Unit)? = null
    private var onTouchUp: (() -> Unit)? = null

    fun setOnTouchDown(listener: () -> Unit) {
        onTouchDown = listener
    }

    fun setOnTouchUp(listener: () -> Unit) {
        onTouchUp = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        return TouchFrame(inflater.context).apply {
            addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private inner class TouchFrame(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> onTouchDown?.invoke()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp?.invoke()
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
