package de.syreren.utils

import androidx.databinding.BaseObservable

/**
 * A Int that data bindings watch and that tells them only of a delta, as ObservableDeltaField:
 * setting the value it holds notifies nobody. Starts at 0 unless given another value.
 */
class ObservableDeltaInt(private val initial: Int = 0) : BaseObservable() {
    @Volatile
    private var value: Int = initial

    fun get(): Int = value

    fun set(value: Int) {
        synchronized(this) {
            if (value == this.value) return
            this.value = value
        }
        notifyChange()
    }

    fun reset() = set(initial)
}
