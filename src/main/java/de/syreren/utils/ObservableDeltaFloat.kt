package de.syreren.utils

import androidx.databinding.BaseObservable

/**
 * A Float that data bindings watch and that tells them only of a delta, as ObservableDeltaField:
 * setting the value it holds notifies nobody. Starts at 0f unless given another value.
 */
class ObservableDeltaFloat(private val initial: Float = 0f) : BaseObservable() {
    @Volatile
    private var value: Float = initial

    fun get(): Float = value

    fun set(value: Float) {
        synchronized(this) {
            if (value == this.value) return
            this.value = value
        }
        notifyChange()
    }

    fun reset() = set(initial)
}
