/*
 * Declares three constants, show, replace and replaceAll, with no fields or behaviour.
 */
package de.syreren

enum class ShowNodeType {
    show,
    replace,
    replaceAll
}
