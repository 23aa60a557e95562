/*
 * Registers a table's source with the manager and decides whether it counts as required.
 */
package de.syreren.database

internal suspend fun Database.registerFirstTableSource(table: Table, tableSource: TableSource, first: Boolean, tableExisting: Pair<*, Boolean>, progressCallback: ((Float) -> Unit)?) {
    tableSourceManager.registerTableSource(
        table.name,
        tableSource,
        first && (table.requiredOnRootNode || (table.requiredOnFirstStart && tableExisting.second)),
        progressCallback
    )
}
