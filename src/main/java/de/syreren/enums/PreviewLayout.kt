/*
 * Two preview layouts: items placed on the navbar or menu.
 */
package de.syreren.enums

enum class PreviewLayout {
    itemsOnNavbar,
    itemsOnMenu
}
