/*
 * Exposes the calendar page adapter as an observable field on the shared layer model.
 */
package de.syreren.views.layer.views

import de.syreren.adapter.CalendarPageAdapter
import de.syreren.utils.ObservableDeltaField

class LayerCalendarViewModel : LayerViewBaseModel() {
    val viewAdapter  = ObservableDeltaField<CalendarPageAdapter>()
}
