/*
 * Evaluates an expression tree described in JSON and returns the result as a string, for use as a
 * condition or a computed value. The constructor reads the JSON once into fields. An object-valued
 * left or right operand becomes a child node, and a JSON with none of the known keys becomes a
 * literal. evaluate tries four steps in order: the literal value, a transform, a context lookup
 * and a comparison mode. It returns the first non-null result, and comparisons come back as "true"
 * or "false". registerListener walks the same tree and attaches the caller's suspend callback to
 * the form, setting, device, layer, audio, permission, date or database source that a context node
 * reads, so the caller can evaluate again when that source changes.
 */
package de.syreren.evaluable

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.utils.AppStates
import de.syreren.utils.DeviceStates
import de.syreren.utils.FormatHelper
import de.syreren.utils.PlaybackManager
import de.syreren.utils.ScreenStates
import de.syreren.utils.SystemHelper
import de.syreren.utils.UserStates
import de.syreren.views.LayeredView
import de.syreren.views.layer.LayerView
import de.syreren.views.layer.LayerViewFinder
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each node's fields are fixed after construction except value. A left or right operand is held
 * either as a plain string or as a nested node, never both.
 */
class Evaluable(json: JSON) {
    /**
     * This is a var because init replaces a null value with the node's whole JSON text when no
     * other key is present.
     */
    private var value: String?
    private val table: String?
    private val query: String?
    private val queryParams: List<String>?
    private val field: String?
    private val updateInterval: Double?
    private val timeZone: String?

    private val mode: Mode?
    private val transform: Transform?
    private val context: Context?
    private val left: Evaluable?
    private val leftString: String?
    private val right: Evaluable?
    private val rightString: String?

    companion object {
        // Maps a permission name to the Android permissions that must all be granted. For
        // "locationBackground", ACCESS_BACKGROUND_LOCATION is appended only on API level Q and
        // later; older levels check the two location permissions alone. "photoLibrary" checks
        // CAMERA, as written.
        private val permissionData = mapOf(
            "location" to arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            "locationBackground" to arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyArray(),
            "camera" to arrayOf(Manifest.permission.CAMERA),
            "photoLibrary" to arrayOf(Manifest.permission.CAMERA),
            "audio" to arrayOf(Manifest.permission.RECORD_AUDIO),
            "writeStorage" to arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "readStorage" to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        )

        // Maps a capability name to a PackageManager feature constant. getCapability returns null
        // for any name not listed here.
        private val capabilityData = mapOf(
            "location" to PackageManager.FEATURE_LOCATION,
            "camera" to PackageManager.FEATURE_CAMERA,
            "nfc" to PackageManager.FEATURE_NFC
        )
    }

