/*
 * Holds the settings of a routing map layer as nullable fields, filled either from a JSON object
 * or left null by the no-argument constructor. The JSON constructor reads flat keys from the
 * top-level object and from three nested objects ("line", "infoBar", "routeBox"), mapping their
 * keys onto prefixed fields. copy builds a field-by-field duplicate, and merge lays another
 * RoutingLayer's non-null values over such a duplicate. equals and hashCode compare and hash every
 * field after delegating to Layer for its own state. These five places each list the fields by
 * hand, so a new field must be added to all of them or copies, merges and comparisons will drop it
 * without any error.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

/**
 * Every property is nullable and starts as null, and merge treats null as "not set" when it
 * decides whether another layer's value overrides this one. Colors, sizes, margins, paddings and
 * most radii are kept as raw strings that are not parsed or checked here. Only lineWidth,
 * initialZoom and infoBarHideAfter are Int, and positionPointRadius, targetPointRadius,
 * viewArcRadius and initialMapRotation are Double. Strings and boxed numbers are immutable, so
 * instances that share them through copy or merge cannot affect each other through these fields.
 */
class RoutingLayer : Layer {
  var image : String? = null
  var position : String? = null
  /**
   * lineColor, lineWidth and lineType come from the "color", "width" and "type" keys of the nested
   * "line" object, not from top-level keys. All three stay null when that object is absent.
   */
  var lineColor : String? = null
  var lineWidth : Int? = null
  var lineType : String? = null
  var positionPointColor : String? = null
  var compassToggleButtonBackgroundColor : String? = null
  /**
   * Read with getInteger, so unlike the string-typed sizes around it, this value is a number.
   */
  var initialZoom : Int? = null
  var buttonBarColor : String? = null
  var buttonBarHeight : String? = null
  var lockButtonCheckedImage : String? = null
  var infoButtonCheckedImage : String? = null
  var navigationButtonCheckedImage : String? = null
  var lockButtonUncheckedImage : String? = null
  var infoButtonUncheckedImage : String? = null
  var navigationButtonUncheckedImage : String? = null
  /**
   * The infoBar fields below are read from the nested "infoBar" object with the prefix dropped
   * from the key, for example infoBarFontColor from infoBar.fontColor. All of them stay null when
   * that object is missing.
   */
  var infoBarFont : String? = null
  var infoBarFontColor : String? = null
  var infoBarFontSize : String? = null
  var infoBarMarginTop : String? = null
  var infoBarMarginLeft : String? = null
  var infoBarMarginRight : String? = null
  var infoBarBackgroundColor : String? = null
  var infoBarPaddingTop : String? = null
  var infoBarPaddingBottom : String? = null
  var infoBarPaddingLeft : String? = null
  var infoBarPaddingRight : String? = null
  var infoBarBottomRightRadius: String? = null
  var infoBarBottomLeftRadius: String? = null
  var infoBarTopRightRadius: String? = null
  var infoBarTopLeftRadius: String? = null
  /**
   * The only Int in the infoBar group, read from infoBar.hideAfter with getInteger. hashCode adds
   * it directly instead of calling hashCode() on it.
   */
  var infoBarHideAfter: Int? = null
  /**
   * Read with getDouble. This and targetPointRadius and viewArcRadius are the only radii stored as
   * numbers; the infoBar, routeBox and compass-button radii are strings.
   */
  var positionPointRadius : Double? = null
  var targetPointRadius : Double? = null
  var compassToggleButtonCheckedImage : String? = null
  var compassToggleButtonUncheckedImage : String? = null
  /**
   * Read as a string even though the point radii above are Double. Changing its type means
   * changing the getter in the JSON constructor as well.
   */
  var compassToggleButtonRadius : String? = null
  var compassToggleButtonPadding : String? = null
  var viewArcRadius : Double? = null
  var viewArcColor : String? = null
  var buttonHeight : String? = null
  /**
   * onRetry, onBluetoothError, onServerError, onPositioningError and onAreaClicked are plain
   * strings taken from the JSON as given. This class neither runs nor checks them.
   */
  var onRetry : String? = null
  var onBluetoothError : String? = null
  var onServerError : String? = null
  var onPositioningError : String? = null
  var encirclingColor : String? = null
  /**
   * meshUrl, meshName, accessibleMeshUrl and accessibleMeshName are four independent top-level
   * keys. Nothing here requires a name to come with its URL.
   */
  var meshUrl : String? = null
  var meshName : String? = null
  var borderUrl : String? = null
  var shopInformation : String? = null
  var accessibleMeshUrl : String? = null
  var accessibleMeshName : String? = null
  var switchFloorText : String? = null
  /**
   * The routeBox fields, plus routeToTargetText, come from the nested "routeBox" object. Most of
   * them drop the prefix from the key, as routeBoxFontColor does from routeBox.fontColor. The
   * button texts are the exception: they use the keys yesText and noText.
   */
  var routeBoxBackgroundColor : String? = null
  var routeBoxFont : String? = null
  var routeBoxFontColor : String? = null
  var routeBoxFontSize : String? = null
  /**
   * Although it lacks the routeBox prefix, this field is read from routeBox.text. It therefore
   * stays null whenever the routeBox object is missing, even if the top level has a key with this
   * name.
   */
  var routeToTargetText : String? = null
  var routeBoxHeight : String? = null
  var routeBoxYesButtonColor : String? = null
  var routeBoxYesButtonText : String? = null
  var routeBoxYesIcon : String? = null
  var routeBoxYesFontColor : String? = null
  var routeBoxNoButtonColor : String? = null
  var routeBoxNoButtonText : String? = null
  var routeBoxNoIcon : String? = null
  var routeBoxNoFontColor : String? = null
  var routeBoxYesBorderColor : String? = null
  var routeBoxYesBorderWidth : String? = null
  var routeBoxNoBorderColor : String? = null
  var routeBoxNoBorderWidth : String? = null
  var routeBoxMarginLeft : String? = null
  var routeBoxMarginRight : String? = null
  var routeBoxMarginBottom : String? = null
  var routeBoxBottomLeftRadius: String? = null
  var routeBoxBottomRightRadius: String? = null
  var routeBoxTopLeftRadius: String? = null
  var routeBoxTopRightRadius: String? = null
  var clickableAreasUrl: String? = null
  var onAreaClicked: String? = null
  /**
   * A Double read from the top-level initialMapRotation key. Like every field here, it is only
   * stored, copied, merged and compared in this class.
   */
  var initialMapRotation: Double? = null

