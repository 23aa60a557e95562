/*
 * Observable state with one field named after each public property of LayerLevelView, plus a
 * viewIteration counter named like the view's redraw trigger.
 */
package de.syreren.views.layer.views

import android.graphics.Bitmap

import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaFloat
import de.syreren.utils.ObservableDeltaInt

class LayerLevelViewModel : LayerViewBaseModel() {
	val accelerationX = ObservableDeltaFloat()
	val accelerationY = ObservableDeltaFloat()
	val xEnabled = ObservableDeltaBoolean()
	val yEnabled = ObservableDeltaBoolean()
	val backgroundColor = ObservableDeltaField<String>()
	/**
	 * Colors come as both a String and an Int; the view checks the String for null but paints with
	 * the Int.
	 */
	val backgroundColorValue = ObservableDeltaInt()
	val axisColor = ObservableDeltaField<String>()
	val axisColorValue = ObservableDeltaInt()
	val bubbleColor = ObservableDeltaField<String>()
	val bubbleColorValue = ObservableDeltaInt()
	val bubbleImage = ObservableDeltaField<String>()
	val bubbleBitmap = ObservableDeltaField<Bitmap>()
	/**
	 * The view subtracts these half sizes from the bubble point to center the bitmap.
	 */
	val bubbleBitmapHalfWidth = ObservableDeltaFloat()
	val bubbleBitmapHalfHeight = ObservableDeltaFloat()
	val viewIteration = ObservableDeltaInt()
}
