/*
 * Pairs an AFEvent with the URL it belongs to.
 */
package de.syreren.debug

import de.syreren.AFEvent

data class NodeEvent(val url: String, val event: AFEvent)