  /**
   * Leaves every field of this class null and Layer's part to Layer's own no-argument constructor.
   * copy starts from this constructor and then fills in the fields itself.
   */
  constructor() : super()

  /**
   * super(json) runs first, so Layer reads its own keys from the same object before the body
   * assigns this class's fields. Each field receives whatever getString, getInteger or getDouble
   * returns for its key, and the nullable field types accept that value as it is.
   */
  constructor(json: JSON) : super(json) {
    image = json.getString("image")
    position = json.getString("position")
    // The "line" object is fetched once. If getJSON returns null, the safe calls below give null
    // for all three line fields instead of failing.
    val line = json.getJSON("line")
    lineColor = line?.getString("color")
    // getInteger makes lineWidth the only numeric field in the line group; color and type stay
    // strings.
    lineWidth = line?.getInteger("width")
    lineType = line?.getString("type")
    positionPointColor = json.getString("positionPointColor")
    compassToggleButtonBackgroundColor = json.getString("compassToggleButtonBackgroundColor")
    initialZoom = json.getInteger("initialZoom")
    buttonBarColor = json.getString("buttonBarColor")
    buttonBarHeight = json.getString("buttonBarHeight")
    lockButtonCheckedImage = json.getString("lockButtonCheckedImage")
    infoButtonCheckedImage = json.getString("infoButtonCheckedImage")
    navigationButtonCheckedImage = json.getString("navigationButtonCheckedImage")
    lockButtonUncheckedImage = json.getString("lockButtonUncheckedImage")
    infoButtonUncheckedImage = json.getString("infoButtonUncheckedImage")
    navigationButtonUncheckedImage = json.getString("navigationButtonUncheckedImage")
    // Fetched once and reused for all sixteen infoBar reads below.
    val infoBar = json.getJSON("infoBar")
    // Unlike "line", infoBar is guarded by an explicit null check. Without that object none of the
    // sixteen infoBar fields is assigned, so they keep their initial null.
    if (infoBar != null) {
      infoBarFont = infoBar.getString("font")
      infoBarFontColor = infoBar.getString("fontColor")
      infoBarFontSize = infoBar.getString("fontSize")
      infoBarMarginTop = infoBar.getString("marginTop")
      infoBarMarginLeft = infoBar.getString("marginLeft")
      infoBarMarginRight = infoBar.getString("marginRight")
      infoBarBackgroundColor = infoBar.getString("backgroundColor")
      infoBarPaddingTop = infoBar.getString("paddingTop")
      infoBarPaddingBottom = infoBar.getString("paddingBottom")
      infoBarPaddingLeft = infoBar.getString("paddingLeft")
      infoBarPaddingRight = infoBar.getString("paddingRight")
      infoBarBottomRightRadius = infoBar.getString("bottomRightRadius")
      infoBarBottomLeftRadius = infoBar.getString("bottomLeftRadius")
      infoBarTopRightRadius = infoBar.getString("topRightRadius")
      infoBarTopLeftRadius = infoBar.getString("topLeftRadius")
      infoBarHideAfter = infoBar.getInteger("hideAfter")
    }
    // These radii are read with getDouble, whereas compassToggleButtonRadius a few lines down is
    // read with getString.
    positionPointRadius = json.getDouble("positionPointRadius")
    targetPointRadius = json.getDouble("targetPointRadius")
    compassToggleButtonCheckedImage = json.getString("compassToggleButtonCheckedImage")
    compassToggleButtonUncheckedImage = json.getString("compassToggleButtonUncheckedImage")
    compassToggleButtonRadius = json.getString("compassToggleButtonRadius")
    compassToggleButtonPadding = json.getString("compassToggleButtonPadding")
    viewArcRadius = json.getDouble("viewArcRadius")
    viewArcColor = json.getString("viewArcColor")
    buttonHeight = json.getString("buttonHeight")
    onRetry = json.getString("onRetry")
    onBluetoothError = json.getString("onBluetoothError")
    onServerError = json.getString("onServerError")
    onPositioningError = json.getString("onPositioningError")
    encirclingColor = json.getString("encirclingColor")
    meshUrl = json.getString("meshUrl")
    meshName = json.getString("meshName")
    borderUrl = json.getString("borderUrl")
    shopInformation = json.getString("shopInformation")
    accessibleMeshUrl = json.getString("accessibleMeshUrl")
    accessibleMeshName = json.getString("accessibleMeshName")
    switchFloorText = json.getString("switchFloorText")
    // Follows the same pattern as infoBar: the twenty-five routeBox assignments, routeToTargetText
    // included, run only when the nested object is present.
    val routeBox = json.getJSON("routeBox")
    if (routeBox != null) {
      routeBoxBackgroundColor = routeBox.getString("backgroundColor")
      routeBoxFont = routeBox.getString("font")
      routeBoxFontColor = routeBox.getString("fontColor")
      routeBoxFontSize = routeBox.getString("fontSize")
      // The key is plain "text", and the value goes into routeToTargetText, not into a
      // routeBox-prefixed field.
      routeToTargetText = routeBox.getString("text")
      routeBoxHeight = routeBox.getString("height")
      routeBoxYesButtonColor = routeBox.getString("yesButtonColor")
      // The JSON keys yesText and noText map to routeBoxYesButtonText and routeBoxNoButtonText. A
      // rename on either side must keep this mapping.
      routeBoxYesButtonText = routeBox.getString("yesText")
      routeBoxYesIcon = routeBox.getString("yesIcon")
      routeBoxYesFontColor = routeBox.getString("yesFontColor")
      routeBoxNoButtonColor = routeBox.getString("noButtonColor")
      routeBoxNoButtonText = routeBox.getString("noText")
      routeBoxNoIcon = routeBox.getString("noIcon")
      routeBoxNoFontColor = routeBox.getString("noFontColor")
      routeBoxYesBorderColor = routeBox.getString("yesBorderColor")
      routeBoxYesBorderWidth = routeBox.getString("yesBorderWidth")
      routeBoxNoBorderColor = routeBox.getString("noBorderColor")
      routeBoxNoBorderWidth = routeBox.getString("noBorderWidth")
      routeBoxMarginLeft = routeBox.getString("marginLeft")
      routeBoxMarginRight = routeBox.getString("marginRight")
      routeBoxMarginBottom = routeBox.getString("marginBottom")
      routeBoxBottomLeftRadius = routeBox.getString("bottomLeftRadius")
      routeBoxBottomRightRadius = routeBox.getString("bottomRightRadius")
      routeBoxTopLeftRadius = routeBox.getString("topLeftRadius")
      routeBoxTopRightRadius = routeBox.getString("topRightRadius")
    }
    // These are top-level keys again. The order of the reads has no effect, because each one sets
    // a different field.
    clickableAreasUrl = json.getString("clickableAreasUrl")
    onAreaClicked = json.getString("onAreaClicked")
    initialMapRotation = json.getDouble("initialMapRotation")
  }

