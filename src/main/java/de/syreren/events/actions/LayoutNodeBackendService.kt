/*
 * Launches ShowLayoutAction.getLayoutNode on the hosting BaseActivity's coroutine scope with the
 * stored context, JSON, optional translation store and language.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

internal class LayoutNodeBackendService(
    private val context: EventContext,
    private val json: JSON,
    private val translationStore: TranslationStore?,
    private val language: String
) {
    operator fun invoke() {
        (context.ctx as? BaseActivity)?.coroutineScope?.launch {
            ShowLayoutAction.getLayoutNode(context, json, translationStore, language)
        }
    }
}
