/*
 * Binds a LayerCalendarPageViewModel to a calendar page whose root is a LayerCalendarPageView. A
 * static table gives each child view id a slot in the array that mapBindings fills, and the
 * constructor passes those slots to the superclass while keeping slot 0 as the root view. Changes
 * arrive two ways: setData replaces the whole model, and each of the model's 23 observable fields
 * reports through onFieldChange under a local id from 0 to 22. Both paths record the change as a
 * bit in mDirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits, re-reads and re-registers only the affected fields, and passes their values
 * to the root view's setters.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

/**
 * Holds no view logic of its own. It turns model changes into dirty bits and later into setter
 * calls on the root view, and it pairs each listened field with a fixed local id that must stay
 * the same across onFieldChange, the handler bits and updateRegistration.
 */
public class LayerCalendarPageBindingImpl extends LayerCalendarPageBinding {

    /**
     * Passed to mapBindings as null, so mapBindings looks up no included-layout bindings while it
     * walks the view tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps an R.id value to the slot index where mapBindings stores the view with that id. Slot 0
     * is not listed because it holds the root view, which is reached through bindings[0] rather
     * than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Filled once during class initialisation and shared by every instance, so each binding
        // uses the same slot layout.
        sViewsWithIds = new android.util.SparseIntArray();
        // The day ids use two digits. The first runs from 0 to 5 and the second from 0 to 6, and
        // the slot is 1 + 7 × first + second. For day_34 that is 1 + 21 + 4 = 26, which is the
        // value on the day_34 line, and the 42 day views fill slots 1 to 42.
        sViewsWithIds.put(R.id.day_00, 1);
        sViewsWithIds.put(R.id.day_01, 2);
        sViewsWithIds.put(R.id.day_02, 3);
        sViewsWithIds.put(R.id.day_03, 4);
        sViewsWithIds.put(R.id.day_04, 5);
        sViewsWithIds.put(R.id.day_05, 6);
        sViewsWithIds.put(R.id.day_06, 7);
        // The second digit group starts here, so day_10 takes slot 8, which is 1 + 7 × 1 + 0,
        // directly after day_06 in slot 7.
        sViewsWithIds.put(R.id.day_10, 8);
        sViewsWithIds.put(R.id.day_11, 9);
        sViewsWithIds.put(R.id.day_12, 10);
        sViewsWithIds.put(R.id.day_13, 11);
        sViewsWithIds.put(R.id.day_14, 12);
        sViewsWithIds.put(R.id.day_15, 13);
        sViewsWithIds.put(R.id.day_16, 14);
        sViewsWithIds.put(R.id.day_20, 15);
        sViewsWithIds.put(R.id.day_21, 16);
        sViewsWithIds.put(R.id.day_22, 17);
        sViewsWithIds.put(R.id.day_23, 18);
        sViewsWithIds.put(R.id.day_24, 19);
        sViewsWithIds.put(R.id.day_25, 20);
        sViewsWithIds.put(R.id.day_26, 21);
        sViewsWithIds.put(R.id.day_30, 22);
        sViewsWithIds.put(R.id.day_31, 23);
        sViewsWithIds.put(R.id.day_32, 24);
        sViewsWithIds.put(R.id.day_33, 25);
        sViewsWithIds.put(R.id.day_34, 26);
        sViewsWithIds.put(R.id.day_35, 27);
        sViewsWithIds.put(R.id.day_36, 28);
        sViewsWithIds.put(R.id.day_40, 29);
        sViewsWithIds.put(R.id.day_41, 30);
        sViewsWithIds.put(R.id.day_42, 31);
        sViewsWithIds.put(R.id.day_43, 32);
        sViewsWithIds.put(R.id.day_44, 33);
        sViewsWithIds.put(R.id.day_45, 34);
        sViewsWithIds.put(R.id.day_46, 35);
        sViewsWithIds.put(R.id.day_50, 36);
        sViewsWithIds.put(R.id.day_51, 37);
        sViewsWithIds.put(R.id.day_52, 38);
        sViewsWithIds.put(R.id.day_53, 39);
        sViewsWithIds.put(R.id.day_54, 40);
        sViewsWithIds.put(R.id.day_55, 41);
        sViewsWithIds.put(R.id.day_56, 42);
        // calendar_month and the seven calendar_day_N ids take the consecutive slots 43 to 50. The
        // constructor casts each of them to TextView, so those views must be TextViews in the
        // layout.
        sViewsWithIds.put(R.id.calendar_month, 43);
        sViewsWithIds.put(R.id.calendar_day_1, 44);
        sViewsWithIds.put(R.id.calendar_day_2, 45);
        sViewsWithIds.put(R.id.calendar_day_3, 46);
        sViewsWithIds.put(R.id.calendar_day_4, 47);
        sViewsWithIds.put(R.id.calendar_day_5, 48);
        sViewsWithIds.put(R.id.calendar_day_6, 49);
        sViewsWithIds.put(R.id.calendar_day_7, 50);
        // The container gets slot 51 and is passed on as a plain View, so any view type is
        // accepted for it.
        sViewsWithIds.put(R.id.calendar_day_container, 51);
        // The fourteen space ids take slots 52 to 65 in the order listed. space_5v is listed
        // before space_5h and gets the lower slot, 60 against 61.
        sViewsWithIds.put(R.id.space_0, 52);
        sViewsWithIds.put(R.id.space_1, 53);
        sViewsWithIds.put(R.id.space_2, 54);
        sViewsWithIds.put(R.id.space_3, 55);
        sViewsWithIds.put(R.id.space_4, 56);
        sViewsWithIds.put(R.id.space_4h, 57);
        sViewsWithIds.put(R.id.space_4v, 58);
        // space_5 is slot 59. The next two lines give space_5v slot 60 and space_5h slot 61, and
        // the constructor reads them back in the order 61, 60.
        sViewsWithIds.put(R.id.space_5, 59);
        sViewsWithIds.put(R.id.space_5v, 60);
        sViewsWithIds.put(R.id.space_5h, 61);
        sViewsWithIds.put(R.id.space_6, 62);
        sViewsWithIds.put(R.id.space_6h, 63);
        sViewsWithIds.put(R.id.space_7, 64);
        sViewsWithIds.put(R.id.space_7h, 65);
        // The selected ids follow the same two-digit pattern as the day ids, offset to start at
        // 66: slot = 66 + 7 × first + second. For selected_34 that is 66 + 21 + 4 = 91, and
        // selected_56 ends the range at 66 + 35 + 6 = 107.
        sViewsWithIds.put(R.id.selected_00, 66);
        sViewsWithIds.put(R.id.selected_01, 67);
        sViewsWithIds.put(R.id.selected_02, 68);
        sViewsWithIds.put(R.id.selected_03, 69);
        sViewsWithIds.put(R.id.selected_04, 70);
        sViewsWithIds.put(R.id.selected_05, 71);
        sViewsWithIds.put(R.id.selected_06, 72);
        sViewsWithIds.put(R.id.selected_10, 73);
        sViewsWithIds.put(R.id.selected_11, 74);
        sViewsWithIds.put(R.id.selected_12, 75);
        sViewsWithIds.put(R.id.selected_13, 76);
        sViewsWithIds.put(R.id.selected_14, 77);
        sViewsWithIds.put(R.id.selected_15, 78);
        sViewsWithIds.put(R.id.selected_16, 79);
        sViewsWithIds.put(R.id.selected_20, 80);
        sViewsWithIds.put(R.id.selected_21, 81);
        sViewsWithIds.put(R.id.selected_22, 82);
        sViewsWithIds.put(R.id.selected_23, 83);
        sViewsWithIds.put(R.id.selected_24, 84);
        sViewsWithIds.put(R.id.selected_25, 85);
        sViewsWithIds.put(R.id.selected_26, 86);
        sViewsWithIds.put(R.id.selected_30, 87);
        sViewsWithIds.put(R.id.selected_31, 88);
        sViewsWithIds.put(R.id.selected_32, 89);
        sViewsWithIds.put(R.id.selected_33, 90);
        sViewsWithIds.put(R.id.selected_34, 91);
        sViewsWithIds.put(R.id.selected_35, 92);
        sViewsWithIds.put(R.id.selected_36, 93);
        sViewsWithIds.put(R.id.selected_40, 94);
        sViewsWithIds.put(R.id.selected_41, 95);
        sViewsWithIds.put(R.id.selected_42, 96);
        sViewsWithIds.put(R.id.selected_43, 97);
        sViewsWithIds.put(R.id.selected_44, 98);
        sViewsWithIds.put(R.id.selected_45, 99);
        sViewsWithIds.put(R.id.selected_46, 100);
        sViewsWithIds.put(R.id.selected_50, 101);
        sViewsWithIds.put(R.id.selected_51, 102);
        sViewsWithIds.put(R.id.selected_52, 103);
        sViewsWithIds.put(R.id.selected_53, 104);
        sViewsWithIds.put(R.id.selected_54, 105);
        sViewsWithIds.put(R.id.selected_55, 106);
        sViewsWithIds.put(R.id.selected_56, 107);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerCalendarPageView mboundView0;

    /**
     * Entry point for an already inflated page. mapBindings is asked for 108 slots because the
     * highest slot in sViewsWithIds is 107. Giving a new view id a slot at 108 or higher means
     * raising this count, or the array will be too short for it.
     */
    public LayerCalendarPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates so that the slot array is built before the superclass constructor runs,
        // because a constructor must call this or super as its first statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 108, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array and wires each slot into the superclass's view fields.
     */
    private LayerCalendarPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 23 is the number of observable fields this binding can listen to, matching local ids
        // 0 to 22 in onFieldChange and updateRegistration. The remaining arguments are matched to
        // the superclass by position, not by id, so bindings[61] before bindings[60] hands
        // space_5h before space_5v. Each cast throws ClassCastException if the layout holds a
        // different view type at that slot.
        super(bindingComponent, root, 23
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.view.View) bindings[51]
            , (android.widget.TextView) bindings[43]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[66]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[68]
            , (android.view.View) bindings[69]
            , (android.view.View) bindings[70]
            , (android.view.View) bindings[71]
            , (android.view.View) bindings[72]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[74]
            , (android.view.View) bindings[75]
            , (android.view.View) bindings[76]
            , (android.view.View) bindings[77]
            , (android.view.View) bindings[78]
            , (android.view.View) bindings[79]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[81]
            , (android.view.View) bindings[82]
            , (android.view.View) bindings[83]
            , (android.view.View) bindings[84]
            , (android.view.View) bindings[85]
            , (android.view.View) bindings[86]
            , (android.view.View) bindings[87]
            , (android.view.View) bindings[88]
            , (android.view.View) bindings[89]
            , (android.view.View) bindings[90]
            , (android.view.View) bindings[91]
            , (android.view.View) bindings[92]
            , (android.view.View) bindings[93]
            , (android.view.View) bindings[94]
            , (android.view.View) bindings[95]
            , (android.view.View) bindings[96]
            , (android.view.View) bindings[97]
            , (android.view.View) bindings[98]
            , (android.view.View) bindings[99]
            , (android.view.View) bindings[100]
            , (android.view.View) bindings[101]
            , (android.view.View) bindings[102]
            , (android.view.View) bindings[103]
            , (android.view.View) bindings[104]
            , (android.view.View) bindings[105]
            , (android.view.View) bindings[106]
            , (android.view.View) bindings[107]
            , (android.widget.Space) bindings[52]
            , (android.widget.Space) bindings[53]
            , (android.widget.Space) bindings[54]
            , (android.widget.Space) bindings[55]
            , (android.widget.Space) bindings[56]
            , (android.widget.Space) bindings[57]
            , (android.widget.Space) bindings[58]
            , (android.widget.Space) bindings[59]
            , (android.widget.Space) bindings[61]
            , (android.widget.Space) bindings[60]
            , (android.widget.Space) bindings[62]
            , (android.widget.Space) bindings[63]
            , (android.widget.Space) bindings[64]
            , (android.widget.Space) bindings[65]
            );
        // Slot 0 holds the root view, which is the only target of the setters in executeBindings.
        this.mboundView0 = (de.syreren.views.layer.views.LayerCalendarPageView) bindings[0];
        // Clears the tag that marked this view during mapping, so the tag no longer carries that
        // mapping marker once the slot has been filled.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can later be found from the view.
        setRootTag(root);
        // The field initializer set mDirtyFlags to all ones after super returned. This call
        // replaces that with 0x1000000 and requests a rebind, so the first executeBindings is a
        // full pass over every field.
        invalidateAll();
    }

    /**
     * Forces a full rebind of every field, whatever was pending before.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any pending bits are dropped. Nothing is lost,
                // because every mask in executeBindings includes bit 24 (0x1000000). For example,
                // 0x1000000 & 0x1800040 is nonzero, so the lineColor block still runs.
                mDirtyFlags = 0x1000000L;
        }
        // Called outside the lock, so scheduling the rebind never holds this object's monitor.
        requestRebind();
    }

    /**
     * Reports whether any change is still waiting for executeBindings, for example from setData
     * until the next pass clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from field handlers that no pass has handled yet.
            // The read happens under the same lock that the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding has no child bindings, so zero flags mean nothing is pending.
        return false;
    }

    /**
     * Generic setter keyed by a BR id, which lets code assign the model without knowing this
     * concrete class.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the only variable id this binding accepts. A value that is not a
        // LayerCalendarPageViewModel fails the cast with ClassCastException, while null is
        // accepted and clears the model.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerCalendarPageViewModel) variable);
        }
        else {
            // Unknown ids leave all state untouched and return false, so callers can tell that the
            // id was not handled.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the whole model and schedules a pass that re-reads all 23 fields from it.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerCalendarPageViewModel Data) {
        // Assigned outside the lock. executeBindings reads mData when it runs, so the model in
        // place at that moment is the one used.
        this.mData = Data;
        synchronized(this) {
            // Bit 23 means the model reference changed. It appears in every block mask, so each
            // field is read again from the new model and re-registered, or cleared to null or
            // false if the model is null.
            mDirtyFlags |= 0x800000L;
        }
        // Tells listeners of this binding that its own data property changed. This is separate
        // from the view update done by the rebind.
        notifyPropertyChanged(BR.data);
        // Schedules executeBindings. Several setData calls before it runs share one pass, because
        // they only OR the same bit.
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot index used in
     * updateRegistration for that field, so the switch sends it to the handler for that field and
     * casts the object to the field's type.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the month format field. Its handler sets bit 0x1, which only the
                // monthFormat block and setMonthFormat test outside bits 23 and 24.
                return onChangeDataMonthFormat((de.syreren.utils.ObservableDeltaField<java.text.SimpleDateFormat>) object, fieldId);
            case 1 :
                return onChangeDataFirstDayOfWeek((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataMonthFontColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataInactiveMonthBackgroundColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeDataWeekDayFontColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 5 :
                // Slot 5 holds a three-argument function value. Its handler marks bit 0x20 in the
                // same way as the plain value fields.
                return onChangeDataFireCalendarAction((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function3<java.util.Calendar, de.syreren.layers.subLayer.CalendarLayer.CalendarItem, java.lang.Integer, kotlin.Unit>>) object, fieldId);
            case 6 :
                return onChangeDataLineColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeDataWeekDayFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                // Slot 8 is the only ObservableDeltaBoolean here, but its handler follows the same
                // bit rule, setting 0x100.
                return onChangeDataShowMonth((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 9 :
                return onChangeDataFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeDataActiveMonthFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeDataPageDate((de.syreren.utils.ObservableDeltaField<java.util.Calendar>) object, fieldId);
            case 12 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeDataDarkHighlightFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 14 :
                return onChangeDataSelectedDate((de.syreren.utils.ObservableDeltaField<java.util.Calendar>) object, fieldId);
            case 15 :
                return onChangeDataInactiveMonthFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 16 :
                // Slot 16 holds a map from String keys to lists of CalendarItem. Its bit, 0x10000,
                // controls when setItemsByDate runs.
                return onChangeDataItemsByDate((de.syreren.utils.ObservableDeltaField<java.util.Map<java.lang.String,java.util.List<de.syreren.layers.subLayer.CalendarLayer.CalendarItem>>>) object, fieldId);
            case 17 :
                return onChangeDataLightHighlightFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeDataActiveMonthBackgroundColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 19 :
                return onChangeDataLightHighlightColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 20 :
                return onChangeDataMonthFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeDataDarkHighlightColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 22 :
                return onChangeDataMonthFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
        }
        // An id with no case, outside 0 to 22, is ignored and reports that no rebind is needed.
        return false;
    }
    /**
     * Every handler below follows this shape: it ignores notifications for a single named property
     * and reacts only to whole-object notifications, then sets bit 1 << localFieldId.
     */
    private boolean onChangeDataMonthFormat(de.syreren.utils.ObservableDeltaField<java.text.SimpleDateFormat> DataMonthFormat, int fieldId) {
        // A fieldId other than BR._all returns false, so a change reported for one sub-property of
        // the field does not refresh the view.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0 lines up with local id 0. Keeping bit n paired with id n is what lets the
            // masks in executeBindings pick out this field.
            mDirtyFlags |= 0x1L;
        }
        // Returning true tells ViewDataBinding that the change matters, and it then requests a
        // rebind.
        return true;
    }
    private boolean onChangeDataFirstDayOfWeek(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFirstDayOfWeek, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Local id 1 gives 1 << 1 = 0x2, which matches the firstDayOfWeek mask 0x1800002.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeDataMonthFontColor(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMonthFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeDataInactiveMonthBackgroundColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataInactiveMonthBackgroundColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeDataWeekDayFontColor(de.syreren.utils.ObservableDeltaField<java.lang.String> DataWeekDayFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeDataFireCalendarAction(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function3<java.util.Calendar, de.syreren.layers.subLayer.CalendarLayer.CalendarItem, java.lang.Integer, kotlin.Unit>> DataFireCalendarAction, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeDataLineColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataLineColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Local id 6 gives 1 << 6 = 0x40, which is tested by the lineColor mask 0x1800040.
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeDataWeekDayFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataWeekDayFont, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeDataShowMonth(de.syreren.utils.ObservableDeltaBoolean DataShowMonth, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onChangeDataFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFontSize, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    private boolean onChangeDataActiveMonthFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataActiveMonthFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    private boolean onChangeDataPageDate(de.syreren.utils.ObservableDeltaField<java.util.Calendar> DataPageDate, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Local id 11 gives 1 << 11 = 0x800. A pageDate change alone makes dirtyFlags 0x800,
            // so only the pageDate block and setPageDate run.
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFont, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }
    private boolean onChangeDataDarkHighlightFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataDarkHighlightFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        return true;
    }
    private boolean onChangeDataSelectedDate(de.syreren.utils.ObservableDeltaField<java.util.Calendar> DataSelectedDate, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Local id 14 gives 1 << 14 = 0x4000, which is tested by the selectedDate mask
            // 0x1804000.
            mDirtyFlags |= 0x4000L;
        }
        return true;
    }
    private boolean onChangeDataInactiveMonthFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataInactiveMonthFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        return true;
    }
    private boolean onChangeDataItemsByDate(de.syreren.utils.ObservableDeltaField<java.util.Map<java.lang.String,java.util.List<de.syreren.layers.subLayer.CalendarLayer.CalendarItem>>> DataItemsByDate, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Local id 16 gives 1 << 16 = 0x10000, which is tested by the itemsByDate mask
            // 0x1810000.
            mDirtyFlags |= 0x10000L;
        }
        return true;
    }
    private boolean onChangeDataLightHighlightFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataLightHighlightFontColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        return true;
    }
    private boolean onChangeDataActiveMonthBackgroundColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataActiveMonthBackgroundColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        return true;
    }
    private boolean onChangeDataLightHighlightColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataLightHighlightColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        return true;
    }
    private boolean onChangeDataMonthFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMonthFontSize, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        return true;
    }
    private boolean onChangeDataDarkHighlightColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataDarkHighlightColor, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        return true;
    }
    /**
     * The last field handler, with local id 22 and bit 0x400000. Bit 23 is kept for setData and
     * bit 24 for invalidateAll, so a new observable field would need local id 23 and would shift
     * those two bits.
     */
    private boolean onChangeDataMonthFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMonthFont, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // 1 << 22 = 0x400000, which is tested by the monthFont mask 0x1c00000.
            mDirtyFlags |= 0x400000L;
        }
        return true;
    }

    /**
     * Runs a two-phase pass. It first reads, for each dirty field, the observable from the model,
     * re-registers it and unwraps its value, then calls the matching root view setter with masks
     * identical to those used for the reads.
     */
    @Override
    protected void executeBindings() {
        // Holds the snapshot of the bits, so the rest of the pass works on a fixed set of changes
        // even if new ones arrive.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives during this pass sets a fresh
            // bit and schedules a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Each unwrapped value starts as null, and showMonth starts as false. A field that is
        // null, or a null model, therefore reaches the view setter as null or false rather than
        // keeping an older value.
        java.text.SimpleDateFormat dataMonthFormatGet = null;
        java.util.Calendar dataPageDateGet = null;
        java.lang.String dataFirstDayOfWeekGet = null;
        java.util.Map<java.lang.String,java.util.List<de.syreren.layers.subLayer.CalendarLayer.CalendarItem>> dataItemsByDateGet = null;
        java.lang.Integer dataInactiveMonthBackgroundColorGet = null;
        java.lang.Integer dataInactiveMonthFontColorGet = null;
        java.lang.Integer dataActiveMonthFontColorGet = null;
        java.lang.Integer dataActiveMonthBackgroundColorGet = null;
        java.lang.Integer dataLineColorGet = null;
        java.util.Calendar dataSelectedDateGet = null;
        // A primitive with default false, so a missing showMonth field reaches setShowMonth as
        // false.
        boolean dataShowMonthGet = false;
        kotlin.jvm.functions.Function3<java.util.Calendar, de.syreren.layers.subLayer.CalendarLayer.CalendarItem, java.lang.Integer, kotlin.Unit> dataFireCalendarActionGet = null;
        // variables
        de.syreren.views.layer.views.LayerCalendarPageViewModel data = mData;
        java.lang.Integer dataDarkHighlightColorGet = null;
        java.lang.String dataFontGet = null;
        java.lang.Integer dataDarkHighlightFontColorGet = null;
        java.lang.String dataMonthFontSizeGet = null;
        java.lang.Integer dataLightHighlightFontColorGet = null;
        java.lang.Integer dataLightHighlightColorGet = null;
        java.lang.String dataWeekDayFontGet = null;
        java.lang.String dataFontSizeGet = null;
        java.lang.String dataMonthFontColorGet = null;
        java.lang.String dataWeekDayFontColorGet = null;
        java.lang.String dataMonthFontGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        de.syreren.utils.ObservableDeltaField<java.text.SimpleDateFormat> dataMonthFormat = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataMonthFont = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataDarkHighlightFontColor = null;
        de.syreren.utils.ObservableDeltaBoolean dataShowMonth = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataMonthFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataLightHighlightColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataWeekDayFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataLightHighlightFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataActiveMonthFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.util.Map<java.lang.String,java.util.List<de.syreren.layers.subLayer.CalendarLayer.CalendarItem>>> dataItemsByDate = null;
        de.syreren.utils.ObservableDeltaField<java.util.Calendar> dataSelectedDate = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataLineColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataDarkHighlightColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataInactiveMonthBackgroundColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataActiveMonthBackgroundColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataInactiveMonthFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFirstDayOfWeek = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataWeekDayFont = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataMonthFontSize = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function3<java.util.Calendar, de.syreren.layers.subLayer.CalendarLayer.CalendarItem, java.lang.Integer, kotlin.Unit>> dataFireCalendarAction = null;
        de.syreren.utils.ObservableDeltaField<java.util.Calendar> dataPageDate = null;

        // 0x1ffffff covers bits 0 to 24. When it is zero, no read block runs, and since every
        // setter mask lies within it, no setter runs either.
        if ((dirtyFlags & 0x1ffffffL) != 0) {


            // Each block mask is the field's own bit OR 0x1800000, which stands for bits 23 and
            // 24. Here that is 0x1 | 0x800000 | 0x1000000 = 0x1800001, so the block runs after a
            // monthFormat change, a new model or a full invalidation. With dirtyFlags 0x1000 only,
            // it is skipped.
            if ((dirtyFlags & 0x1800001L) != 0) {
                    // A null model leaves dataMonthFormat null, and that null value is still
                    // passed to updateRegistration and the setter below.
                    if (data != null) {
                        // read Data.monthFormat
                        dataMonthFormat = data.getMonthFormat();
                    }
                    // Moves listener slot 0 from the previously registered object to this one.
                    // Passing null only drops the old listener. This happens before the read, so
                    // later changes to the new object come back through onFieldChange with id 0.
                    updateRegistration(0, dataMonthFormat);


                    // The value is read only when the field object exists. Otherwise it stays
                    // null.
                    if (dataMonthFormat != null) {
                        // read Data.monthFormat.get()
                        dataMonthFormatGet = dataMonthFormat.get();
                    }
            }
            if ((dirtyFlags & 0x1800002L) != 0) {
                    if (data != null) {
                        // read Data.firstDayOfWeek
                        dataFirstDayOfWeek = data.getFirstDayOfWeek();
                    }
                    // Slot 1 must match case 1 in onFieldChange. Using another index would send
                    // this field's changes to a different handler and set the wrong bit.
                    updateRegistration(1, dataFirstDayOfWeek);


                    if (dataFirstDayOfWeek != null) {
                        // read Data.firstDayOfWeek.get()
                        dataFirstDayOfWeekGet = dataFirstDayOfWeek.get();
                    }
            }
            if ((dirtyFlags & 0x1800004L) != 0) {
                    if (data != null) {
                        // read Data.monthFontColor
                        dataMonthFontColor = data.getMonthFontColor();
                    }
                    updateRegistration(2, dataMonthFontColor);


                    if (dataMonthFontColor != null) {
                        // read Data.monthFontColor.get()
                        dataMonthFontColorGet = dataMonthFontColor.get();
                    }
            }
            if ((dirtyFlags & 0x1800008L) != 0) {
                    if (data != null) {
                        // read Data.inactiveMonthBackgroundColor
                        dataInactiveMonthBackgroundColor = data.getInactiveMonthBackgroundColor();
                    }
                    updateRegistration(3, dataInactiveMonthBackgroundColor);


                    if (dataInactiveMonthBackgroundColor != null) {
                        // read Data.inactiveMonthBackgroundColor.get()
                        dataInactiveMonthBackgroundColorGet = dataInactiveMonthBackgroundColor.get();
                    }
            }
            if ((dirtyFlags & 0x1800010L) != 0) {
                    if (data != null) {
                        // read Data.weekDayFontColor
                        dataWeekDayFontColor = data.getWeekDayFontColor();
                    }
                    updateRegistration(4, dataWeekDayFontColor);


                    if (dataWeekDayFontColor != null) {
                        // read Data.weekDayFontColor.get()
                        dataWeekDayFontColorGet = dataWeekDayFontColor.get();
                    }
            }
            // Mask 0x1800020 covers bit 5 plus bits 23 and 24. The unwrapped function value is
            // handed on unchanged by setFireCalendarAction.
            if ((dirtyFlags & 0x1800020L) != 0) {
                    if (data != null) {
                        // read Data.fireCalendarAction
                        dataFireCalendarAction = data.getFireCalendarAction();
                    }
                    updateRegistration(5, dataFireCalendarAction);


                    if (dataFireCalendarAction != null) {
                        // read Data.fireCalendarAction.get()
                        dataFireCalendarActionGet = dataFireCalendarAction.get();
                    }
            }
            if ((dirtyFlags & 0x1800040L) != 0) {
                    if (data != null) {
                        // read Data.lineColor
                        dataLineColor = data.getLineColor();
                    }
                    updateRegistration(6, dataLineColor);


                    if (dataLineColor != null) {
                        // read Data.lineColor.get()
                        dataLineColorGet = dataLineColor.get();
                    }
            }
            if ((dirtyFlags & 0x1800080L) != 0) {
                    if (data != null) {
                        // read Data.weekDayFont
                        dataWeekDayFont = data.getWeekDayFont();
                    }
                    updateRegistration(7, dataWeekDayFont);


                    if (dataWeekDayFont != null) {
                        // read Data.weekDayFont.get()
                        dataWeekDayFontGet = dataWeekDayFont.get();
                    }
            }
            // The result of get() is stored in a boolean, so a null field leaves showMonth as
            // false.
            if ((dirtyFlags & 0x1800100L) != 0) {
                    if (data != null) {
                        // read Data.showMonth
                        dataShowMonth = data.getShowMonth();
                    }
                    updateRegistration(8, dataShowMonth);


                    if (dataShowMonth != null) {
                        // read Data.showMonth.get()
                        dataShowMonthGet = dataShowMonth.get();
                    }
            }
            if ((dirtyFlags & 0x1800200L) != 0) {
                    if (data != null) {
                        // read Data.fontSize
                        dataFontSize = data.getFontSize();
                    }
                    updateRegistration(9, dataFontSize);


                    if (dataFontSize != null) {
                        // read Data.fontSize.get()
                        dataFontSizeGet = dataFontSize.get();
                    }
            }
            if ((dirtyFlags & 0x1800400L) != 0) {
                    if (data != null) {
                        // read Data.activeMonthFontColor
                        dataActiveMonthFontColor = data.getActiveMonthFontColor();
                    }
                    updateRegistration(10, dataActiveMonthFontColor);


                    if (dataActiveMonthFontColor != null) {
                        // read Data.activeMonthFontColor.get()
                        dataActiveMonthFontColorGet = dataActiveMonthFontColor.get();
                    }
            }
            // Mask 0x1800800. A pageDate change refreshes only this field, not the items or the
            // selected date, which have their own bits.
            if ((dirtyFlags & 0x1800800L) != 0) {
                    if (data != null) {
                        // read Data.pageDate
                        dataPageDate = data.getPageDate();
                    }
                    updateRegistration(11, dataPageDate);


                    if (dataPageDate != null) {
                        // read Data.pageDate.get()
                        dataPageDateGet = dataPageDate.get();
                    }
            }
            if ((dirtyFlags & 0x1801000L) != 0) {
                    if (data != null) {
                        // read Data.font
                        dataFont = data.getFont();
                    }
                    updateRegistration(12, dataFont);


                    if (dataFont != null) {
                        // read Data.font.get()
                        dataFontGet = dataFont.get();
                    }
            }
            if ((dirtyFlags & 0x1802000L) != 0) {
                    if (data != null) {
                        // read Data.darkHighlightFontColor
                        dataDarkHighlightFontColor = data.getDarkHighlightFontColor();
                    }
                    updateRegistration(13, dataDarkHighlightFontColor);


                    if (dataDarkHighlightFontColor != null) {
                        // read Data.darkHighlightFontColor.get()
                        dataDarkHighlightFontColorGet = dataDarkHighlightFontColor.get();
                    }
            }
            // Mask 0x1804000 covers bit 14. The selected date is re-read on its own change, a
            // model change or a full pass.
            if ((dirtyFlags & 0x1804000L) != 0) {
                    if (data != null) {
                        // read Data.selectedDate
                        dataSelectedDate = data.getSelectedDate();
                    }
                    updateRegistration(14, dataSelectedDate);


                    if (dataSelectedDate != null) {
                        // read Data.selectedDate.get()
                        dataSelectedDateGet = dataSelectedDate.get();
                    }
            }
            if ((dirtyFlags & 0x1808000L) != 0) {
                    if (data != null) {
                        // read Data.inactiveMonthFontColor
                        dataInactiveMonthFontColor = data.getInactiveMonthFontColor();
                    }
                    updateRegistration(15, dataInactiveMonthFontColor);


                    if (dataInactiveMonthFontColor != null) {
                        // read Data.inactiveMonthFontColor.get()
                        dataInactiveMonthFontColorGet = dataInactiveMonthFontColor.get();
                    }
            }
            // Mask 0x1810000 covers bit 16. The map value is passed to setItemsByDate as received.
            if ((dirtyFlags & 0x1810000L) != 0) {
                    if (data != null) {
                        // read Data.itemsByDate
                        dataItemsByDate = data.getItemsByDate();
                    }
                    updateRegistration(16, dataItemsByDate);


                    if (dataItemsByDate != null) {
                        // read Data.itemsByDate.get()
                        dataItemsByDateGet = dataItemsByDate.get();
                    }
            }
            if ((dirtyFlags & 0x1820000L) != 0) {
                    if (data != null) {
                        // read Data.lightHighlightFontColor
                        dataLightHighlightFontColor = data.getLightHighlightFontColor();
                    }
                    updateRegistration(17, dataLightHighlightFontColor);


                    if (dataLightHighlightFontColor != null) {
                        // read Data.lightHighlightFontColor.get()
                        dataLightHighlightFontColorGet = dataLightHighlightFontColor.get();
                    }
            }
            if ((dirtyFlags & 0x1840000L) != 0) {
                    if (data != null) {
                        // read Data.activeMonthBackgroundColor
                        dataActiveMonthBackgroundColor = data.getActiveMonthBackgroundColor();
                    }
                    updateRegistration(18, dataActiveMonthBackgroundColor);


                    if (dataActiveMonthBackgroundColor != null) {
                        // read Data.activeMonthBackgroundColor.get()
                        dataActiveMonthBackgroundColorGet = dataActiveMonthBackgroundColor.get();
                    }
            }
            if ((dirtyFlags & 0x1880000L) != 0) {
                    if (data != null) {
                        // read Data.lightHighlightColor
                        dataLightHighlightColor = data.getLightHighlightColor();
                    }
                    updateRegistration(19, dataLightHighlightColor);


                    if (dataLightHighlightColor != null) {
                        // read Data.lightHighlightColor.get()
                        dataLightHighlightColorGet = dataLightHighlightColor.get();
                    }
            }
            if ((dirtyFlags & 0x1900000L) != 0) {
                    if (data != null) {
                        // read Data.monthFontSize
                        dataMonthFontSize = data.getMonthFontSize();
                    }
                    updateRegistration(20, dataMonthFontSize);


                    if (dataMonthFontSize != null) {
                        // read Data.monthFontSize.get()
                        dataMonthFontSizeGet = dataMonthFontSize.get();
                    }
            }
            // 0x200000 | 0x1800000 = 0x1a00000, which pairs this block with setDarkHighlightColor
            // below.
            if ((dirtyFlags & 0x1a00000L) != 0) {
                    if (data != null) {
                        // read Data.darkHighlightColor
                        dataDarkHighlightColor = data.getDarkHighlightColor();
                    }
                    updateRegistration(21, dataDarkHighlightColor);


                    if (dataDarkHighlightColor != null) {
                        // read Data.darkHighlightColor.get()
                        dataDarkHighlightColorGet = dataDarkHighlightColor.get();
                    }
            }
            // 0x400000 | 0x1800000 = 0x1c00000, the last read block, for local id 22.
            if ((dirtyFlags & 0x1c00000L) != 0) {
                    if (data != null) {
                        // read Data.monthFont
                        dataMonthFont = data.getMonthFont();
                    }
                    updateRegistration(22, dataMonthFont);


                    if (dataMonthFont != null) {
                        // read Data.monthFont.get()
                        dataMonthFontGet = dataMonthFont.get();
                    }
            }
        }
        // The setter phase repeats each field's read mask, so a setter runs exactly when its value
        // was read in this pass and never with a stale local value. On a full pass every setter
        // runs in this fixed order.
        if ((dirtyFlags & 0x1800002L) != 0) {
            this.mboundView0.setFirstDayOfWeek(dataFirstDayOfWeekGet);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {
            this.mboundView0.setFont(dataFontGet);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {
            this.mboundView0.setFontSize(dataFontSizeGet);
        }
        if ((dirtyFlags & 0x1c00000L) != 0) {
            this.mboundView0.setMonthFont(dataMonthFontGet);
        }
        if ((dirtyFlags & 0x1800004L) != 0) {
            this.mboundView0.setMonthFontColor(dataMonthFontColorGet);
        }
        if ((dirtyFlags & 0x1800080L) != 0) {
            this.mboundView0.setWeekDayFont(dataWeekDayFontGet);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {
            this.mboundView0.setWeekDayFontColor(dataWeekDayFontColorGet);
        }
        if ((dirtyFlags & 0x1900000L) != 0) {
            this.mboundView0.setMonthFontSize(dataMonthFontSizeGet);
        }
        if ((dirtyFlags & 0x1a00000L) != 0) {
            this.mboundView0.setDarkHighlightColor(dataDarkHighlightColorGet);
        }
        if ((dirtyFlags & 0x1802000L) != 0) {
            this.mboundView0.setDarkHighlightFontColor(dataDarkHighlightFontColorGet);
        }
        if ((dirtyFlags & 0x1880000L) != 0) {
            this.mboundView0.setLightHighlightColor(dataLightHighlightColorGet);
        }
        if ((dirtyFlags & 0x1820000L) != 0) {
            this.mboundView0.setLightHighlightFontColor(dataLightHighlightFontColorGet);
        }
        if ((dirtyFlags & 0x1840000L) != 0) {
            this.mboundView0.setActiveMonthBackgroundColor(dataActiveMonthBackgroundColorGet);
        }
        if ((dirtyFlags & 0x1800400L) != 0) {
            this.mboundView0.setActiveMonthFontColor(dataActiveMonthFontColorGet);
        }
        if ((dirtyFlags & 0x1800008L) != 0) {
            this.mboundView0.setInactiveMonthBackgroundColor(dataInactiveMonthBackgroundColorGet);
        }
        if ((dirtyFlags & 0x1808000L) != 0) {
            this.mboundView0.setInactiveMonthFontColor(dataInactiveMonthFontColorGet);
        }
        if ((dirtyFlags & 0x1800040L) != 0) {
            this.mboundView0.setLineColor(dataLineColorGet);
        }
        // Mask 0x1800001 matches the monthFormat read block. A null model passes null here.
        if ((dirtyFlags & 0x1800001L) != 0) {
            this.mboundView0.setMonthFormat(dataMonthFormatGet);
        }
        if ((dirtyFlags & 0x1800100L) != 0) {
            // Receives false whenever showMonth is unset, as set by the default above.
            this.mboundView0.setShowMonth(dataShowMonthGet);
        }
        if ((dirtyFlags & 0x1800800L) != 0) {
            // On a full pass, every styling setter above has already run by the time the view
            // receives the page date.
            this.mboundView0.setPageDate(dataPageDateGet);
        }
        if ((dirtyFlags & 0x1810000L) != 0) {
            // On a full pass this runs after setPageDate, so the view gets the page date before
            // the items map.
            this.mboundView0.setItemsByDate(dataItemsByDateGet);
        }
        if ((dirtyFlags & 0x1804000L) != 0) {
            // On a full pass the selected date arrives after both the page date and the items.
            this.mboundView0.setSelectedDate(dataSelectedDateGet);
        }
        if ((dirtyFlags & 0x1800020L) != 0) {
            // Runs last on a full pass. It runs on its own only when bit 0x20 is set, or on a
            // model change or invalidation.
            this.mboundView0.setFireCalendarAction(dataFireCalendarActionGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Data.monthFormat
        flag 1 (0x2L): Data.firstDayOfWeek
        flag 2 (0x4L): Data.monthFontColor
        flag 3 (0x8L): Data.inactiveMonthBackgroundColor
        flag 4 (0x10L): Data.weekDayFontColor
        flag 5 (0x20L): Data.fireCalendarAction
        flag 6 (0x40L): Data.lineColor
        flag 7 (0x80L): Data.weekDayFont
        flag 8 (0x100L): Data.showMonth
        flag 9 (0x200L): Data.fontSize
        flag 10 (0x400L): Data.activeMonthFontColor
        flag 11 (0x800L): Data.pageDate
        flag 12 (0x1000L): Data.font
        flag 13 (0x2000L): Data.darkHighlightFontColor
        flag 14 (0x4000L): Data.selectedDate
        flag 15 (0x8000L): Data.inactiveMonthFontColor
        flag 16 (0x10000L): Data.itemsByDate
        flag 17 (0x20000L): Data.lightHighlightFontColor
        flag 18 (0x40000L): Data.activeMonthBackgroundColor
        flag 19 (0x80000L): Data.lightHighlightColor
        flag 20 (0x100000L): Data.monthFontSize
        flag 21 (0x200000L): Data.darkHighlightColor
        flag 22 (0x400000L): Data.monthFont
        flag 23 (0x800000L): data
        flag 24 (0x1000000L): null
    flag mapping end*/
}
