/*
 * Bundles a node, its parent, a parent activity number, a merge container and optional table,
 * query and template settings.
 */
package de.syreren.utils

import de.syreren.AFNode

data class IntentContainer(var node: AFNode?, var parentNode: AFNode?, var parentActivity: Int, var container: MergeContainer?, val table: String? = null, val query: String? = null, val queryParams: List<String>? = null, val template: String? = null, var replace: Boolean = false, var templateIsNode: Boolean = false)
