/*
 * Callback that sets a shared flag, so every holder of the reference sees the stop request.
 */
package de.syreren.views.layer.smartList

import kotlin.jvm.internal.Ref

internal class SmartListStopAction(private val stop: Ref.BooleanRef) : () -> Unit {
    override fun invoke() { stop.element = true }
}
