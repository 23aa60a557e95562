/*
 * Creates the given file on disk, returning false if it already exists.
 */
package de.syreren.views.layer.form.picker

import java.io.File

internal suspend fun createNewAudioFile(audioFile: File) = audioFile.createNewFile()