  /**
   * Builds a new instance with the no-argument constructor, lets Layer copy its own state into it,
   * then assigns all 81 fields of this class. The assignment order differs from the declaration
   * order, which does not matter because each line writes a different field. What matters is that
   * no field is left out: a missing line would leave the copy holding null, and it would then fail
   * equals against the source.
   */
  override fun copy() : RoutingLayer {
    val copy = RoutingLayer()
    // Fills the Layer part of the new instance, which this method does not touch itself. It has to
    // run on the fresh instance before that instance is returned.
    super.copy(copy)
    // Plain reference assignment. Strings, Ints and Doubles are immutable, so the copy and the
    // original can share these values, and a setter on one does not change the other.
    copy.image = image
    copy.position = position
    copy.lineColor = lineColor
    copy.lineWidth = lineWidth
    copy.lineType = lineType
    copy.positionPointColor = positionPointColor
    copy.compassToggleButtonBackgroundColor = compassToggleButtonBackgroundColor
    copy.initialZoom = initialZoom
    copy.buttonBarColor = buttonBarColor
    copy.buttonBarHeight = buttonBarHeight
    copy.lockButtonCheckedImage = lockButtonCheckedImage
    copy.infoButtonCheckedImage = infoButtonCheckedImage
    copy.navigationButtonCheckedImage = navigationButtonCheckedImage
    copy.lockButtonUncheckedImage = lockButtonUncheckedImage
    copy.infoButtonUncheckedImage = infoButtonUncheckedImage
    copy.navigationButtonUncheckedImage = navigationButtonUncheckedImage
    copy.infoBarFont = infoBarFont
    copy.infoBarFontColor = infoBarFontColor
    copy.infoBarFontSize = infoBarFontSize
    copy.infoBarMarginTop = infoBarMarginTop
    copy.infoBarMarginLeft = infoBarMarginLeft
    copy.infoBarMarginRight = infoBarMarginRight
    copy.infoBarBackgroundColor = infoBarBackgroundColor
    copy.infoBarPaddingTop = infoBarPaddingTop
    copy.infoBarPaddingBottom = infoBarPaddingBottom
    copy.infoBarPaddingLeft = infoBarPaddingLeft
    copy.infoBarPaddingRight = infoBarPaddingRight
    copy.positionPointRadius = positionPointRadius
    copy.targetPointRadius = targetPointRadius
    copy.compassToggleButtonCheckedImage = compassToggleButtonCheckedImage
    copy.compassToggleButtonUncheckedImage = compassToggleButtonUncheckedImage
    copy.compassToggleButtonRadius = compassToggleButtonRadius
    copy.compassToggleButtonPadding = compassToggleButtonPadding
    copy.infoBarBottomRightRadius = infoBarBottomRightRadius
    copy.infoBarBottomLeftRadius = infoBarBottomLeftRadius
    copy.infoBarTopLeftRadius = infoBarTopLeftRadius
    copy.infoBarTopRightRadius = infoBarTopRightRadius
    copy.viewArcRadius = viewArcRadius
    copy.viewArcColor = viewArcColor
    copy.buttonHeight = buttonHeight
    copy.onRetry = onRetry
    // infoBarHideAfter sits among unrelated groups here, as it does in merge, equals and hashCode.
    // Only its presence matters, not its position.
    copy.infoBarHideAfter = infoBarHideAfter
    copy.onBluetoothError = onBluetoothError
    copy.onServerError = onServerError
    copy.onPositioningError = onPositioningError
    copy.encirclingColor = encirclingColor
    copy.meshUrl = meshUrl
    copy.meshName = meshName
    copy.borderUrl = borderUrl
    copy.shopInformation = shopInformation
    copy.accessibleMeshName = accessibleMeshName
    copy.accessibleMeshUrl = accessibleMeshUrl
    copy.routeToTargetText = routeToTargetText
    copy.switchFloorText = switchFloorText
    copy.routeBoxHeight = routeBoxHeight
    copy.routeBoxBackgroundColor = routeBoxBackgroundColor
    copy.routeBoxYesButtonColor = routeBoxYesButtonColor
    copy.routeBoxNoButtonColor = routeBoxNoButtonColor
    copy.routeBoxYesButtonText = routeBoxYesButtonText
    copy.routeBoxNoButtonText = routeBoxNoButtonText
    copy.routeBoxYesIcon = routeBoxYesIcon
    copy.routeBoxNoIcon = routeBoxNoIcon
    copy.routeBoxFont = routeBoxFont
    copy.routeBoxFontSize = routeBoxFontSize
    copy.routeBoxFontColor = routeBoxFontColor
    copy.routeBoxNoFontColor = routeBoxNoFontColor
    copy.routeBoxYesFontColor = routeBoxYesFontColor
    copy.routeBoxNoBorderWidth = routeBoxNoBorderWidth
    copy.routeBoxNoBorderColor = routeBoxNoBorderColor
    copy.routeBoxYesBorderWidth = routeBoxYesBorderWidth
    copy.routeBoxYesBorderColor = routeBoxYesBorderColor
    copy.routeBoxBottomLeftRadius = routeBoxBottomLeftRadius
    copy.routeBoxBottomRightRadius = routeBoxBottomRightRadius
    copy.routeBoxTopLeftRadius = routeBoxTopLeftRadius
    copy.routeBoxTopRightRadius = routeBoxTopRightRadius
    copy.routeBoxMarginLeft = routeBoxMarginLeft
    copy.routeBoxMarginRight = routeBoxMarginRight
    copy.routeBoxMarginBottom = routeBoxMarginBottom
    copy.clickableAreasUrl = clickableAreasUrl
    copy.onAreaClicked = onAreaClicked
    copy.initialMapRotation = initialMapRotation
    return copy
  }

