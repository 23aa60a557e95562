/*
 * Opens a content Uri for reading through the activity's content resolver, returning a nullable
 * stream.
 */
package de.syreren.views.layer.form.picker

import android.net.Uri

import de.syreren.NodeActivity

import java.io.InputStream

internal suspend fun openUriInputStream(nodeActivity: NodeActivity, uri: Uri): InputStream? {
    return nodeActivity.contentResolver.openInputStream(uri)
}
