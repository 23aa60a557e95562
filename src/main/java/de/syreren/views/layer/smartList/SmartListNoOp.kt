/*
 * A shared callback that does nothing when invoked.
 */
package de.syreren.views.layer.smartList

internal object SmartListNoOp : () -> Unit {
    override fun invoke() {}
}