  /**
   * Returns a new layer in which other's settings win wherever they are non-null and this layer's
   * settings remain everywhere else. For example, this.lineWidth = 3 with other.lineWidth = null
   * gives 3, while other.lineWidth = 5 gives 5. A null in other can never clear a value. If other
   * is a different Layer type, only the Layer part is merged and every RoutingLayer field stays as
   * it is in this.
   */
  override fun merge(other: Layer) : RoutingLayer {
    // The field assignments below go to this copy, so this layer's own fields are not written by
    // them, and the result is a separate object.
    val merge = copy()
    // Merges the Layer part first, with the copy as the target; the fields of this class are
    // handled afterwards.
    super.merge(merge, other)
    // Smart-casts other for the block below. Layers of other types have none of these fields, so
    // they skip it entirely.
    if (other is RoutingLayer) {
      // The same pattern repeats for every field: ?.let runs its body only when other's value is
      // non-null, and the body reads that value again to assign it. The field list here has to
      // stay in step with copy.
      other.image?.let { merge.image = other.image }
      other.position?.let { merge.position = other.position }
      other.lineColor?.let { merge.lineColor = other.lineColor }
      other.lineWidth?.let { merge.lineWidth = other.lineWidth }
      other.lineType?.let { merge.lineType = other.lineType }
      other.positionPointColor?.let { merge.positionPointColor = other.positionPointColor }
      other.compassToggleButtonBackgroundColor?.let { merge.compassToggleButtonBackgroundColor = other.compassToggleButtonBackgroundColor }
      other.initialZoom?.let { merge.initialZoom = other.initialZoom }
      other.buttonBarColor?.let { merge.buttonBarColor = other.buttonBarColor }
      other.buttonBarHeight?.let { merge.buttonBarHeight = other.buttonBarHeight }
      other.lockButtonCheckedImage?.let { merge.lockButtonCheckedImage = other.lockButtonCheckedImage }
      other.infoButtonCheckedImage?.let { merge.infoButtonCheckedImage = other.infoButtonCheckedImage }
      other.navigationButtonCheckedImage?.let { merge.navigationButtonCheckedImage = other.navigationButtonCheckedImage }
      other.lockButtonUncheckedImage?.let { merge.lockButtonUncheckedImage = other.lockButtonUncheckedImage }
      other.infoButtonUncheckedImage?.let { merge.infoButtonUncheckedImage = other.infoButtonUncheckedImage }
      other.navigationButtonUncheckedImage?.let { merge.navigationButtonUncheckedImage = other.navigationButtonUncheckedImage }
      other.infoBarFont?.let { merge.infoBarFont = other.infoBarFont }
      other.infoBarFontColor?.let { merge.infoBarFontColor = other.infoBarFontColor }
      other.infoBarFontSize?.let { merge.infoBarFontSize = other.infoBarFontSize }
      other.infoBarMarginTop?.let { merge.infoBarMarginTop = other.infoBarMarginTop }
      other.infoBarMarginLeft?.let { merge.infoBarMarginLeft = other.infoBarMarginLeft }
      other.infoBarMarginRight?.let { merge.infoBarMarginRight = other.infoBarMarginRight }
      other.infoBarBackgroundColor?.let { merge.infoBarBackgroundColor = other.infoBarBackgroundColor }
      other.infoBarPaddingTop?.let { merge.infoBarPaddingTop = other.infoBarPaddingTop }
      other.infoBarPaddingBottom?.let { merge.infoBarPaddingBottom = other.infoBarPaddingBottom }
      other.infoBarPaddingLeft?.let { merge.infoBarPaddingLeft = other.infoBarPaddingLeft }
      other.infoBarPaddingRight?.let { merge.infoBarPaddingRight = other.infoBarPaddingRight }
      other.positionPointRadius?.let { merge.positionPointRadius = other.positionPointRadius }
      other.targetPointRadius?.let { merge.targetPointRadius = other.targetPointRadius }
      other.compassToggleButtonCheckedImage?.let { merge.compassToggleButtonCheckedImage = other.compassToggleButtonCheckedImage }
      other.compassToggleButtonUncheckedImage?.let { merge.compassToggleButtonUncheckedImage = other.compassToggleButtonUncheckedImage }
      other.compassToggleButtonRadius?.let { merge.compassToggleButtonRadius = other.compassToggleButtonRadius }
      other.compassToggleButtonPadding?.let { merge.compassToggleButtonPadding = other.compassToggleButtonPadding }
      other.infoBarBottomRightRadius?.let { merge.infoBarBottomRightRadius = other.infoBarBottomRightRadius }
      other.infoBarBottomLeftRadius?.let { merge.infoBarBottomLeftRadius = other.infoBarBottomLeftRadius }
      other.infoBarTopLeftRadius?.let { merge.infoBarTopLeftRadius = other.infoBarTopLeftRadius }
      other.infoBarTopRightRadius?.let { merge.infoBarTopRightRadius = other.infoBarTopRightRadius }
      other.viewArcRadius?.let { merge.viewArcRadius = other.viewArcRadius }
      other.viewArcColor?.let { merge.viewArcColor = other.viewArcColor }
      other.buttonHeight?.let { merge.buttonHeight = other.buttonHeight }
      other.onRetry?.let { merge.onRetry = other.onRetry }
      // Placed as in copy; the order of these lines does not change the result, because each one
      // writes its own field.
      other.infoBarHideAfter?.let { merge.infoBarHideAfter = other.infoBarHideAfter }
      other.onBluetoothError?.let { merge.onBluetoothError = other.onBluetoothError }
      other.onServerError?.let { merge.onServerError = other.onServerError }
      other.onPositioningError?.let { merge.onPositioningError = other.onPositioningError }
      other.encirclingColor?.let { merge.encirclingColor = other.encirclingColor }
      other.meshUrl?.let { merge.meshUrl = other.meshUrl }
      other.meshName?.let { merge.meshName = other.meshName }
      other.borderUrl?.let { merge.borderUrl = other.borderUrl }
      other.shopInformation?.let { merge.shopInformation = other.shopInformation }
      other.accessibleMeshName?.let { merge.accessibleMeshName = other.accessibleMeshName }
      other.accessibleMeshUrl?.let { merge.accessibleMeshUrl = other.accessibleMeshUrl }
      other.routeToTargetText?.let { merge.routeToTargetText = other.routeToTargetText }
      other.switchFloorText?.let { merge.switchFloorText = other.switchFloorText }
      other.routeBoxBackgroundColor?.let { merge.routeBoxBackgroundColor = other.routeBoxBackgroundColor }
      other.routeBoxFont?.let { merge.routeBoxFont = other.routeBoxFont }
      other.routeBoxFontColor?.let { merge.routeBoxFontColor = other.routeBoxFontColor }
      other.routeBoxFontSize?.let { merge.routeBoxFontSize = other.routeBoxFontSize }
      other.routeBoxHeight?.let { merge.routeBoxHeight = other.routeBoxHeight }
      other.routeBoxNoButtonColor?.let { merge.routeBoxNoButtonColor = other.routeBoxNoButtonColor }
      other.routeBoxNoButtonText?.let { merge.routeBoxNoButtonText = other.routeBoxNoButtonText }
      other.routeBoxNoIcon?.let { merge.routeBoxNoIcon = other.routeBoxNoIcon }
      other.routeBoxYesButtonColor?.let { merge.routeBoxYesButtonColor = other.routeBoxYesButtonColor }
      other.routeBoxYesButtonText?.let { merge.routeBoxYesButtonText = other.routeBoxYesButtonText }
      other.routeBoxYesIcon?.let { merge.routeBoxYesIcon = other.routeBoxYesIcon }
      other.routeBoxNoFontColor?.let { merge.routeBoxNoFontColor = other.routeBoxNoFontColor }
      other.routeBoxYesFontColor?.let { merge.routeBoxYesFontColor = other.routeBoxYesFontColor }
      other.routeBoxNoBorderColor?.let { merge.routeBoxNoBorderColor = other.routeBoxNoBorderColor }
      other.routeBoxNoBorderWidth?.let { merge.routeBoxNoBorderWidth = other.routeBoxNoBorderWidth }
      other.routeBoxYesBorderColor?.let { merge.routeBoxYesBorderColor = other.routeBoxYesBorderColor }
      other.routeBoxYesBorderWidth?.let { merge.routeBoxYesBorderWidth = other.routeBoxYesBorderWidth }
      other.routeBoxMarginBottom?.let { merge.routeBoxMarginBottom = other.routeBoxMarginBottom }
      other.routeBoxMarginLeft?.let { merge.routeBoxMarginLeft = other.routeBoxMarginLeft }
      other.routeBoxMarginRight?.let { merge.routeBoxMarginRight = other.routeBoxMarginRight }
      other.routeBoxBottomLeftRadius?.let { merge.routeBoxBottomLeftRadius = other.routeBoxBottomLeftRadius }
      other.routeBoxBottomRightRadius?.let { merge.routeBoxBottomRightRadius = other.routeBoxBottomRightRadius }
      other.routeBoxTopLeftRadius?.let { merge.routeBoxTopLeftRadius = other.routeBoxTopLeftRadius }
      other.routeBoxTopRightRadius?.let { merge.routeBoxTopRightRadius = other.routeBoxTopRightRadius }
      other.clickableAreasUrl?.let { merge.clickableAreasUrl = other.clickableAreasUrl }
      other.onAreaClicked?.let { merge.onAreaClicked = other.onAreaClicked }
      // This is the last field. After it, the merged copy holds this layer's values overlaid with
      // every non-null value of other.
      other.initialMapRotation?.let { merge.initialMapRotation = other.initialMapRotation }
    }
    return merge
  }

