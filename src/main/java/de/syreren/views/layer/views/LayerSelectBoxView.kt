/*
 * A select box made of a Spinner whose closed face is blank and a separate TextView that shows the
 * chosen entry. initViews wires a touch listener and a selection listener. A touch sets
 * state.userChanged, so the next selection reports the chosen Value's value through dataCallback.
 * setIndex clears that flag, so selecting in code stays silent. The other setters do nothing when
 * given null, and otherwise only restyle the text, arrow or spinner or replace the entry list.
 */
package de.syreren.views.layer.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat

import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.ScaleType
import de.syreren.layers.Value
import de.syreren.utils.StyleHelper

class LayerSelectBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context, attrs, defStyleAttr) {
    var state = LayerSelectBoxViewModel.State()
    var dataCallback : ((String) -> Unit)? = null
    private var values = listOf<Value>()

    fun initViews(){
        val spinner = this.findViewById<Spinner>(R.id.spinner)
        val textView = this.findViewById<TextView>(R.id.text)
        // Turning saving off keeps the spinner from restoring its selection from saved instance
        // state, so the selection comes only from setIndex or the user.
        spinner.isSaveEnabled = false
        spinner.setOnTouchListener(object: View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only marks the next selection as user-driven; onItemSelected reads and clears
                // the flag.
                state.userChanged = true
                // return false to not consume the event
                return false
            }
        })
        spinner.onItemSelectedListener= object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val pos = position

                // An out-of-range position shows an empty label; otherwise display is used,
                // falling back to value. For example, Value(display=null, value="a") shows "a".
                val display = if (pos >= 0 && pos < values.size) {
                    values[pos].display ?: values[pos].value
                }else{
                    ""
                }

                textView.text = display ?: ""

                // Only user-driven selections reach dataCallback, with an empty string when the
                // entry's value is null or pos lies outside values.
                if (state.userChanged) {
                    val value = if (pos >= 0 && pos < values.size) {
                        values[pos].value ?: ""
                    } else {
                        ""
                    }
                    dataCallback?.invoke(value)
                    // Cleared so that a later selection made in code does not call dataCallback.
                    state.userChanged = false
                }
            }

            // Clears the label and reports an empty value whether or not the user caused it.
            override fun onNothingSelected(parent: AdapterView<*>) {
                textView.text = ""
                dataCallback?.invoke("")
            }
        }

        textView.setPadding(0,0,0,0)
    }

    /**
     * The arrow image is tinted with the same color as the text.
     */
    fun setFontColor(fontColor: Int?) {
        if (fontColor == null) return
        this.findViewById<TextView>(R.id.text).setTextColor(fontColor)
        ImageViewCompat.setImageTintList(this.findViewById<ImageView>(R.id.arrow), ColorStateList.valueOf(fontColor))
    }

    fun setFont(font: String?) {
        if (font == null) return
        val textView = this.findViewById<TextView>(R.id.text)
        (context.applicationContext as? Mos)?.backendService?.typefaceManager?.setTypeface(textView, font)
    }

    fun setFontSize(fontSize: String?) {
        if (fontSize == null) return
        val textView = this.findViewById<TextView>(R.id.text)
        (context as? BaseActivity)?.systemHelper?.setFontSize(textView, fontSize)
    }

    fun setScaleType(scaleType: ScaleType?) {
        if (scaleType == null) return
        val textView = this.findViewById<TextView>(R.id.text)
        StyleHelper.setTextAlignment(textView, scaleType)
    }

    fun setValues(values: List<Value>?) {
        if (values == null) return
        // Stored so onItemSelected can map a position back to its entry; the adapter's labels are
        // built from this same list, so positions line up.
        this.values = values
        val spinner = this.findViewById<Spinner>(R.id.spinner)

        // Custom ArrayAdapter to remove the appearance of the spinner display value
        val adapter = object : ArrayAdapter<String>(
            context,
            android.R.layout.simple_spinner_item,
            values.map { it.display ?: it.value ?: "" }
        ) {
            // A blank View replaces the closed-spinner label so only the TextView shows the
            // selection; the dropdown rows still show the labels.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                return View(parent.context)
            }
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    fun setIndex(index: Int?) {
        // Null and negative indexes are ignored.
        if (index != null && index >= 0) {
            // Cleared before setSelection so the onItemSelected it triggers does not call
            // dataCallback.
            state.userChanged = false
            this.findViewById<Spinner>(R.id.spinner).setSelection(index)
        }
    }

    fun setLineBreakInfo(lineBreakInfo: LayerSelectBoxViewModel.LineBreakInfo?) {
        if (lineBreakInfo != null) {
            StyleHelper.setLineBreakMode(this.findViewById<TextView>(R.id.text), lineBreakInfo.lineBreakMode, lineBreakInfo.maxLines)
        }
    }

    fun setArrowIndicator(arrowIndicator: Boolean?) {
        // Only an explicit false clears the spinner background and the text padding; null or true
        // leave the view as it is.
        if (arrowIndicator == false) {
            this.findViewById<Spinner>(R.id.spinner).setBackgroundColor(Color.TRANSPARENT)
            //Reduce padding
            this.findViewById<TextView>(R.id.text).setPadding(0,0,0,0)
        }
    }
}
