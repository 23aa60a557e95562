/*
 * Calls each settings listener whose reference still resolves; cleared references are skipped.
 */
package de.syreren.database

internal suspend fun checkAllListeners() {
    val listenersToCheck = Database.settingsListeners.values.flatten().mapNotNull { it.get() }

    listenersToCheck.forEach { it() }
}