  /**
   * Two layers are equal only when they have the same runtime class, Layer's equals accepts them,
   * and all 81 fields match pairwise. Any field added to the class needs a line here and in
   * hashCode; otherwise instances that differ only in that field would compare equal.
   */
  override fun equals(other: Any?) : Boolean {
    // The same reference is equal to itself, so the field comparisons are skipped.
    if (this === other) return true
    // Compares exact classes instead of using an is check, so a subclass instance is never equal
    // to a plain RoutingLayer. A null other also returns false here, because other?.javaClass is
    // then null.
    if (javaClass != other?.javaClass) return false
    // Layer's own state is compared before this class's fields, and any difference there returns
    // false at once.
    if (!super.equals(other)) return false

    // This cast cannot fail, because the class check above has passed; it smart-casts other for
    // the comparisons below.
    other as RoutingLayer

    // For nullable values, Kotlin's != treats two nulls as equal and otherwise compares the values
    // with equals. Strings are therefore compared by content, not by identity.
    if (image != other.image) return false
    if (position != other.position) return false
    if (lineColor != other.lineColor) return false
    if (lineWidth != other.lineWidth) return false
    if (lineType != other.lineType) return false
    if (positionPointColor != other.positionPointColor) return false
    if (compassToggleButtonBackgroundColor != other.compassToggleButtonBackgroundColor) return false
    if (initialZoom != other.initialZoom) return false
    if (buttonBarColor != other.buttonBarColor) return false
    if (buttonBarHeight != other.buttonBarHeight) return false
    if (lockButtonCheckedImage != other.lockButtonCheckedImage) return false
    if (infoButtonCheckedImage != other.infoButtonCheckedImage) return false
    if (navigationButtonCheckedImage != other.navigationButtonCheckedImage) return false
    if (lockButtonUncheckedImage != other.lockButtonUncheckedImage) return false
    if (infoButtonUncheckedImage != other.infoButtonUncheckedImage) return false
    if (navigationButtonUncheckedImage != other.navigationButtonUncheckedImage) return false
    if (infoBarFont != other.infoBarFont) return false
    if (infoBarFontColor != other.infoBarFontColor) return false
    if (infoBarFontSize != other.infoBarFontSize) return false
    if (infoBarMarginTop != other.infoBarMarginTop) return false
    if (infoBarMarginLeft != other.infoBarMarginLeft) return false
    if (infoBarMarginRight != other.infoBarMarginRight) return false
    if (infoBarBackgroundColor != other.infoBarBackgroundColor) return false
    if (infoBarPaddingTop != other.infoBarPaddingTop) return false
    if (infoBarPaddingBottom != other.infoBarPaddingBottom) return false
    if (infoBarPaddingLeft != other.infoBarPaddingLeft) return false
    if (infoBarPaddingRight != other.infoBarPaddingRight) return false
    if (positionPointRadius != other.positionPointRadius) return false
    if (targetPointRadius != other.targetPointRadius) return false
    if (compassToggleButtonCheckedImage != other.compassToggleButtonCheckedImage) return false
    if (compassToggleButtonUncheckedImage != other.compassToggleButtonUncheckedImage) return false
    if (compassToggleButtonRadius != other.compassToggleButtonRadius) return false
    if (compassToggleButtonPadding != other.compassToggleButtonPadding) return false
    if (infoBarBottomRightRadius != other.infoBarBottomRightRadius) return false
    if (infoBarBottomLeftRadius != other.infoBarBottomLeftRadius) return false
    if (infoBarTopLeftRadius != other.infoBarTopLeftRadius) return false
    if (infoBarTopRightRadius != other.infoBarTopRightRadius) return false
    if (viewArcRadius != other.viewArcRadius) return false
    if (viewArcColor != other.viewArcColor) return false
    if (buttonHeight != other.buttonHeight) return false
    if (onRetry != other.onRetry) return false
    if (infoBarHideAfter != other.infoBarHideAfter) return false
    if (onBluetoothError != other.onBluetoothError) return false
    if (onServerError != other.onServerError) return false
    if (onPositioningError != other.onPositioningError) return false
    if (encirclingColor != other.encirclingColor) return false
    if (meshUrl != other.meshUrl) return false
    if (meshName != other.meshName) return false
    if (borderUrl != other.borderUrl) return false
    if (shopInformation != other.shopInformation) return false
    if (accessibleMeshUrl != other.accessibleMeshUrl) return false
    if (accessibleMeshName != other.accessibleMeshName) return false
    if (routeToTargetText != other.routeToTargetText) return false
    if (switchFloorText != other.switchFloorText) return false
    if (routeBoxHeight != other.routeBoxHeight) return false
    if (routeBoxBackgroundColor != other.routeBoxBackgroundColor) return false
    if (routeBoxYesButtonColor != other.routeBoxYesButtonColor) return false
    if (routeBoxNoButtonColor != other.routeBoxNoButtonColor) return false
    if (routeBoxYesButtonText != other.routeBoxYesButtonText) return false
    if (routeBoxNoButtonText != other.routeBoxNoButtonText) return false
    if (routeBoxYesFontColor != other.routeBoxYesFontColor) return false
    if (routeBoxNoFontColor != other.routeBoxNoFontColor) return false
    if (routeBoxYesIcon != other.routeBoxYesIcon) return false
    if (routeBoxNoIcon != other.routeBoxNoIcon) return false
    if (routeBoxFont != other.routeBoxFont) return false
    if (routeBoxFontSize != other.routeBoxFontSize) return false
    if (routeBoxFontColor != other.routeBoxFontColor) return false
    if (routeBoxYesBorderWidth != other.routeBoxYesBorderWidth) return false
    if (routeBoxYesBorderColor != other.routeBoxYesBorderColor) return false
    if (routeBoxNoBorderWidth != other.routeBoxNoBorderWidth) return false
    if (routeBoxNoBorderColor != other.routeBoxNoBorderColor) return false
    if (routeBoxBottomRightRadius != other.routeBoxBottomRightRadius) return false
    if (routeBoxBottomLeftRadius != other.routeBoxBottomLeftRadius) return false
    if (routeBoxTopLeftRadius != other.routeBoxTopLeftRadius) return false
    if (routeBoxTopRightRadius != other.routeBoxTopRightRadius) return false
    if (routeBoxMarginBottom != other.routeBoxMarginBottom) return false
    if (routeBoxMarginLeft != other.routeBoxMarginLeft) return false
    if (routeBoxMarginRight != other.routeBoxMarginRight) return false
    if (clickableAreasUrl != other.clickableAreasUrl) return false
    if (onAreaClicked != other.onAreaClicked) return false
    if (initialMapRotation != other.initialMapRotation) return false

    return true
  }

