/*
 * Builds a dialog from the given builder and shows it immediately.
 */
package de.syreren.views.layer.form.picker

import android.app.AlertDialog

internal suspend fun showAlertDialog(alertBuilder: AlertDialog.Builder) {
    alertBuilder.create().show()
}
