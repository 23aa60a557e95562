/*
 * A data callback that does nothing with the delivered data and only passes progress values on to
 * an optional lambda.
 */
package de.syreren.net

import java.util.Date

class SynchronousDataCallback(private val progressCallback: ((Float) -> Unit)?) : NetworkManager.DataCallback() {

        override suspend fun gotData(
            data: ByteArray?,
            encoding: String?,
            mime: String?,
            expires: Date?,
            statusCode: Int,
            headers: Map<String, String>?,
            expiresIn: Long?
        ) {
        }


        /**
         * Progress is requested only when a lambda was supplied, so passing null turns reporting
         * off.
         */
        override fun wantProgress(): Boolean {
            return progressCallback != null
        }

        override suspend fun progress(progress: Float) {
            progressCallback?.invoke(progress)
        }
    }
