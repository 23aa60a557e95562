package de.syreren.utils

import androidx.databinding.BaseObservable

/**
 * A Double that data bindings watch and that tells them only of a delta, as ObservableDeltaField:
 * setting the value it holds notifies nobody. Starts at 0.0 unless given another value.
 */
class ObservableDeltaDouble(private val initial: Double = 0.0) : BaseObservable() {
    @Volatile
    private var value: Double = initial

    fun get(): Double = value

    fun set(value: Double) {
        synchronized(this) {
            if (value == this.value) return
            this.value = value
        }
        notifyChange()
    }

    fun reset() = set(initial)
}
