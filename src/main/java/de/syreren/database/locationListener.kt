package de.syreren.database

import androidx.core.content.PermissionChecker
import kotlinx.coroutines.launch

internal val Database.locationListener:(Array<String>, IntArray)->Unit
    get() = { _, result ->
        if (result.size == 2 && result[0] == PermissionChecker.PERMISSION_GRANTED && result[1] == PermissionChecker.PERMISSION_GRANTED) {
            scope.launch {
                checkLocationAndRefresh()
            }
        }
    }
