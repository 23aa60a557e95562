/*
 * Suspend wrapper that closes the given input stream, releasing its resource.
 */
package de.syreren.views.layer.form.picker

import java.io.InputStream

internal suspend fun closeInputStream(inputStream: InputStream) {
    inputStream.close()
}
