/*
 * Lists the JSON text passed in the intent extra "data" as rows of key and value, using the
 * list_node layout. When getListJSON returns a list, each element becomes a row keyed by its
 * index. Otherwise each key of the object becomes a row. Without extras, nothing is listed.
 */
package de.syreren

import android.app.ListActivity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class JsonActivity : ListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = intent
        if (extra != null && extra.extras != null) {
            val json = JSON(extra.extras?.getString("data"))
            val array = json.getListJSON()
            if (array != null) {
                showList(array)
            } else {
                show(json)
            }
        }
    }

    private fun showList(jsonArray: List<JSON>) {
        val values: MutableList<KeyValue> = ArrayList(jsonArray.size)
        // Indices run from 0 to size minus 1, so an empty list gives no rows. Two elements give
        // keys "0" and "1", each valued by the element's text form.
        for (i in 0..jsonArray.size - 1) {
            val key = "$i"
            val value = "${jsonArray[i]}"
            values.add(KeyValue(key, value))
        }
        show(values)
    }

    private fun show(jsonObject: JSON) {
        val values: MutableList<KeyValue> = ArrayList()
        for (key in jsonObject.keys()) {
            // A key with no string value shows an empty value.
            val value = jsonObject.getString(key) ?: ""
            values.add(KeyValue(key, value))
        }
        show(values)
    }

    private fun show(values: List<KeyValue>) {
        listAdapter = object : ArrayAdapter<KeyValue>(this@JsonActivity, R.layout.list_node, values) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var mConvertView = convertView
                // Recycled rows are reused, and inflation happens only when none is given.
                if (mConvertView == null) {
                    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    mConvertView = inflater.inflate(R.layout.list_node, parent, false)
                }
                val item = getItem(position)
                val title: String
                val value: String
                if (item != null) {
                    title = item.key
                    value = item.value
                } else {
                    // These placeholders are shown only when the adapter has no item at this
                    // position.
                    title = "<KEY>"
                    value = "<VALUE>"
                }
                // The title view gets the key, and the url view gets the value.
                mConvertView?.findViewById<TextView>(R.id.title)?.text = title
                mConvertView?.findViewById<TextView>(R.id.url)?.text = value

                return mConvertView!!
            }
        }
    }


    private class KeyValue(internal var key: String, internal var value: String)
}
