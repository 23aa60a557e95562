/*
 * Binds a fixed list of Message items to ListView rows, showing each timestamp and text in colours
 * chosen by the message type. Type 1 gives a yellow row with black text, type 2 a red row with
 * white text, and any other value a white row with black text. Item ids are the positions.
 */
package de.syreren.debug

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import de.syreren.R

class LogAdapter(val list: List<Message>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val view = convertView ?: (parent?.context as? Activity)?.layoutInflater?.inflate(R.layout.debug_item_log, parent, false) ?: View(parent?.context)
        val timeStamp = view.findViewById<TextView>(R.id.timestamp)
        val message = view.findViewById<TextView>(R.id.message)
        timeStamp.text = item.timeStamp
        message.text = item.message

        // Every branch sets both the background and the text colours, since a recycled convertView
        // still carries the previous row's colours.
        when (item.type) {
            1 -> {
                view.setBackgroundColor(Color.YELLOW)
                timeStamp.setTextColor(Color.BLACK)
                message.setTextColor(Color.BLACK)
            }
            2 -> {
                view.setBackgroundColor(Color.RED)
                timeStamp.setTextColor(Color.WHITE)
                message.setTextColor(Color.WHITE)
            }
            else -> {
                view.setBackgroundColor(Color.WHITE)
                timeStamp.setTextColor(Color.BLACK)
                message.setTextColor(Color.BLACK)
            }
        }
        return view
    }

    override fun getItem(position: Int): Message {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }


}
