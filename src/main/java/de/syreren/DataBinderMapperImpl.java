/*
 * Turns Android layout resource ids and view tags into data-binding objects for the 34 layouts of
 * this package, and answers the reverse lookups the data-binding library asks of a mapper. A
 * static table first maps each R.layout id to a small local number from 1 to 34. getDataBinder
 * switches on that number, checks that the root view carries the expected tag string and only then
 * builds the matching binding class. getLayoutId goes the other way, from tag string to layout id,
 * and convertBrIdToString names binding variables by their numeric id. collectDependencies hands
 * back two further mappers for layouts and variables that this table does not cover.
 */
package de.syreren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.databinding.LayerAutoPlayGalleryBindingImpl;
import de.syreren.databinding.LayerBarcodeBindingImpl;
import de.syreren.databinding.LayerCalendarPageBindingImpl;
import de.syreren.databinding.LayerCalendarViewBindingImpl;
import de.syreren.databinding.LayerChatBindingImpl;
import de.syreren.databinding.LayerColorBindingImpl;
import de.syreren.databinding.LayerContainerBindingImpl;
import de.syreren.databinding.LayerContainerHorizontalBindingImpl;
import de.syreren.databinding.LayerContainerSwipeBindingImpl;
import de.syreren.databinding.LayerContainerVerticalBindingImpl;
import de.syreren.databinding.LayerContainerZoomBindingImpl;
import de.syreren.databinding.LayerFilterBindingImpl;
import de.syreren.databinding.LayerGalleryBindingImpl;
import de.syreren.databinding.LayerGoniometerBindingImpl;
import de.syreren.databinding.LayerGradientBindingImpl;
import de.syreren.databinding.LayerGridBindingImpl;
import de.syreren.databinding.LayerImageBindingImpl;
import de.syreren.databinding.LayerLevelBindingImpl;
import de.syreren.databinding.LayerMapBindingImpl;
import de.syreren.databinding.LayerMapListBindingImpl;
import de.syreren.databinding.LayerMapListEntryBindingImpl;
import de.syreren.databinding.LayerPaginationBindingImpl;
import de.syreren.databinding.LayerPdfBindingImpl;
import de.syreren.databinding.LayerProgressBarBindingImpl;
import de.syreren.databinding.LayerSegmentedBindingImpl;
import de.syreren.databinding.LayerSliderBindingImpl;
import de.syreren.databinding.LayerSmartListBindingImpl;
import de.syreren.databinding.LayerSpinnerBindingImpl;
import de.syreren.databinding.LayerTextBindingImpl;
import de.syreren.databinding.LayerTextBoxBindingImpl;
import de.syreren.databinding.LayerVideoBindingImpl;
import de.syreren.databinding.LayerWebBindingImpl;
import de.syreren.databinding.LayerYoutubeBindingImpl;
import de.syreren.databinding.OverlayViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup. Adding or renaming a layout means touching all four, or lookups will
 * silently return null or 0, or construction will throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key; 0
   * therefore means "not one of these layouts", and getDataBinder relies on that with its "> 0"
   * test.
   */
  private static final int LAYOUT_LAYERAUTOPLAYGALLERY = 1;

  private static final int LAYOUT_LAYERBARCODE = 2;

  private static final int LAYOUT_LAYERCALENDARPAGE = 3;

  private static final int LAYOUT_LAYERCALENDARVIEW = 4;

  private static final int LAYOUT_LAYERCHAT = 5;

  private static final int LAYOUT_LAYERCOLOR = 6;

  private static final int LAYOUT_LAYERCONTAINER = 7;

  private static final int LAYOUT_LAYERCONTAINERHORIZONTAL = 8;

  private static final int LAYOUT_LAYERCONTAINERSWIPE = 9;

  private static final int LAYOUT_LAYERCONTAINERVERTICAL = 10;

  private static final int LAYOUT_LAYERCONTAINERZOOM = 11;

  private static final int LAYOUT_LAYERFILTER = 12;

  private static final int LAYOUT_LAYERGALLERY = 13;

  private static final int LAYOUT_LAYERGONIOMETER = 14;

  private static final int LAYOUT_LAYERGRADIENT = 15;

  private static final int LAYOUT_LAYERGRID = 16;

  private static final int LAYOUT_LAYERIMAGE = 17;

  private static final int LAYOUT_LAYERLEVEL = 18;

  private static final int LAYOUT_LAYERMAP = 19;

  private static final int LAYOUT_LAYERMAPLIST = 20;

  private static final int LAYOUT_LAYERMAPLISTENTRY = 21;

  private static final int LAYOUT_LAYERPAGINATION = 22;

  private static final int LAYOUT_LAYERPDF = 23;

  private static final int LAYOUT_LAYERPROGRESSBAR = 24;

  private static final int LAYOUT_LAYERSEGMENTED = 25;

  private static final int LAYOUT_LAYERSLIDER = 26;

  private static final int LAYOUT_LAYERSMARTLIST = 27;

  private static final int LAYOUT_LAYERSPINNER = 28;

  private static final int LAYOUT_LAYERTEXT = 29;

  private static final int LAYOUT_LAYERTEXTBOX = 30;

  private static final int LAYOUT_LAYERVIDEO = 31;

  private static final int LAYOUT_LAYERWEB = 32;

  private static final int LAYOUT_LAYERYOUTUBE = 33;

  /**
   * The highest local id, 34, equals the number of layouts and the initial capacities given to
   * both lookup tables below.
   */
  private static final int LAYOUT_OVERLAYVIEW = 34;

  /**
   * Maps R.layout resource ids, which are large and unordered, to the dense local ids above, so
   * the switch in getDataBinder can branch on small constants instead of resource values that are
   * not compile-time constants here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Keys are resource ids and values are local ids; for example, the resource id of
    // layer_auto_play_gallery is stored with value 1, so a later get on that resource id yields 1
    // and selects the first switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_auto_play_gallery, LAYOUT_LAYERAUTOPLAYGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_barcode, LAYOUT_LAYERBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_calendar_page, LAYOUT_LAYERCALENDARPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_calendar_view, LAYOUT_LAYERCALENDARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_chat, LAYOUT_LAYERCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_color, LAYOUT_LAYERCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_container, LAYOUT_LAYERCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_container_horizontal, LAYOUT_LAYERCONTAINERHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_container_swipe, LAYOUT_LAYERCONTAINERSWIPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_container_vertical, LAYOUT_LAYERCONTAINERVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_container_zoom, LAYOUT_LAYERCONTAINERZOOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_filter, LAYOUT_LAYERFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_gallery, LAYOUT_LAYERGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_goniometer, LAYOUT_LAYERGONIOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_gradient, LAYOUT_LAYERGRADIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_grid, LAYOUT_LAYERGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_image, LAYOUT_LAYERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_level, LAYOUT_LAYERLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_map, LAYOUT_LAYERMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_map_list, LAYOUT_LAYERMAPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_map_list_entry, LAYOUT_LAYERMAPLISTENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_pagination, LAYOUT_LAYERPAGINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_pdf, LAYOUT_LAYERPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_progress_bar, LAYOUT_LAYERPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_segmented, LAYOUT_LAYERSEGMENTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_slider, LAYOUT_LAYERSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_smart_list, LAYOUT_LAYERSMARTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_spinner, LAYOUT_LAYERSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_text, LAYOUT_LAYERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_text_box, LAYOUT_LAYERTEXTBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_video, LAYOUT_LAYERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_web, LAYOUT_LAYERWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.layer_youtube, LAYOUT_LAYERYOUTUBE);
    // overlay_view is the one entry whose name does not start with layer_, and it still takes the
    // last local id, 34.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.syreren.R.layout.overlay_view, LAYOUT_OVERLAYVIEW);
  }

  /**
   * Builds the binding for a single root view. It translates layoutId to a local id, requires a
   * non-null tag on the view, then compares that tag with the one string accepted for the layout
   * before constructing the binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any layoutId absent from the table, including one from another module, yields 0 here, which
    // skips the whole block and leads to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of foreign layouts
      // never reach the tag check and never throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag on a view of a known layout is treated as a hard error, not as an unknown
        // layout, so the caller gets an exception rather than a null binding.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, formed as "layout/" plus the layout name plus "_0", and
      // these strings must stay identical to the keys in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYERAUTOPLAYGALLERY: {
          // equals is called on the literal, so a tag of any type, such as an Integer, just
          // compares false; for example, a tag "layout/layer_auto_play_gallery_1" also fails and
          // falls through to the exception.
          if ("layout/layer_auto_play_gallery_0".equals(tag)) {
            return new LayerAutoPlayGalleryBindingImpl(bindingComponent, view);
          }
          // A known layout with the wrong tag throws IllegalArgumentException with the received
          // tag in the message, unlike an unknown layout, which yields null.
          throw new IllegalArgumentException("The tag for layer_auto_play_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERBARCODE: {
          if ("layout/layer_barcode_0".equals(tag)) {
            return new LayerBarcodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCALENDARPAGE: {
          if ("layout/layer_calendar_page_0".equals(tag)) {
            return new LayerCalendarPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_calendar_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCALENDARVIEW: {
          if ("layout/layer_calendar_view_0".equals(tag)) {
            return new LayerCalendarViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_calendar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCHAT: {
          if ("layout/layer_chat_0".equals(tag)) {
            return new LayerChatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCOLOR: {
          if ("layout/layer_color_0".equals(tag)) {
            return new LayerColorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_color is invalid. Received: " + tag);
        }
        // The container variants below, plain, horizontal, swipe, vertical and zoom, each have
        // their own case, tag and binding class, even though their names share the layer_container
        // prefix.
        case  LAYOUT_LAYERCONTAINER: {
          if ("layout/layer_container_0".equals(tag)) {
            return new LayerContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCONTAINERHORIZONTAL: {
          if ("layout/layer_container_horizontal_0".equals(tag)) {
            return new LayerContainerHorizontalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_container_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCONTAINERSWIPE: {
          if ("layout/layer_container_swipe_0".equals(tag)) {
            return new LayerContainerSwipeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_container_swipe is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCONTAINERVERTICAL: {
          if ("layout/layer_container_vertical_0".equals(tag)) {
            return new LayerContainerVerticalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_container_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERCONTAINERZOOM: {
          if ("layout/layer_container_zoom_0".equals(tag)) {
            return new LayerContainerZoomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_container_zoom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERFILTER: {
          if ("layout/layer_filter_0".equals(tag)) {
            return new LayerFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERGALLERY: {
          if ("layout/layer_gallery_0".equals(tag)) {
            return new LayerGalleryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERGONIOMETER: {
          if ("layout/layer_goniometer_0".equals(tag)) {
            return new LayerGoniometerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_goniometer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERGRADIENT: {
          if ("layout/layer_gradient_0".equals(tag)) {
            return new LayerGradientBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_gradient is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERGRID: {
          if ("layout/layer_grid_0".equals(tag)) {
            return new LayerGridBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERIMAGE: {
          if ("layout/layer_image_0".equals(tag)) {
            return new LayerImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERLEVEL: {
          if ("layout/layer_level_0".equals(tag)) {
            return new LayerLevelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_level is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERMAP: {
          if ("layout/layer_map_0".equals(tag)) {
            return new LayerMapBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_map is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERMAPLIST: {
          if ("layout/layer_map_list_0".equals(tag)) {
            return new LayerMapListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_map_list is invalid. Received: " + tag);
        }
        // layer_map_list_entry must keep its own tag; a view tagged "layout/layer_map_list_0"
        // under this layout id is rejected, since the strings are compared whole.
        case  LAYOUT_LAYERMAPLISTENTRY: {
          if ("layout/layer_map_list_entry_0".equals(tag)) {
            return new LayerMapListEntryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_map_list_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERPAGINATION: {
          if ("layout/layer_pagination_0".equals(tag)) {
            return new LayerPaginationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_pagination is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERPDF: {
          if ("layout/layer_pdf_0".equals(tag)) {
            return new LayerPdfBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERPROGRESSBAR: {
          if ("layout/layer_progress_bar_0".equals(tag)) {
            return new LayerProgressBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSEGMENTED: {
          if ("layout/layer_segmented_0".equals(tag)) {
            return new LayerSegmentedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_segmented is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSLIDER: {
          if ("layout/layer_slider_0".equals(tag)) {
            return new LayerSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSMARTLIST: {
          if ("layout/layer_smart_list_0".equals(tag)) {
            return new LayerSmartListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_smart_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSPINNER: {
          if ("layout/layer_spinner_0".equals(tag)) {
            return new LayerSpinnerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_spinner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERTEXT: {
          if ("layout/layer_text_0".equals(tag)) {
            return new LayerTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERTEXTBOX: {
          if ("layout/layer_text_box_0".equals(tag)) {
            return new LayerTextBoxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_text_box is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERVIDEO: {
          if ("layout/layer_video_0".equals(tag)) {
            return new LayerVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERWEB: {
          if ("layout/layer_web_0".equals(tag)) {
            return new LayerWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_web is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERYOUTUBE: {
          if ("layout/layer_youtube_0".equals(tag)) {
            return new LayerYoutubeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layer_youtube is invalid. Received: " + tag);
        }
        // Last case; adding a layout means adding a case here with the same tag format, or views
        // of it will pass the tag null check and then return null.
        case  LAYOUT_OVERLAYVIEW: {
          if ("layout/overlay_view_0".equals(tag)) {
            return new OverlayViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for overlay_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is unknown here, with no exception and no tag read; a known
    // layout never reaches this line, because each case either returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose root is several views. Only the tag of the first view is examined,
   * and since no case follows the check, every call that does not throw returns null for any of
   * these 34 layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below, so a null or empty array returns null before any lookup is
    // made.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Same "> 0" test as the single-view method: an unknown layout id skips the tag check, so even
    // an untagged first view does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Matches the single-view method: a known layout whose first view has no tag throws here.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id, using the InnerLayoutIdLookup table; for
   * example, "layout/layer_pdf_0" yields the resource id of layer_pdf.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag returns 0 at once instead of being passed to the HashMap lookup, so 0 is the
      // single answer for both null and unknown tags.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, since unboxing a missing Integer would throw
    // NullPointerException; an unknown tag such as "layout/layer_pdf_1" therefore yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable by its numeric id; SparseArray.get returns null for a key it does not
   * hold, so only ids 0, 1 and 2 give a name and any other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding the base adapters mapper of the data-binding library
   * and the mapper from the carbon package; the capacity of 2 matches the two entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new carbon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so that its static table is built only when the class is first used,
   * which here is the first convertBrIdToString call; nothing else in the class reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 3 matches the three ids put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 maps to "_all", ahead of the two named variables; ids 1 and 2 name data and filter.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "filter");
    }
  }

  /**
   * Also a nested class, so its map is built on the first getLayoutId call. Its entries mirror
   * INTERNAL_LAYOUT_ID_LOOKUP from the tag side, and each key must match exactly the string its
   * switch case in getDataBinder accepts, or a tag that getLayoutId resolves would be rejected
   * when the binding is built.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap is used because keys are strings; capacity 34 matches the count of layouts, though
     * the map can still resize as entries are put.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Every key ends in "_0" and starts with "layout/", and maps to the same R.layout id that
      // INTERNAL_LAYOUT_ID_LOOKUP uses as its key, so getLayoutId followed by a table lookup
      // yields the matching local id, 1 here.
      sKeys.put("layout/layer_auto_play_gallery_0", de.syreren.R.layout.layer_auto_play_gallery);
      sKeys.put("layout/layer_barcode_0", de.syreren.R.layout.layer_barcode);
      sKeys.put("layout/layer_calendar_page_0", de.syreren.R.layout.layer_calendar_page);
      sKeys.put("layout/layer_calendar_view_0", de.syreren.R.layout.layer_calendar_view);
      sKeys.put("layout/layer_chat_0", de.syreren.R.layout.layer_chat);
      sKeys.put("layout/layer_color_0", de.syreren.R.layout.layer_color);
      sKeys.put("layout/layer_container_0", de.syreren.R.layout.layer_container);
      sKeys.put("layout/layer_container_horizontal_0", de.syreren.R.layout.layer_container_horizontal);
      sKeys.put("layout/layer_container_swipe_0", de.syreren.R.layout.layer_container_swipe);
      sKeys.put("layout/layer_container_vertical_0", de.syreren.R.layout.layer_container_vertical);
      sKeys.put("layout/layer_container_zoom_0", de.syreren.R.layout.layer_container_zoom);
      sKeys.put("layout/layer_filter_0", de.syreren.R.layout.layer_filter);
      sKeys.put("layout/layer_gallery_0", de.syreren.R.layout.layer_gallery);
      sKeys.put("layout/layer_goniometer_0", de.syreren.R.layout.layer_goniometer);
      sKeys.put("layout/layer_gradient_0", de.syreren.R.layout.layer_gradient);
      sKeys.put("layout/layer_grid_0", de.syreren.R.layout.layer_grid);
      sKeys.put("layout/layer_image_0", de.syreren.R.layout.layer_image);
      sKeys.put("layout/layer_level_0", de.syreren.R.layout.layer_level);
      sKeys.put("layout/layer_map_0", de.syreren.R.layout.layer_map);
      sKeys.put("layout/layer_map_list_0", de.syreren.R.layout.layer_map_list);
      sKeys.put("layout/layer_map_list_entry_0", de.syreren.R.layout.layer_map_list_entry);
      sKeys.put("layout/layer_pagination_0", de.syreren.R.layout.layer_pagination);
      sKeys.put("layout/layer_pdf_0", de.syreren.R.layout.layer_pdf);
      sKeys.put("layout/layer_progress_bar_0", de.syreren.R.layout.layer_progress_bar);
      sKeys.put("layout/layer_segmented_0", de.syreren.R.layout.layer_segmented);
      sKeys.put("layout/layer_slider_0", de.syreren.R.layout.layer_slider);
      sKeys.put("layout/layer_smart_list_0", de.syreren.R.layout.layer_smart_list);
      sKeys.put("layout/layer_spinner_0", de.syreren.R.layout.layer_spinner);
      sKeys.put("layout/layer_text_0", de.syreren.R.layout.layer_text);
      sKeys.put("layout/layer_text_box_0", de.syreren.R.layout.layer_text_box);
      sKeys.put("layout/layer_video_0", de.syreren.R.layout.layer_video);
      sKeys.put("layout/layer_web_0", de.syreren.R.layout.layer_web);
      sKeys.put("layout/layer_youtube_0", de.syreren.R.layout.layer_youtube);
      // Closes the table with overlay_view, whose tag "layout/overlay_view_0" is the last string
      // accepted by getDataBinder, local id 34.
      sKeys.put("layout/overlay_view_0", de.syreren.R.layout.overlay_view);
    }
  }
}
