/*
 * Fifteen constants in upper snake case; valueOf needs that exact spelling.
 */
package de.syreren.evaluable

enum class Context {
    USER_SETTING,
    DEVICE,
    PARAMETER,
    FORM,
    APP,
    AUDIO_PLAYER,
    SCREEN,
    USER,
    LAYER_STATUS,
    DATA,
    DATE,
    QUERY,
    PERMISSION,
    CAPABILITY,
    NAMED_FORM,
}
