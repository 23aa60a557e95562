/*
 * Looks up app properties by field name. An unknown or null name yields null.
 */
package de.syreren.utils

import de.syreren.BaseActivity
import de.syreren.R
import java.util.Locale

object AppStates {

    fun getState(ctx: BaseActivity, field: String?): String? {
        return if (field ==	"buildNumber") {
            // Locale.UK fixes the digit format, so the version code reads the same whatever the
            // device locale.
            return String.format(Locale.UK, "%d", ctx.systemHelper?.getAppVersion(ctx))
        } else if (field == "identifier") {
            return SystemHelper.getAppIdentifier(ctx)
        } else if (field == "name") {
            return ctx.resources.getString(R.string.app_name)
        } else if (field == "versionNumber") {
            return ctx.systemHelper?.getAppVersionName(ctx)
        }else {
            return null
        }
    }
}
