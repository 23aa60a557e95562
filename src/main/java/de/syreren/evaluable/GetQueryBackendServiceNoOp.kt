/*
 * Singleton function object of type () -> Unit whose invoke does nothing.
 */
package de.syreren.evaluable

internal object GetQueryBackendServiceNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
