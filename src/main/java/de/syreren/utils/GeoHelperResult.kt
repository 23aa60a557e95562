package de.syreren.utils

import android.location.Location

/**
 * What GeoHelper.getLocation found: result "ok" with the location, or "failed" without one.
 */
data class GeoHelperResult(val result: String, val location: Location?)
