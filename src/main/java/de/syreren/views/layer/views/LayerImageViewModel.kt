/*
 * Holds the observable state for an image layer view: one image configuration bundling scale type
 * and image source options, plus a separate tint value.
 */
package de.syreren.views.layer.views

import de.syreren.enums.ScaleType
import de.syreren.layers.subLayer.ImageCruncherConfig
import de.syreren.utils.ObservableDeltaField

class LayerImageViewModel : LayerViewBaseModel() {
	data class ImageConfig(
		val scaleType: ScaleType,
		val url: String?,
		val resource: Int?,
		val fallBackImage: String?,
		val imageCruncherConfig: ImageCruncherConfig?,
		val sizeCallback: ((Int?, Int?) -> Unit)?,
	)

	val image = ObservableDeltaField<ImageConfig>()
	val tint = ObservableDeltaField<Int>()
}
