package de.syreren.database

import kotlinx.coroutines.launch

/**
 * Starts the location check on the database scope without waiting for it.
 */
internal fun Database.emptyLocation() {
    scope.launch {
        emptyLocationCheck()
    }
}
