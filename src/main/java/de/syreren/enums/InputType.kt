/*
 * Six constants; valueOf throws IllegalArgumentException for any unmatched spelling.
 */
package de.syreren.enums

enum class InputType {
    text,
    password,
    username,
    email,
    address,
    postcode,
}
