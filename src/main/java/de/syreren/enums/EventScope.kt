/*
 * Three constants whose name() strings are lowercase, matching valueOf lookups exactly.
 */
package de.syreren.enums

enum class EventScope {
    app,
    node,
    preview,
}