  /**
   * Starts from Layer's hash and folds in each of the 81 fields with the multiply-by-31 scheme. It
   * uses the same field set as equals, so equal layers get equal hashes. A null field contributes
   * 0, and Int arithmetic wraps on overflow. Worked example: if super.hashCode() were 1, a null
   * image gives 31 * 1 + 0 = 31. Then position = "a", whose hash is 97, gives 31 * 31 + 97 = 1058.
   */
  override fun hashCode() : Int {
    var result = super.hashCode()
    result = 31 * result + (image?.hashCode() ?: 0)
    result = 31 * result + (position?.hashCode() ?: 0)
    result = 31 * result + (lineColor?.hashCode() ?: 0)
    // Int fields are added as their own value, which equals Int.hashCode(). Null also counts as 0,
    // so a lineWidth of 0 and a null lineWidth hash alike, while equals still tells them apart.
    result = 31 * result + (lineWidth ?: 0)
    result = 31 * result + (lineType?.hashCode() ?: 0)
    result = 31 * result + (positionPointColor?.hashCode() ?: 0)
    result = 31 * result + (compassToggleButtonBackgroundColor?.hashCode() ?: 0)
    result = 31 * result + (initialZoom ?: 0)
    result = 31 * result + (buttonBarColor?.hashCode() ?: 0)
    result = 31 * result + (buttonBarHeight?.hashCode() ?: 0)
    result = 31 * result + (lockButtonCheckedImage?.hashCode() ?: 0)
    result = 31 * result + (infoButtonCheckedImage?.hashCode() ?: 0)
    result = 31 * result + (navigationButtonCheckedImage?.hashCode() ?: 0)
    result = 31 * result + (lockButtonUncheckedImage?.hashCode() ?: 0)
    result = 31 * result + (infoButtonUncheckedImage?.hashCode() ?: 0)
    result = 31 * result + (navigationButtonUncheckedImage?.hashCode() ?: 0)
    result = 31 * result + (infoBarFont?.hashCode() ?: 0)
    result = 31 * result + (infoBarFontColor?.hashCode() ?: 0)
    result = 31 * result + (infoBarFontSize?.hashCode() ?: 0)
    result = 31 * result + (infoBarMarginTop?.hashCode() ?: 0)
    result = 31 * result + (infoBarMarginLeft?.hashCode() ?: 0)
    result = 31 * result + (infoBarMarginRight?.hashCode() ?: 0)
    result = 31 * result + (infoBarBackgroundColor?.hashCode() ?: 0)
    result = 31 * result + (infoBarPaddingTop?.hashCode() ?: 0)
    result = 31 * result + (infoBarPaddingBottom?.hashCode() ?: 0)
    result = 31 * result + (infoBarPaddingLeft?.hashCode() ?: 0)
    result = 31 * result + (infoBarPaddingRight?.hashCode() ?: 0)
    result = 31 * result + (positionPointRadius?.hashCode() ?: 0)
    result = 31 * result + (targetPointRadius?.hashCode() ?: 0)
    result = 31 * result + (compassToggleButtonCheckedImage?.hashCode() ?: 0)
    result = 31 * result + (compassToggleButtonUncheckedImage?.hashCode() ?: 0)
    result = 31 * result + (compassToggleButtonRadius?.hashCode() ?: 0)
    result = 31 * result + (compassToggleButtonPadding?.hashCode() ?: 0)
    result = 31 * result + (infoBarBottomRightRadius?.hashCode() ?: 0)
    result = 31 * result + (infoBarBottomLeftRadius?.hashCode() ?: 0)
    result = 31 * result + (infoBarTopLeftRadius?.hashCode() ?: 0)
    result = 31 * result + (infoBarTopRightRadius?.hashCode() ?: 0)
    result = 31 * result + (viewArcRadius?.hashCode() ?: 0)
    result = 31 * result + (viewArcColor?.hashCode() ?: 0)
    result = 31 * result + (buttonHeight?.hashCode() ?: 0)
    result = 31 * result + (onRetry?.hashCode() ?: 0)
    // The order here differs from the declaration order. Reordering these lines would change the
    // hash values but not their agreement with equals.
    result = 31 * result + (infoBarHideAfter ?: 0)
    result = 31 * result + (onBluetoothError?.hashCode() ?: 0)
    result = 31 * result + (onServerError?.hashCode() ?: 0)
    result = 31 * result + (onPositioningError?.hashCode() ?: 0)
    result = 31 * result + (encirclingColor?.hashCode() ?: 0)
    result = 31 * result + (meshUrl?.hashCode() ?: 0)
    result = 31 * result + (meshName?.hashCode() ?: 0)
    result = 31 * result + (borderUrl?.hashCode() ?: 0)
    result = 31 * result + (shopInformation?.hashCode() ?: 0)
    result = 31 * result + (accessibleMeshUrl?.hashCode() ?: 0)
    result = 31 * result + (accessibleMeshName?.hashCode() ?: 0)
    result = 31 * result + (routeToTargetText?.hashCode() ?: 0)
    result = 31 * result + (switchFloorText?.hashCode() ?: 0)
    result = 31 * result + (routeBoxHeight?.hashCode() ?: 0)
    result = 31 * result + (routeBoxBackgroundColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesButtonColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoButtonColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesButtonText?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoButtonText?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesFontColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoFontColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesIcon?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoIcon?.hashCode() ?: 0)
    result = 31 * result + (routeBoxFont?.hashCode() ?: 0)
    result = 31 * result + (routeBoxFontSize?.hashCode() ?: 0)
    result = 31 * result + (routeBoxFontColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesBorderWidth?.hashCode() ?: 0)
    result = 31 * result + (routeBoxYesBorderColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoBorderWidth?.hashCode() ?: 0)
    result = 31 * result + (routeBoxNoBorderColor?.hashCode() ?: 0)
    result = 31 * result + (routeBoxBottomRightRadius?.hashCode() ?: 0)
    result = 31 * result + (routeBoxBottomLeftRadius?.hashCode() ?: 0)
    result = 31 * result + (routeBoxTopLeftRadius?.hashCode() ?: 0)
    result = 31 * result + (routeBoxTopRightRadius?.hashCode() ?: 0)
    result = 31 * result + (routeBoxMarginBottom?.hashCode() ?: 0)
    result = 31 * result + (routeBoxMarginLeft?.hashCode() ?: 0)
    result = 31 * result + (routeBoxMarginRight?.hashCode() ?: 0)
    result = 31 * result + (clickableAreasUrl?.hashCode() ?: 0)
    result = 31 * result + (onAreaClicked?.hashCode() ?: 0)
    result = 31 * result + (initialMapRotation?.hashCode() ?: 0)
    return result
  }
}
