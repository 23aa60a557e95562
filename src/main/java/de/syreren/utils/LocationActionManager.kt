/*
 * Declares one callback that runs actions for a given Location.
 */
package de.syreren.utils

import android.location.Location

interface LocationActionManager {
    fun executeLocationActions(location: Location)
}
