package de.syreren.views.layer.mapList

import com.brandongogetap.stickyheaders.exposed.StickyHeader

/**
 * The divider row between the entries inside the map's bounds and those outside: it stays on top
 * of the list while the entries below it are in view.
 */
class MapListHeaderEntry : MapListEntry(), StickyHeader
