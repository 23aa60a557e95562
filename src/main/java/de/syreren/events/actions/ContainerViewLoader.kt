/*
 * Wraps a ContainerView; invoking it returns its viewSync value.
 */
package de.syreren.events.actions

import de.syreren.views.layer.ContainerView

internal class ContainerViewLoader(
    private val container: ContainerView
) {
    operator fun invoke() = container.viewSync
}
