/*
 * Six constants; ordinals follow declaration order, so reordering changes ordinal values.
 */
package de.syreren.enums

enum class DatePickerMode {
    date,
    dateAndTime,
    time,
    dateRange,
    dateAndTimeRange,
    timeRange
}
