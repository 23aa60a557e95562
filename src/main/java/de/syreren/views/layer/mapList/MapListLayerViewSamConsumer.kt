/*
 * Adapts a Kotlin one-argument function to a Java Consumer and discards the function's result.
 */
package de.syreren.views.layer.mapList

import java.util.function.Consumer

internal class MapListLayerViewSamConsumer(
    private val function1: Function1<Any?, Any?>
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function1.invoke(value)
    }
}