    init {
        value = json.getString("value")
        table = json.getString("table")
        query = json.getString("query")
        queryParams = json.getListString("queryParams")
        field = json.getString("field")
        updateInterval = json.getDouble("updateInterval")
        timeZone = json.getString("timeZone")
        // Matching is case-insensitive and accepts both singular and plural spellings, such as
        // "equal" and "equals". An unrecognised string leaves mode null, so evaluation skips the
        // comparison step.
        mode = json.getString("mode")?.lowercase()?.let { s ->
            when (s) {
                "exists" -> Mode.EXISTS
                "equals" -> Mode.EQUALS
                "equal" -> Mode.EQUALS
                "startswith" -> Mode.STARTS_WITH
                "endswith" -> Mode.ENDS_WITH
                "notequals" -> Mode.NOT_EQUALS
                "notequal" -> Mode.NOT_EQUALS
                "greaterthan" -> Mode.GREATER_THAN
                "greaterorequals" -> Mode.GREATER_EQUALS
                "greaterorequal" -> Mode.GREATER_EQUALS
                "lessthan" -> Mode.LESS_THAN
                "lessorequals" -> Mode.LESS_EQUALS
                "lessorequal" -> Mode.LESS_EQUALS
                "matchesregex" -> Mode.MATCHES_REGEX
                "and" -> Mode.AND
                "or" -> Mode.OR
                "not" -> Mode.NOT
                else -> null
            }
        }
        // An unrecognised transform name leaves transform null, and evaluate falls through to the
        // context and mode steps.
        transform = json.getString("transform")?.lowercase()?.let { s ->
            when (s) {
                "add" -> Transform.ADD
                "sub" -> Transform.SUB
                "mul" -> Transform.MUL
                "div" -> Transform.DIV
                "parsedate" -> Transform.PARSE_DATE
                "formatdate" -> Transform.FORMAT_DATE
                else -> null
            }
        }
        // An unrecognised context name leaves context null, so the node neither reads a source nor
        // registers a listener.
        context = json.getString("context")?.lowercase()?.let { s ->
            when (s) {
                "date" -> Context.DATE
                "data" -> Context.DATA
                "app" -> Context.APP
                "usersetting" -> Context.USER_SETTING
                "device" -> Context.DEVICE
                "form" -> Context.FORM
                "namedform" -> Context.NAMED_FORM
                "parameter" -> Context.PARAMETER
                "audioplayer" -> Context.AUDIO_PLAYER
                "screen" -> Context.SCREEN
                "user" -> Context.USER
                "layerstatus" -> Context.LAYER_STATUS
                "query" -> Context.QUERY
                "permission" -> Context.PERMISSION
                "capability" -> Context.CAPABILITY
                else -> null
            }
        }
        // An operand whose toMap yields a map becomes a nested node. Any other operand is read
        // back with getString, so {"left": "x"} gives leftString "x" and left null.
        var tmp = json.getJSON("left")
        if (tmp != null) {
            if (tmp.toMap() != null) {
                left = Evaluable(tmp)
                leftString = null
            } else {
                left = null
                leftString = json.getString("left")
            }
        } else {
            leftString = null
            left = null
        }
        tmp = json.getJSON("right")
        if (tmp != null) {
            if (tmp.toMap() != null) {
                right = Evaluable(tmp)
                rightString = null
            } else {
                right = null
                rightString = json.getString("right")
            }
        } else {
            rightString = null
            right = null
        }
        // The check ignores mode, updateInterval and timeZone. A JSON that holds only those keys,
        // or a bare primitive, is therefore stored as its own JSON text and evaluates to that
        // text.
        if (this.transform == null && this.context == null && value == null && leftString == null && left == null && rightString == null && right == null && table == null && query == null && queryParams == null && field == null) {
            // Primitive value
            value = json.toJSONString()
        }
    }

    /**
     * The elvis chain makes a null result fall through to the next step. For example, a transform
     * over non-numeric operands returns null, and the context step is tried next if a context is
     * set. A non-null literal is returned before any other step runs.
     */
    suspend fun evaluate(context: EvaluateContext): String? {
        return value ?: evaluateTransform(context) ?: evaluateContext(context) ?: evaluateMode(
            context
        )
    }

