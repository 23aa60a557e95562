/*
 * Turns progress for one table into the manager's callback, passing the table's 1-based number,
 * the table count and the progress.
 */
package de.syreren.database

internal class UpdateRunnableProgressCallback(
    private val callBack: (Int?, Int?, Float?) -> Unit,
    private val index: Int,
    private val databases: ArrayList<ListManager.UpdateEntry>
) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        callBack.invoke(index + 1, databases.size, progress)
    }
}
