package de.syreren.utils

import androidx.databinding.BaseObservable

/**
 * A value that data bindings watch (updateRegistration) and that tells them only of a delta:
 * set() with a value equal to the one held notifies nobody, any other value notifies every
 * binding once (BR._all). Values that must reach the view each time they are set, such as the
 * focus or pause counters, are set to a new iteration number. reset() puts back the value given
 * at construction in the same way.
 */
class ObservableDeltaField<T>(private val initial: T? = null) : BaseObservable() {
    @Volatile
    private var value: T? = initial

    fun get(): T? = value

    fun set(value: T?) {
        synchronized(this) {
            if (value == this.value) return
            this.value = value
        }
        notifyChange()
    }

    fun reset() = set(initial)
}
