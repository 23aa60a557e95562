/*
 * Three constants in fixed order; valueOf needs the exact lowercase spelling.
 */
package de.syreren.enums

enum class BeaconMode {
    always,
    onDemand,
    withPermission
}