    /**
     * Literals have nothing to watch. Transform and mode nodes forward registration to their
     * nested operand nodes, while string operands need none. Context nodes register with their own
     * source. preserveObserver only has an effect for QUERY.
     */
    suspend fun registerListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean,
        preserveObserver: Boolean = false
    ) {
        if (this.value != null) {
            return
        }
        // A node that has a transform or mode registers only through its children, even when it
        // also has a context.
        if (transform != null || mode != null) {
            this.left?.registerListener(context, listener, preserveObserver)
            this.right?.registerListener(context, listener, preserveObserver)
            return
        }
        // QUERY and DATE receive the listener wrapped in a WeakReference, while the other sources
        // get a strong reference. APP, SCREEN, USER, PARAMETER, DATA and CAPABILITY have no change
        // source here and register nothing.
        when (this.context) {
            Context.QUERY -> registerQueryListener(
                context,
                WeakReference(listener),
                preserveObserver
            )
            Context.FORM -> registerFormListener(context, listener)
            Context.NAMED_FORM -> registerNamedFormListener(context, listener)
            Context.USER_SETTING -> registerUserSettingListener(context, listener)
            Context.DEVICE -> registerDeviceListener(context, listener)
            Context.DATE -> registerDateListener(context, WeakReference(listener))
            Context.LAYER_STATUS -> registerLayerStateListener(context, listener)
            Context.AUDIO_PLAYER -> registerAudioStateListener(context, listener)
            Context.PERMISSION -> SystemHelper.registerPermissionListener(listener)
            else -> null
        }
        return
    }

    /**
     * All four arithmetic cases share mathTransform, which reads this.transform again to choose
     * the operator.
     */
    private suspend fun evaluateTransform(context: EvaluateContext): String? {
        if (transform == null) {
            return null
        }
        return when (transform) {
            Transform.ADD -> {
                mathTransform(context)
            }
            Transform.SUB -> {
                mathTransform(context)
            }
            Transform.MUL -> {
                mathTransform(context)
            }
            Transform.DIV -> {
                mathTransform(context)
            }
            Transform.PARSE_DATE -> {
                parseDate(context)
            }
            Transform.FORMAT_DATE -> {
                formatDate(context)
            }
        }
    }

    /**
     * Each context maps to one reader that takes its key from the left operand or from field. DATE
     * ignores operands and returns the current time in milliseconds since the epoch.
     */
    private suspend fun evaluateContext(context: EvaluateContext): String? {
        if (this.context == null) {
            return null
        }
        return when (this.context) {
            Context.QUERY -> {
                getQuery(context)
            }
            Context.DEVICE -> {
                getDeviceState(context)
            }
            Context.FORM -> {
                getForm(context)
            }
            Context.APP -> {
                getAppState(context)
            }
            Context.AUDIO_PLAYER -> {
                getAudioState(context)
            }
            Context.LAYER_STATUS -> {
                getLayerState(context)
            }
            Context.SCREEN -> {
                getScreenState(context)
            }
            Context.USER -> {
                getUserState(context)
            }
            Context.USER_SETTING -> {
                getUserSetting(context)
            }
            Context.PARAMETER -> {
                getParameter(context)
            }
            Context.DATE -> {
                Date().time.toString()
            }
            Context.NAMED_FORM -> {
                getNamedForm(context)
            }
            Context.DATA -> {
                getData(context)
            }
            Context.PERMISSION -> {
                getPermission(context)
            }
            Context.CAPABILITY -> {
                getCapability(context)
            }
        }
    }

    /**
     * Both operands are evaluated before the comparison, including their nested children, even for
     * EXISTS and NOT, which use only left.
     */
    private suspend fun evaluateMode(context: EvaluateContext): String? {
        if (mode == null) {
            return null
        }
        val left = getLeft(context)
        val right = getRight(context)
        val check = when (this.mode) {
            Mode.EXISTS -> {
                left != null
            }
            // Comparison is case-insensitive, so "Yes" equals "yes". The second clause makes two
            // null operands count as equal.
            Mode.EQUALS -> {
                (left?.equals(right, true) ?: false) || (left == right)
            }
            Mode.STARTS_WITH -> {
                left != null && right != null && left.startsWith(right, true)
            }
            Mode.ENDS_WITH -> {
                left != null && right != null && left.endsWith(right, true)
            }
            // Comparison is case-insensitive. When left is null the safe call gives null, the
            // elvis turns it into false, and the result is "true".
            Mode.NOT_EQUALS -> {
                (!(left?.equals(right, true) ?: false))
            }
            // An operand that does not parse as a number compares as 0.0, so "abc" > "-1" is true.
            // A null operand gives false.
            Mode.GREATER_THAN -> {
                left != null && right != null && (left.toDoubleOrNull() ?: 0.0) > (right.toDoubleOrNull() ?: 0.0)
            }
            Mode.GREATER_EQUALS -> {
                left != null && right != null && (left.toDoubleOrNull() ?: 0.0) >= (right.toDoubleOrNull() ?: 0.0)
            }
            Mode.LESS_THAN -> {
                left != null && right != null && (left.toDoubleOrNull() ?: 0.0) < (right.toDoubleOrNull() ?: 0.0)
            }
            Mode.LESS_EQUALS -> {
                left != null && right != null && (left.toDoubleOrNull() ?: 0.0) <= (right.toDoubleOrNull() ?: 0.0)
            }
            // right is compiled as a new Regex on every evaluation, and an invalid pattern throws
            // out of evaluate. contains accepts a partial match, so "abc123" matches the pattern
            // \d+.
            Mode.MATCHES_REGEX -> {
                left != null && right != null && left.contains(Regex(right))
            }
            // Only the exact lowercase string "true" counts as true; "TRUE" and "1" count as
            // false. This matches the format that check.toString() produces in child mode nodes.
            Mode.AND -> {
                left == "true" && right == "true"
            }
            Mode.OR -> {
                left == "true" || right == "true"
            }
            // right is ignored. A null or missing left gives "true".
            Mode.NOT -> {
                left != "true"
            }
        }
        // A Boolean's toString yields "true" or "false", which a parent AND, OR or NOT node can
        // read directly.
        return check.toString()
    }

    /**
     * Uses Long arithmetic when both operands parse as Long, and Double arithmetic otherwise. For
     * example, "7" DIV "2" gives "3" by integer division, while "7.5" DIV "2" gives "3.75". A
     * missing operand, a non-numeric operand or a zero divisor yields null.
     */
    private suspend fun mathTransform(context: EvaluateContext): String? {
        val left = getLeft(context)
        if (left == null) {
            return null
        }
        val right = getRight(context)
        var result: Number? = null
        if (right != null) {
            val leftLong = left.toLongOrNull()
            val rightLong = right.toLongOrNull()
            if (leftLong != null && rightLong != null) {
                result = when (this.transform) {
                    // Long addition, subtraction and multiplication wrap silently on overflow.
                    Transform.ADD -> leftLong + rightLong
                    Transform.SUB -> leftLong - rightLong
                    Transform.MUL -> leftLong * rightLong
                    Transform.DIV -> if (rightLong != 0L) leftLong / rightLong else null
                    else -> null
                }
            } else {
                val leftDouble = left.toDoubleOrNull()
                val rightDouble = right.toDoubleOrNull()
                if (leftDouble != null && rightDouble != null) {
                    result = when (this.transform) {
                        Transform.ADD -> leftDouble + rightDouble
                        Transform.SUB -> leftDouble - rightDouble
                        Transform.MUL -> leftDouble * rightDouble
                        // A divisor of 0.0 returns null instead of Infinity or NaN.
                        Transform.DIV -> if (rightDouble != 0.0) leftDouble / rightDouble else null
                        else -> null
                    }
                }
            }
        }
        // Double results keep their decimal form, so "2.0" ADD "1" gives "3.0", not "3".
        return result?.toString()
    }

    /**
     * left is the date text and right is an optional SimpleDateFormat pattern. Without a pattern,
     * FormatHelper.parseUniversalDate is used. The result is epoch milliseconds as a string. Any
     * exception is logged and turned into null.
     */
    private suspend fun parseDate(context: EvaluateContext): String? {
        val left = getLeft(context) ?: return null
        val right = getRight(context)
        return try {
            val date = if (right != null) {
                // The SimpleDateFormat constructor throws IllegalArgumentException for a malformed
                // pattern, and the catch below handles it.
                val dateFormat = SimpleDateFormat(right, Locale.getDefault())
                dateFormat.parse(left)
            } else {
                FormatHelper.parseUniversalDate(left)
            }
            date?.time?.toString()
        } catch (ex: Exception) {
            Logger.e(ex, "Error parsing date $left with format $right")
            null
        }
    }

    /**
     * left must be epoch milliseconds as an integer string and right a SimpleDateFormat pattern.
     * If either is missing or left is not numeric, the method returns null before any formatting.
     * The timeZone field is optional, and a blank value keeps the default zone.
     */
    private suspend fun formatDate(context: EvaluateContext): String? {
        val left = getLeft(context) ?: return null
        val milliseconds = left.toLongOrNull() ?: return null
        val date = Date(milliseconds)
        val right = getRight(context) ?: return null
        try {
            val dateFormat = SimpleDateFormat(right, Locale.getDefault())
            this.timeZone?.let { timeZone ->
                if (timeZone.isNotBlank()) {
                    try {
                        // TimeZone.getTimeZone returns GMT for an unknown ID rather than throwing,
                        // so an unrecognised zone formats the date in GMT.
                        dateFormat.timeZone = TimeZone.getTimeZone(timeZone)
                    } catch (ex: Exception) {
                        Logger.e(ex, "Could not set time zone: $timeZone")
                    }
                }
            }
            return dateFormat.format(date)
        } catch (ex: Exception) {
            Logger.e(ex, "Error formatting date $milliseconds with format $right")
        }
        return null
    }

    /**
     * The evaluated left operand takes precedence over field as the key; the other lookups below
     * follow the same rule. A missing preference yields null.
     */
    private suspend fun getUserSetting(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return SystemHelper.getSharedPrefString(context.context, field, null)
    }

    /**
     * Nothing is registered unless the application object is a Mos, or when neither left nor field
     * gives a key.
     */
    private suspend fun registerUserSettingListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        val field = getLeft(context) ?: this.field
        if (field != null) {
            (context.context.applicationContext as? Mos)?.registerSettingsListener(
                field,
                listener
            )
        }
    }

    private suspend fun getDeviceState(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return DeviceStates.getState(
            ctx = context.context,
            field = field
        )
    }

    /**
     * field is a dotted path into the parameter JSON. For example, "user.name" becomes
     * getString("user", "name"). A null parameter yields null.
     */
    private suspend fun getParameter(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return context.parameter?.let { p ->
            JSON(p).getString(*field.split(".").toTypedArray())
        }
    }

    /**
     * Only a LayeredView provides form values; any other view type yields null.
     */
    private suspend fun getForm(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return (context.view as? LayeredView)?.getFormValue(field)
    }

    /**
     * The listener is attached to the whole form, not to the single field that this node reads.
     */
    private fun registerFormListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        (context.view as? LayeredView)?.registerFormListener(listener)
    }

    /**
     * The return inside let exits getAppState directly with the state. A context that is not a
     * BaseActivity yields null.
     */
    private suspend fun getAppState(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return (context.context as? BaseActivity)?.let { activity ->
            return AppStates.getState(activity, field)
        }
    }

    private suspend fun getAudioState(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return PlaybackManager.getState(field)
    }

    private suspend fun registerAudioStateListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        val field = getLeft(context) ?: this.field ?: return
        PlaybackManager.registerListener(field, listener)
    }

    private suspend fun getScreenState(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return (context.context as? BaseActivity)?.let { activity ->
            return ScreenStates.getState(activity, field)
        }
    }

    private suspend fun getUserState(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return (context.context as? BaseActivity)?.let { activity ->
            return UserStates.getState(activity, field)
        }
    }

    /**
     * field has the form "name:field". For example, "player:progress" reads field progress of the
     * layer named player, and "player" alone reads "state". A left operand replaces the name and a
     * right operand replaces the field part. When only left is given, the field part still comes
     * from the second segment of this.field.
     */
    private suspend fun getLayerState(context: EvaluateContext): String? {
        val name =
            getLeft(context) ?: (this.field ?: return null).split(":").getOrNull(0) ?: return null
        val field = getRight(context) ?: this.field?.split(":")?.getOrNull(1) ?: "state"
        // An explicit layer in the context takes precedence over the container view of the
        // LayeredView.
        var view: LayerView? = context.layer ?: (context.view as? LayeredView)?.containerView
        if (view == null) {
            return null
        }
        // The finder is the view itself when it is a LayerViewFinder, otherwise its container,
        // falling back to its grid.
        val viewFinder = view as? LayerViewFinder ?: (view.container
            ?: view.grid) as? LayerViewFinder
        // The current layer is passed on so that getField can resolve the field relative to the
        // calling layer.
        return viewFinder?.getViewByName(name, null, false)?.getField(field, context.layer)
    }

    /**
     * Only the name part of the key matters here, since the state listener covers the whole named
     * view. View lookup follows the same order as getLayerState.
     */
    private suspend fun registerLayerStateListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        val name =
            getLeft(context) ?: (this.field ?: return).split(":").getOrNull(0) ?: return
        var view: LayerView? = context.layer ?: (context.view as? LayeredView)?.containerView
        if (view == null) {
            return
        }
        val viewFinder = view as? LayerViewFinder ?: (view.container
            ?: view.grid) as? LayerViewFinder
        viewFinder?.getViewByName(name, null, false)?.registerStateListener(listener)
    }

    private fun registerDateListener(
        context: EvaluateContext,
        listener: WeakReference<suspend () -> Boolean>
    ) {
        // updateInterval is in seconds, so 1.5 becomes 1500 ms. The listener is called every
        // interval until it returns false.
        updateInterval?.let {
            val milliseconds = (1000 * it).roundToLong()
            (context.context as? BaseActivity)?.coroutineScope?.launch {
                // The listener is held weakly. If the caller keeps no strong reference, it can be
                // collected and the loop ends.
                runDateListener(milliseconds, listener)
            }
        }
    }

    /**
     * field is a dotted path into the context data, so "item.title" becomes getString("item",
     * "title"). Null data yields null.
     */
    private suspend fun getData(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return context.data?.getString(*field.split(".").toTypedArray())
    }

    /**
     * Requires table, query, field and an Activity context, and returns null if any is missing.
     * The query runs against the backend database, and the value is taken from field in the first
     * row only, so an empty result gives null.
     */
    private suspend fun getQuery(context: EvaluateContext): String? {
        val table = this.table ?: return null
        val query = this.query ?: return null
        val queryParams = this.queryParams
        val field = this.field ?: return null
        val activity = context.context as? Activity ?: return null
        (context.context as Activity).applicationContext?.let { context ->
            val application: Mos? = context as? Mos
            application?.getBackendService { }?.database
                ?.query(table, query, queryParams?.toTypedArray() ?: emptyArray(), activity)
                ?.firstOrNull()
                ?.getString(field)
        }?.let { return it }
        return null
    }

    /**
     * Requires table, query and a NodeActivity context, and otherwise returns without registering.
     * queryParams is passed as a nullable array here, whereas getQuery substitutes an empty array.
     */
    private suspend fun registerQueryListener(
        context: EvaluateContext,
        listener: WeakReference<suspend () -> Boolean>,
        preserveObserver: Boolean = false
    ) {
        val table = this.table ?: return
        val query = this.query ?: return
        val activity = context.context as? NodeActivity ?: return
        (context.context as NodeActivity).applicationContext?.let { context ->
            val application: Mos? = context as? Mos
            application?.getBackendService { }?.database?.let { database ->
                database.registerLiveData(
                    table,
                    query,
                    queryParams?.toTypedArray(),
                    activity
                )?.let { liveData ->
                    withContext(Dispatchers.Main) {
                        // Must be in main thread
                        liveData.removeObservers(activity)
                        // Each delivery launches the listener on the activity's coroutine scope. A
                        // true result removes the observers unless preserveObserver is set. If the
                        // weakly held listener has been collected, get() is null, the check fails,
                        // and the observer stays attached.
                        val liveDataObserver = Observer<List<JSON>> { _ ->
                            activity.coroutineScope?.launch {
                                if (listener.get()?.invoke() == true) {
                                    if (!preserveObserver) {
                                        liveData.removeObservers(activity)
                                    }
                                }
                            }
                        }
                        // Observing with the activity as lifecycle owner stops delivery once the
                        // activity is destroyed. The removeObservers call above ensures this
                        // activity has only one observer on this LiveData at a time.
                        liveData.observe(activity, liveDataObserver)
                    }
                }
            }
        }
    }

    /**
     * "push" reports whether notifications are enabled for the app. Any other name gives "true"
     * only when every mapped permission is granted; "location" with only coarse access granted
     * gives "false". Names not in permissionData yield null.
     */
    private suspend fun getPermission(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        if (field == "push") {
            return if (!NotificationManagerCompat.from(context.context)
                    .areNotificationsEnabled()
            ) "false" else "true"
        }
        return permissionData[field]?.let { permissions ->
            permissions.any {
                context.context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }.let {
                if (it) "false" else "true"
            }
        }
    }

    /**
     * Returns "true" or "false" from hasSystemFeature for the names in capabilityData, and null
     * for any other name.
     */
    private suspend fun getCapability(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        return capabilityData[field]?.let { feature ->
            context.context.packageManager.hasSystemFeature(feature)
        }?.let { if (it) "true" else "false" }
    }

    /**
     * field must be "formName:key" with exactly one colon. "a:b:c" or "a" yields null. The form is
     * looked up on the Mos application.
     */
    private suspend fun getNamedForm(context: EvaluateContext): String? {
        val field = getLeft(context) ?: this.field ?: return null
        val components = field.split(":")
        if (components.size != 2) {
            return null
        }
        val form = (context.context.applicationContext as? Mos)?.getForm(components[0])
        return form?.getString(components[1])
    }

    /**
     * The listener is registered per form name. The key part is only checked for presence through
     * the two-part split.
     */
    private suspend fun registerNamedFormListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        val field = getLeft(context) ?: this.field ?: return
        val components = field.split(":")
        if (components.size != 2) {
            return
        }
        (context.context.applicationContext as? Mos)?.addNamedFormListener(
            components[0],
            listener
        )
    }

    /**
     * Registers with DeviceStates for the key from left or field, and does nothing if neither
     * exists.
     */
    private suspend fun registerDeviceListener(
        context: EvaluateContext,
        listener: suspend () -> Boolean
    ) {
        val field = getLeft(context) ?: this.field ?: return
        DeviceStates.registerListener(ctx = context.context, field = field, listener)
    }

    /**
     * A string operand takes precedence over a nested node. A nested node is evaluated again with
     * the given context on every call, with no caching.
     */
    private suspend fun getLeft(context: EvaluateContext): String? {
        return this.leftString ?: this.left?.evaluate(context)
    }

    private suspend fun getRight(context: EvaluateContext): String? {
        return this.rightString ?: this.right?.evaluate(context)
    }
}
