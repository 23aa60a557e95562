/*
 * Holds the data for one smart list row: texts, images, action lists, a JSON payload, coordinates,
 * distance and swipe views. Every field is mutable and optional, defaulting to null, or false for
 * the unread flag.
 */
package de.syreren.views.layer.smartList

import android.view.View

import de.syreren.JSON
import de.syreren.layers.Action

/**
 * Open so section headers can extend it. SmartListStyleBinder reads the title, subTitle, text,
 * rightText, imageText and both center lines from it, and treats null as an empty string.
 */
open class SmartListItem(
        var id: String? = null,
        var image: String? = null,
        var fallbackImage: String? = null,
        var favoriteImage: String? = null,
        var rightImage: String? = null,
        var rightImageActions: List<Action>? = null,
        var favoriteId: String? = null,
        var isUnread: Boolean = false,
        var imageText: String? = null,
        var rightText: String? = null,
        var rightOriginalText: String? = null,
        var title: String? = null,
        var subTitle: String? = null,
        var text: String? = null,
        var showNode: String? = null,
        var itemActions: List<Action>? = null,
        var json: JSON? = null,
        var layout: String? = null,
        var centerImage: String? = null,
        var centerFirstLine: String? = null,
        var centerSecondLine: String? = null,
        var leftImage: String? = null,
        var unreadImage: String? = null,
        var sort: String? = null,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var distance: Int? = null,
        var longLeftSwipe: View? = null,
        var longRightSwipe: View? = null,
        var trackingKey: String? = null
)
