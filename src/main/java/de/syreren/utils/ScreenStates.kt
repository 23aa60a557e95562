/*
 * Answers named screen queries for an activity as strings: height, width and dpi come from the
 * activity's system helper, formatted with the English locale; orientation comes from the
 * application's landscape flag; any other field yields null.
 */
package de.syreren.utils

import de.syreren.BaseActivity
import de.syreren.Mos
import java.util.Locale

object ScreenStates {

	fun getState(ctx: BaseActivity, field: String?): String? {
		val sh = ctx.systemHelper

		if ("height" == field) {
			val value: String

			// In landscape the helper's width is reported as height, and the width branch below
			// does the reverse.
			if ((ctx
					.application as Mos)
					.isLandscape()) {
				value = String.format(Locale.ENGLISH, "%f", sh?.width)
			} else {
				value = String.format(Locale.ENGLISH, "%f", sh?.height)
			}

			return value
		} else if ("width" == field) {
			val value : String

			if ((ctx
					.application as Mos)
					.isLandscape()) {
				value = String.format(Locale.ENGLISH, "%f", sh?.height)
			} else
			{
				value = String.format(Locale.ENGLISH, "%f", sh?.width)
			}

			return value
		} else if ("dpi" == field) {
			val value = String.format(Locale.ENGLISH, "%f", sh?.dpi)

			return value
		} else if ("orientation" == field) {
			if ((ctx
					.application as Mos)
					.isLandscape()
			) {
				return "landscape"
			}
			else {
				return "portrait"
			}
		}

		return null
	}
}
