/*
 * Nineteen constants; tab0 to tab4 and replaceTab0 to replaceTab4 each occupy consecutive
 * ordinals.
 */
package de.syreren.enums

enum class TargetView {
    menuLeft,
    menuRight,
    view,
    tab0,
    tab1,
    tab2,
    tab3,
    tab4,
    tabActive,
    popUp,
    replaceCurrent,
    replaceView,
    replaceTab0,
    replaceTab1,
    replaceTab2,
    replaceTab3,
    replaceTab4,
    replaceTabActive,
    root,
}
