/*
 * Checks that Layer.getLayer maps each JSON "type" to its Layer subclass, and that each subclass
 * keeps the shared and form fields through copy, equals, hashCode and merge. One JSON template,
 * built by layer, sets every common field; tests append the fields of a subclass to it. merge is
 * checked as an overlay: fields the second layer sets replace the base's values, and unset ones
 * keep them. The map and filter option tests also show that merge leaves the base layer unchanged
 * and that equality takes filterOptions into account.
 */
package de.syreren.layers

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.layers.enums.LayerType
import de.syreren.layers.subLayer.*
import de.syreren.layers.subLayer.form.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class LayerTest {

    /**
     * Several type strings share a class ("gallery" and "autoPlayGallery"), "camera" gives
     * FormLayer, and strings such as "unknown" or "nonsense" fall back to the base Layer.
     */
    private val classes = mapOf(
        "color" to ColorLayer::class, "image" to ImageLayer::class, "text" to TextLayer::class,
        "gallery" to GalleryLayer::class, "autoPlayGallery" to GalleryLayer::class, "container" to ContainerLayer::class,
        "textBox" to TextBoxLayer::class, "checkBox" to CheckBoxLayer::class, "selectBox" to SelectBoxLayer::class,
        "pagination" to PaginationLayer::class, "grid" to GridLayer::class, "insert" to InsertLayer::class,
        "segmented" to SegmentedLayer::class, "slider" to SliderLayer::class, "video" to VideoLayer::class,
        "youTube" to YouTubeLayer::class, "datePicker" to DatePickerLayer::class, "picker" to PickerLayer::class,
        "web" to WebLayer::class, "barcode" to BarcodeLayer::class, "layout" to LayoutLayer::class,
        "multiLayout" to MultiLayoutLayer::class, "map" to MapLayer::class, "level" to LevelLayer::class,
        "ruler" to RulerLayer::class, "camera" to FormLayer::class, "touch" to TouchLayer::class,
        "goniometer" to GoniometerLayer::class, "chat" to ChatLayer::class, "smartList" to SmartListLayer::class,
        "speechRecognition" to SpeechRecognitionLayer::class, "mapList" to MapListLayer::class,
        "barcodeRenderer" to BarcodeRendererLayer::class, "gradient" to GradientLayer::class,
        "progressBar" to ProgressBarLayer::class, "routing" to RoutingLayer::class, "pdf" to PDFLayer::class,
        "calendar" to CalendarLayer::class, "handwritingRecognition" to HandwritingRecognitionLayer::class,
        "unvisited" to Layer::class, "snabbleCart" to Layer::class, "unknown" to Layer::class, "nonsense" to Layer::class)

    /**
     * The extra text is inserted inside the JSON object, so it must begin with a comma.
     */
    private fun layer(type: String, more: String = "") = Layer.getLayer(JSON(
        """{"type":"$type","name":"n","dataKey":"k","opacity":0.5,"action":[{"type":"reloadNode","param":"p"}],
            "formDataKey":"a.b","form":"f","settingsDataKey":"s","onChanged":[{"type":"showNode"}],
            "valueActions":[[{"type":"call","param":"1"}],[]],"validationExpression":"^x$"$more}"""))

    @Test
    fun everyLayerTypeGivesItsClassWhichCopiesMergesAndComparesWholly() {
        // Ties the map to the enum: one entry per LayerType plus one more, so a new LayerType
        // without an entry here fails this count.
        assertEquals(LayerType.values().size + 1, classes.size)
        for ((type, cls) in classes) {
            val l = layer(type)
            // Each assertion carries the type string as its message, so a failure names the type
            // at fault.
            assertSame(type, cls, l::class)
            assertEquals(type, "n", l.name)
            // The "action" array is parsed into Action values of type and parameter.
            assertEquals(type, listOf(Action(ActionType.reloadNode, "p")), l.action)
            val copy = l.copy()
            assertSame(type, cls, copy::class)
            // A copy is equal to its source and has the same hash, so equality compares field
            // values and not identity.
            assertEquals(type, l, copy)
            assertEquals(type, l.hashCode(), copy.hashCode())
            // Merging a layer that sets nothing but its type changes nothing.
            assertEquals(type, l, l.merge(Layer.getLayer(JSON("""{"type":"$type"}"""))))
            // A merged name "m" makes the result differ, which shows merge takes the fields the
            // other layer sets.
            assertNotEquals(type, l, l.merge(Layer.getLayer(JSON("""{"type":"$type","name":"m"}"""))))
        }
    }

    @Test
    fun formFieldsAndSubclassFieldsAreParsedCopiedAndMerged() {
        // hint and isPassword are TextBoxLayer's own fields, added to the shared template.
        val box = layer("textBox", ""","hint":"h","isPassword":true""") as TextBoxLayer
        assertEquals("h", box.hint)
        assertEquals("a.b", box.formDataKey)
        assertEquals("f", box.form)
        assertEquals("s", box.settingsDataKey)
        // An onChanged entry without "param" gives an Action whose parameter is null.
        assertEquals(listOf(Action(ActionType.showNode, null)), box.onChanged)
        // valueActions keeps its nesting, including an empty inner list.
        assertEquals(listOf(listOf(Action(ActionType.call, "1")), emptyList()), box.valueActions)
        assertEquals("^x$", box.validationExpression)
        assertEquals("a.b", (box.copy() as TextBoxLayer).formDataKey)

        // The overlay sets formDataKey, hint and an empty onChanged list, but no form.
        val merged = box.merge(Layer.getLayer(JSON("""{"type":"textBox","formDataKey":"c","hint":"i","onChanged":[]}"""))) as TextBoxLayer
        assertEquals("c", merged.formDataKey)
        assertEquals("i", merged.hint)
        // "form" is unset in the overlay, so the base's value stays.
        assertEquals("f", merged.form)
        // An empty onChanged array counts as unset: the base's actions survive the merge.
        assertEquals(box.onChanged, merged.onChanged)

        // Children are parsed recursively, each into the subclass its own type names.
        val container = layer("container", ""","children":[{"type":"image","fallbackImage":"x.png"},{"type":"camera","form":"g"}]""") as ContainerLayer
        assertEquals("x.png", (container.children!![0] as ImageLayer).fallbackImage)
        assertEquals("g", (container.children!![1] as FormLayer).form)
    }

    @Test
    fun mergingAMapLayerLeavesTheBaseLayersFilterOptions() {
        val map = layer("map", ""","filterOptions":{"font":"a","fontSize":12}""") as MapLayer
        val merged = map.merge(Layer.getLayer(JSON("""{"type":"map","filterOptions":{"font":"b","filterStyle":"button"}}""")))
        // The base keeps font "a" and no filterStyle after merging, so merge builds new filter
        // options instead of changing the base's.
        assertEquals("a", map.filterOptions.font)
        assertEquals(null, map.filterOptions.filterStyle)
        assertEquals("b", merged.filterOptions.font)
        // fontSize, which the overlay doesn't set, comes from the base; font comes from the
        // overlay.
        assertEquals(12, merged.filterOptions.fontSize)
    }

    @Test
    fun layersWithOtherFilterOptionsDiffer() {
        // Layers differing only in filterOptions are unequal, so filterOptions takes part in
        // equals.
        assertNotEquals(layer("smartList", ""","filterOptions":{"font":"a"}"""), layer("smartList", ""","filterOptions":{"font":"b"}"""))
        assertNotEquals(layer("map", ""","filterOptions":{"fontSize":12}"""), layer("map", ""","filterOptions":{"fontSize":14}"""))
    }
}
