/*
 * Shows the platform date picker, optionally bounded to future or past dates, and hands the chosen
 * date to a listener. The start date is the current time unless onCreate finds a "selectedDate" in
 * milliseconds in the arguments. onCreate runs before onCreateDialog reads the calendar. The
 * listener is passed to the dialog when it is built, so setOnSetListener must come before that.
 */
package de.syreren

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

/**
 * If both flags are true, the when below only applies onlyFuture. The flags are kept in the
 * arguments, so a fragment the system re-creates keeps them.
 */
class DatePickerDialogFragment() : DialogFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Replaces any existing arguments, so "selectedDate" has to be added to the bundle afterwards.
     */
    constructor(onlyFuture: Boolean, onlyPast: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("onlyFuture", onlyFuture); putBoolean("onlyPast", onlyPast) }
    }

    /**
     * Missing arguments read as false.
     */
    private val onlyFuture get() = arguments?.getBoolean("onlyFuture") == true
    private val onlyPast get() = arguments?.getBoolean("onlyPast") == true

    /**
     * Holds the construction time unless onCreate overwrites it.
     */
    private val c: Calendar = Calendar.getInstance()
    private var mListener: DatePickerDialog.OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val activity = activity
        if (activity != null) {
            val layout = DatePickerDialog(activity, mListener, year, month, day)
            when {
                // The bound is the instant the dialog is built.
                onlyFuture -> layout.datePicker.minDate = System.currentTimeMillis()
                onlyPast -> layout.datePicker.maxDate = System.currentTimeMillis()
            }
            return layout
        } else {
            // With no activity, the default DialogFragment dialog is returned, without a picker.
            return super.onCreateDialog(savedInstanceState);
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null && args.containsKey("selectedDate")) {
            c.time = Date(args.getLong("selectedDate"))
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // With no listener, the chosen date is dropped.
        if (mListener != null) {
            mListener!!.onDateSet(view, year, monthOfYear, dayOfMonth)
        }
    }

    fun setOnSetListener(listener: DatePickerDialog.OnDateSetListener) {
        mListener = listener
    }
}
