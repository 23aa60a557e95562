// Stand-in for carbon.component.NavigationHeader (Carbon, not served on Maven Central): only the
// item type that CarbonNavigationHeaderBinding holds; nothing reads its members.
package carbon.component;

public class NavigationHeader {
    public static class Item {
    }
}
