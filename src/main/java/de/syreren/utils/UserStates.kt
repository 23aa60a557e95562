/*
 * Returns the language for "language" and the helper id for "uid"; any other field, including
 * null, gives null.
 */
package de.syreren.utils

import de.syreren.BaseActivity

object UserStates {
    fun getState(ctx: BaseActivity, field: String?): String? {
        return when (field) {
            "language" -> SystemHelper.getLanguage(ctx)
            "uid" -> return ctx.systemHelper?.id
            else -> null
        }
    }
}
