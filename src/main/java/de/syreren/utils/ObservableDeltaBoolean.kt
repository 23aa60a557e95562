package de.syreren.utils

import androidx.databinding.BaseObservable

/**
 * A Boolean that data bindings watch and that tells them only of a delta, as ObservableDeltaField:
 * setting the value it holds notifies nobody. Starts at false unless given another value.
 */
class ObservableDeltaBoolean(private val initial: Boolean = false) : BaseObservable() {
    @Volatile
    private var value: Boolean = initial

    fun get(): Boolean = value

    fun set(value: Boolean) {
        synchronized(this) {
            if (value == this.value) return
            this.value = value
        }
        notifyChange()
    }

    fun reset() = set(initial)
}
