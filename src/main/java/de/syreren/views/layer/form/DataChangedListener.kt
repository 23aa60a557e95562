package de.syreren.views.layer.form

/**
 * Told by a form layer when a value it stores under its form-data key changes.
 */
interface DataChangedListener {
    fun dataChanged()
}
