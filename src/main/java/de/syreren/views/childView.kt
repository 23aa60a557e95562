/*
 * Lets any AppContext look up its AFView through AFView.getView, which can return null.
 */
package de.syreren.views

import de.syreren.utils.context.AppContext

suspend inline fun AppContext.childView(): AFView? {
    return AFView.getView(this)
}
