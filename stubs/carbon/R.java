// Stand-in for carbon.R (Carbon, not served on Maven Central): carbon's resources are built into
// the app's (src/main/res), so these are the app's ids under carbon's names.
package carbon;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int carbon_bottomnavigationview_item = de.syreren.R.layout.carbon_bottomnavigationview_item;
        public static final int carbon_menustrip_item = de.syreren.R.layout.carbon_menustrip_item;
        public static final int carbon_menustrip_tools_item = de.syreren.R.layout.carbon_menustrip_tools_item;
        public static final int carbon_navigation_header = de.syreren.R.layout.carbon_navigation_header;
    }

    public static final class id {
        public static final int carbon_bottomTextMarker = de.syreren.R.id.carbon_bottomTextMarker;
    }
}
