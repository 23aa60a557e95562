/*
 * Pairs an optional file with an optional parcel file descriptor.
 */
package de.syreren.net

import android.os.ParcelFileDescriptor

import java.io.File

data class FileWrapper(val file: File?, val fileDescriptor: ParcelFileDescriptor?)
