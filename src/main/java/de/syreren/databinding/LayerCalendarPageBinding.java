/*
 * Declares the abstract data-binding base for the calendar page layout, holding 107 public final
 * view references next to a protected bindable page model. The fields are seven TextViews
 * calendarDay1 to calendarDay7, the View calendarDayContainer, the TextView calendarMonth, 42 day
 * views, 42 selected views and 14 Space views. The constructor takes them in declaration order
 * after the component, root and observable count, and stores each in its same-named field. Static
 * inflate and bind entry points reach ViewDataBinding with R.layout.layer_calendar_page; the
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and call the
 * deprecated component-taking ones.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.syreren.R;

/**
 * Base binding for R.layout.layer_calendar_page: one month page of the calendar, its day cells, selection marks, weekday labels and spacers. It holds the bindable LayerCalendarPageViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerCalendarPageBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final android.widget.TextView calendarDay1;
    /**
     * calendarDay2 to calendarDay7 follow calendarDay1 as TextViews, seven in all, their suffix
     * starting at 1 where the day fields' digits start at 0.
     */
    public final android.widget.TextView calendarDay2;
    public final android.widget.TextView calendarDay3;
    public final android.widget.TextView calendarDay4;
    public final android.widget.TextView calendarDay5;
    public final android.widget.TextView calendarDay6;
    public final android.widget.TextView calendarDay7;
    /**
     * Declared as a plain View, so only View methods reach it without a cast.
     */
    public final android.view.View calendarDayContainer;
    /**
     * The only TextView apart from the seven calendarDay fields.
     */
    public final android.widget.TextView calendarMonth;
    /**
     * First of 42 day views named day plus two digits: the first digit runs 0 to 5 and the second
     * 0 to 6, so each first digit has seven views. All are typed plain View, so setting text on
     * one needs a cast.
     */
    public final android.view.View day00;
    public final android.view.View day01;
    public final android.view.View day02;
    public final android.view.View day03;
    public final android.view.View day04;
    public final android.view.View day05;
    public final android.view.View day06;
    public final android.view.View day10;
    public final android.view.View day11;
    public final android.view.View day12;
    public final android.view.View day13;
    public final android.view.View day14;
    public final android.view.View day15;
    public final android.view.View day16;
    /**
     * Every day group is complete, seven fields each with no gap in the second digit; day20 starts
     * the third.
     */
    public final android.view.View day20;
    public final android.view.View day21;
    public final android.view.View day22;
    public final android.view.View day23;
    public final android.view.View day24;
    public final android.view.View day25;
    public final android.view.View day26;
    public final android.view.View day30;
    public final android.view.View day31;
    public final android.view.View day32;
    public final android.view.View day33;
    public final android.view.View day34;
    public final android.view.View day35;
    public final android.view.View day36;
    public final android.view.View day40;
    public final android.view.View day41;
    public final android.view.View day42;
    public final android.view.View day43;
    public final android.view.View day44;
    public final android.view.View day45;
    public final android.view.View day46;
    /**
     * Last day group, first digit 5; day56 closes the 42.
     */
    public final android.view.View day50;
    public final android.view.View day51;
    public final android.view.View day52;
    public final android.view.View day53;
    public final android.view.View day54;
    public final android.view.View day55;
    public final android.view.View day56;
    /**
     * The 42 selected views repeat the day fields' digits one for one, so selectedXY shares its
     * digits with dayXY. For example selected34 is fifth in the group with first digit 3, index
     * 3×7+4 = 25 among the selected views, counting from 0.
     */
    public final android.view.View selected00;
    public final android.view.View selected01;
    public final android.view.View selected02;
    public final android.view.View selected03;
    public final android.view.View selected04;
    public final android.view.View selected05;
    public final android.view.View selected06;
    public final android.view.View selected10;
    public final android.view.View selected11;
    public final android.view.View selected12;
    public final android.view.View selected13;
    public final android.view.View selected14;
    public final android.view.View selected15;
    public final android.view.View selected16;
    public final android.view.View selected20;
    public final android.view.View selected21;
    public final android.view.View selected22;
    public final android.view.View selected23;
    public final android.view.View selected24;
    public final android.view.View selected25;
    public final android.view.View selected26;
    public final android.view.View selected30;
    public final android.view.View selected31;
    public final android.view.View selected32;
    public final android.view.View selected33;
    public final android.view.View selected34;
    public final android.view.View selected35;
    public final android.view.View selected36;
    public final android.view.View selected40;
    public final android.view.View selected41;
    public final android.view.View selected42;
    public final android.view.View selected43;
    public final android.view.View selected44;
    public final android.view.View selected45;
    public final android.view.View selected46;
    /**
     * Last selected group; selected56 closes the 42.
     */
    public final android.view.View selected50;
    public final android.view.View selected51;
    public final android.view.View selected52;
    public final android.view.View selected53;
    public final android.view.View selected54;
    public final android.view.View selected55;
    public final android.view.View selected56;
    /**
     * Fourteen Space views: space0 to space7, plus h-suffixed ones for 4 to 7 and v-suffixed ones
     * for 4 and 5 only.
     */
    public final android.widget.Space space0;
    public final android.widget.Space space1;
    public final android.widget.Space space2;
    public final android.widget.Space space3;
    public final android.widget.Space space4;
    /**
     * space4h and space4v follow space4 directly, so each numbered base comes before its suffixed
     * forms.
     */
    public final android.widget.Space space4h;
    public final android.widget.Space space4v;
    public final android.widget.Space space5;
    public final android.widget.Space space5h;
    public final android.widget.Space space5v;
    public final android.widget.Space space6;
    public final android.widget.Space space6h;
    public final android.widget.Space space7;
    /**
     * Last of the 107 view fields; the constructor's parameter list ends with it too.
     */
    public final android.widget.Space space7h;

    @Bindable
    protected de.syreren.views.layer.views.LayerCalendarPageViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerCalendarPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView calendarDay1
        , android.widget.TextView calendarDay2
        , android.widget.TextView calendarDay3
        , android.widget.TextView calendarDay4
        , android.widget.TextView calendarDay5
        , android.widget.TextView calendarDay6
        , android.widget.TextView calendarDay7
        , android.view.View calendarDayContainer
        , android.widget.TextView calendarMonth
        , android.view.View day00
        , android.view.View day01
        , android.view.View day02
        , android.view.View day03
        , android.view.View day04
        , android.view.View day05
        , android.view.View day06
        , android.view.View day10
        , android.view.View day11
        , android.view.View day12
        , android.view.View day13
        , android.view.View day14
        , android.view.View day15
        , android.view.View day16
        , android.view.View day20
        , android.view.View day21
        , android.view.View day22
        , android.view.View day23
        , android.view.View day24
        , android.view.View day25
        , android.view.View day26
        , android.view.View day30
        , android.view.View day31
        , android.view.View day32
        , android.view.View day33
        , android.view.View day34
        , android.view.View day35
        , android.view.View day36
        , android.view.View day40
        , android.view.View day41
        , android.view.View day42
        , android.view.View day43
        , android.view.View day44
        , android.view.View day45
        , android.view.View day46
        , android.view.View day50
        , android.view.View day51
        , android.view.View day52
        , android.view.View day53
        , android.view.View day54
        , android.view.View day55
        , android.view.View day56
        , android.view.View selected00
        , android.view.View selected01
        , android.view.View selected02
        , android.view.View selected03
        , android.view.View selected04
        , android.view.View selected05
        , android.view.View selected06
        , android.view.View selected10
        , android.view.View selected11
        , android.view.View selected12
        , android.view.View selected13
        , android.view.View selected14
        , android.view.View selected15
        , android.view.View selected16
        , android.view.View selected20
        , android.view.View selected21
        , android.view.View selected22
        , android.view.View selected23
        , android.view.View selected24
        , android.view.View selected25
        , android.view.View selected26
        , android.view.View selected30
        , android.view.View selected31
        , android.view.View selected32
        , android.view.View selected33
        , android.view.View selected34
        , android.view.View selected35
        , android.view.View selected36
        , android.view.View selected40
        , android.view.View selected41
        , android.view.View selected42
        , android.view.View selected43
        , android.view.View selected44
        , android.view.View selected45
        , android.view.View selected46
        , android.view.View selected50
        , android.view.View selected51
        , android.view.View selected52
        , android.view.View selected53
        , android.view.View selected54
        , android.view.View selected55
        , android.view.View selected56
        , android.widget.Space space0
        , android.widget.Space space1
        , android.widget.Space space2
        , android.widget.Space space3
        , android.widget.Space space4
        , android.widget.Space space4h
        , android.widget.Space space4v
        , android.widget.Space space5
        , android.widget.Space space5h
        , android.widget.Space space5v
        , android.widget.Space space6
        , android.widget.Space space6h
        , android.widget.Space space7
        , android.widget.Space space7h
    ) {
        // The base call comes first, before any field is assigned; the base receives only the
        // component, root and count, none of the 107 views.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter goes to the field of the same name. The day and selected parameters all
        // share the type View, so a caller passing them out of order still compiles but leaves
        // fields pointing at the wrong views; the order here follows the field declarations.
        this.calendarDay1 = calendarDay1;
        this.calendarDay2 = calendarDay2;
        this.calendarDay3 = calendarDay3;
        this.calendarDay4 = calendarDay4;
        this.calendarDay5 = calendarDay5;
        this.calendarDay6 = calendarDay6;
        this.calendarDay7 = calendarDay7;
        this.calendarDayContainer = calendarDayContainer;
        this.calendarMonth = calendarMonth;
        // Every field is final, so these assignments are its only ones, and a field left out of
        // the constructor would not compile.
        this.day00 = day00;
        this.day01 = day01;
        this.day02 = day02;
        this.day03 = day03;
        this.day04 = day04;
        this.day05 = day05;
        this.day06 = day06;
        this.day10 = day10;
        this.day11 = day11;
        this.day12 = day12;
        this.day13 = day13;
        this.day14 = day14;
        this.day15 = day15;
        this.day16 = day16;
        this.day20 = day20;
        this.day21 = day21;
        this.day22 = day22;
        this.day23 = day23;
        this.day24 = day24;
        this.day25 = day25;
        this.day26 = day26;
        this.day30 = day30;
        this.day31 = day31;
        this.day32 = day32;
        this.day33 = day33;
        this.day34 = day34;
        this.day35 = day35;
        this.day36 = day36;
        this.day40 = day40;
        this.day41 = day41;
        this.day42 = day42;
        this.day43 = day43;
        this.day44 = day44;
        this.day45 = day45;
        this.day46 = day46;
        this.day50 = day50;
        this.day51 = day51;
        this.day52 = day52;
        this.day53 = day53;
        this.day54 = day54;
        this.day55 = day55;
        this.day56 = day56;
        // Selected views, stored in the same digit order as the day views above.
        this.selected00 = selected00;
        this.selected01 = selected01;
        this.selected02 = selected02;
        this.selected03 = selected03;
        this.selected04 = selected04;
        this.selected05 = selected05;
        this.selected06 = selected06;
        this.selected10 = selected10;
        this.selected11 = selected11;
        this.selected12 = selected12;
        this.selected13 = selected13;
        this.selected14 = selected14;
        this.selected15 = selected15;
        this.selected16 = selected16;
        this.selected20 = selected20;
        this.selected21 = selected21;
        this.selected22 = selected22;
        this.selected23 = selected23;
        this.selected24 = selected24;
        this.selected25 = selected25;
        this.selected26 = selected26;
        this.selected30 = selected30;
        this.selected31 = selected31;
        this.selected32 = selected32;
        this.selected33 = selected33;
        this.selected34 = selected34;
        this.selected35 = selected35;
        this.selected36 = selected36;
        this.selected40 = selected40;
        this.selected41 = selected41;
        this.selected42 = selected42;
        this.selected43 = selected43;
        this.selected44 = selected44;
        this.selected45 = selected45;
        this.selected46 = selected46;
        this.selected50 = selected50;
        this.selected51 = selected51;
        this.selected52 = selected52;
        this.selected53 = selected53;
        this.selected54 = selected54;
        this.selected55 = selected55;
        this.selected56 = selected56;
        // The Space parameters are typed Space, so passing a plain View here fails to compile,
        // unlike the day and selected slots.
        this.space0 = space0;
        this.space1 = space1;
        this.space2 = space2;
        this.space3 = space3;
        this.space4 = space4;
        this.space4h = space4h;
        this.space4v = space4v;
        this.space5 = space5;
        this.space5h = space5h;
        this.space5v = space5v;
        this.space6 = space6;
        this.space6h = space6h;
        this.space7 = space7;
        // Last assignment; nothing in the constructor touches mData, so it is still null when
        // construction ends.
        this.space7h = space7h;
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerCalendarPageViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerCalendarPageViewModel getData() {
        // Returns whatever the field holds, null before any model is set.
        return mData;
    }

    @NonNull
    public static LayerCalendarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, so the deprecated overload below does
        // the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerCalendarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only inflate path that can attach to a parent: root and attachToRoot pass through
        // unchanged.
        return ViewDataBinding.<LayerCalendarPageBinding>inflateInternal(inflater, R.layout.layer_calendar_page, root, attachToRoot, component);
    }
    @NonNull
    public static LayerCalendarPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerCalendarPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent here: root null and attachToRoot false, so the returned root view is attached
        // to nothing.
        return ViewDataBinding.<LayerCalendarPageBinding>inflateInternal(inflater, R.layout.layer_calendar_page, null, false, component);
    }
    @NonNull
    public static LayerCalendarPageBinding bind(@NonNull View view) {
        // Default component again, as in the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Unlike inflate, bind starts from an existing view and uses ViewDataBinding's bind(component,
     * view, layoutId), whose result is cast to this type.
     */
    @NonNull
    @Deprecated
    public static LayerCalendarPageBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_calendar_page layout.
        return (LayerCalendarPageBinding)bind(component, view, R.layout.layer_calendar_page);
    }
}
