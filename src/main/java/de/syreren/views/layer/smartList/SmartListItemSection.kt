/*
 * A sticky header row whose section name serves as both id and title, with an empty JSON payload.
 */
package de.syreren.views.layer.smartList

import com.brandongogetap.stickyheaders.exposed.StickyHeader

import de.syreren.JSON

class SmartListItemSection(sectionName: String, val index: Int) : SmartListItem(id = sectionName, title = sectionName, json = JSON(mapOf<String, Any?>())), StickyHeader
