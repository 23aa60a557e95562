// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders), which Maven Central does not serve:
// marks an adapter item as a section header that stays on top while its section is in view.
package com.brandongogetap.stickyheaders.exposed

interface StickyHeader
