package de.syreren

import de.syreren.utils.PlaybackManager

object AppState {

    private const val AUDIO_PLAYER = "audioPlayer"

    /**
     * Gets state from a component
     * @param component name of component (supported by framework)
     * @param field name of the field to get from
     * @return the state of the component, or null if the framework
     *   does not support the component
     */
    fun getAppState(component: String, field: String) =
        if (AUDIO_PLAYER == component) {
            // Only audioPlayer is supported, and every other component yields null.
            PlaybackManager.getState(field, true)
        } else null

    /**
     * Adds an AppStateListener for a field of a component.
     * @param component name of component (supported by framework)
     * @param field name of the field to listen to
     * @param listener AppStateListener
     */
    fun registerAppStateListener(component: String, field: String, listener:suspend ()->Boolean) {
        // A listener for any other component is dropped without notice.
        if (AUDIO_PLAYER == component) {
            PlaybackManager.registerListener(field, listener)
        }
    }
}
