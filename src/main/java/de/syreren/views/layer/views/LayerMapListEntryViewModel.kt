/*
 * Observable state for a map list row: title, subtitle and distance texts with separate visibility
 * flags, an icon given as a string or a bitmap, the entry itself and its click listener.
 */
package de.syreren.views.layer.views

import android.graphics.Bitmap

import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.views.layer.mapList.MapListEntry

class LayerMapListEntryViewModel : LayerViewBaseModel() {
	val title			= ObservableDeltaField<String>()
	val subtitle		= ObservableDeltaField<String>()
	val distance		= ObservableDeltaField<String>()
	val icon			= ObservableDeltaField<String>()
	val iconBitmap		= ObservableDeltaField<Bitmap>()
	val titleIsVisible 	= ObservableDeltaBoolean()
	val subtitleIsVisible = ObservableDeltaBoolean()
	val distanceIsVisible = ObservableDeltaBoolean()
	val vrIsVisible		= ObservableDeltaBoolean()
	val entry			= ObservableDeltaField<MapListEntry>()
	val itemClickListener = ObservableDeltaField<((entry : MapListEntry)->Unit)?>()
}
