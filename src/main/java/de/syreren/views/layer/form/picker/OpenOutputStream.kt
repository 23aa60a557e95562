/*
 * Opens a FileOutputStream on the given file, replacing any existing content.
 */
package de.syreren.views.layer.form.picker

import java.io.File
import java.io.FileOutputStream

internal suspend fun openOutputStream(audioFile: File) = FileOutputStream(audioFile)
