/*
 * Holds the arguments for a navbar setup and, when invoked as a plain function, runs that
 * suspending setup on the activity's coroutine scope.
 */
package de.syreren.views

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.NodeActivity
import kotlinx.coroutines.launch

internal class NavbarBackendSetup(
    private val navbar: Navbar,
    private val ctx: NodeActivity,
    private val node: AFNode,
    private val style: AFStyle,
    private val data: JSON,
    private val parentView: AFView
) : () -> Unit {

    override fun invoke() {
        // Returns at once; the setup runs later in the launched coroutine.
        this.ctx.coroutineScope.launch {
            this@NavbarBackendSetup.navbar.setup(
                this@NavbarBackendSetup.ctx,
                this@NavbarBackendSetup.node,
                this@NavbarBackendSetup.style,
                this@NavbarBackendSetup.data,
                this@NavbarBackendSetup.parentView
            )
        }
    }
}
