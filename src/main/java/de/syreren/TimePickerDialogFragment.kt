/*
 * Shows a 24-hour time picker preset to the "selectedTime" argument and reports the choice to the
 * listener given through setOnSetListener.
 */
package de.syreren

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

class TimePickerDialogFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
  private val c = Calendar.getInstance()
  private var mListener: TimePickerDialog.OnTimeSetListener? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val hour = c.get(Calendar.HOUR_OF_DAY)
    val minute = c.get(Calendar.MINUTE)
    // The listener is handed over here, so it must be set before the dialog is created.
    return TimePickerDialog(activity, mListener, hour, minute, true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing argument gives epoch 0; this runs before onCreateDialog reads hour and minute.
    c.time = Date(arguments?.getLong("selectedTime") ?: 0)
  }

  fun setOnSetListener(listener: TimePickerDialog.OnTimeSetListener) {
    mListener = listener
  }

  override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
    if (mListener != null && mListener != null) {
      mListener!!.onTimeSet(view, hour, minute)
    }
  }
}
