package de.syreren.events.actions

import de.syreren.net.NetworkManager
import java.util.Date

/**
 * The network callback of a InsertFromRequestFetcher: the answer is inserted and the events fired as
 * PerformSuspendCallback does, with the fields of perform.
 */
internal class InsertFromRequestCallback(
    val perform: InsertFromRequestFetcher
) : NetworkManager.DataCallback() {

    private val insert = PerformSuspendCallback(
        perform.resumed,
        perform.continuation,
        perform.ctx,
        perform.context,
        perform.backendService,
        perform.table,
        perform.insertType,
        perform.dataMapping,
        perform.query,
        perform.onSuccess,
        perform.onError,
        perform.appendDataToEvent,
        perform.async,
    )

    override suspend fun gotData(
        data: ByteArray?,
        encoding: String?,
        mime: String?,
        expires: Date?,
        statusCode: Int,
        headers: Map<String, String>?,
        expiresIn: Long?,
    ) {
        insert.gotData(data, encoding, mime, expires, statusCode, headers, expiresIn)
    }

    override suspend fun gotError(e: Exception) {
        insert.gotError(e)
    }
}
