package de.syreren.database

import com.orhanobut.logger.Logger

internal suspend fun Database.createTableOk(name: String, table: Table, oldVersion: Int?): Boolean {
    // The new instance takes on the live data and listeners of the one it replaces (or that a clear
    // dropped); on the write scope, so a table loaded twice at once still ends with one of each.
    table.takeOver(Database.tables[name] ?: Database.clearedTables[name])
    // The table is recorded before any database check, so it stays registered even when the
    // function returns true early.
    Database.tables = Database.tables + (name to table)

    writableDb?.let { db ->
        if (!db.isOpen) return true

        // If clearing the last update fails, the table is never created and false is returned.
        try {
            clearLastUpdate(name)
        } catch (e: Exception) {
            Logger.e(e, "Error creating table")
            return false
        }

        return try {
            table.createTable(db, true, oldVersion)

            // Register and run the queries that were waiting for this table
            if (Database.waitingQueries.containsKey(name)) {
                Database.waitingQueries[name]?.forEach { queryData ->
                    val listener = Database.waitingQuerylisteners[queryData]?.get()
                    table.registerQueryListener(
                        queryData.queryName,
                        queryData.args,
                        listener
                    )
                    // The listener entry is dropped once it is attached to the table, so it is not
                    // registered twice.
                    Database.waitingQuerylisteners = Database.waitingQuerylisteners - queryData
                    table.query(db, queryData.queryName, queryData.args)
                }
                // This is reached only when every waiting query for this table ran without
                // throwing.
                Database.waitingQueries = Database.waitingQueries - name
            }
            // and the listeners registered for the table while it was not there
            Database.globalQueryListeners[name]?.forEach { table.registerQueryListener(it) }
            Database.globalQueryListeners = Database.globalQueryListeners - name

            true
        } catch (e: Exception) {
            Logger.e(e, "Error creating table")
            false
        }
    } ?: return true
}
