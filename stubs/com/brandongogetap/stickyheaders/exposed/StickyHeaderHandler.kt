// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders), which Maven Central does not serve:
// an adapter that hands its items, in adapter order, to the StickyLayoutManager; the items that are
// StickyHeader start the sections.
package com.brandongogetap.stickyheaders.exposed

interface StickyHeaderHandler {
    fun getAdapterData(): List<*>?
}
