/*
 * Lists every entry of the app's private preferences file, named by R.string.pref_name, and lets
 * the user add, edit or delete entries. Tapping a row opens an Edit/Delete chooser that leads to
 * editSetting or deleteSetting, and the add button leads to addSetting. Edits and additions go
 * through changeSetting. Each write ends in updateSettings, which rereads the file and installs a
 * fresh adapter; onResume calls it as well. Values are written back with putString, so an entry
 * first saved as another type becomes a String once edited.
 */
package de.syreren.debug

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.syreren.R
import de.syreren.custom.TWProofEditText
import de.syreren.utils.SystemHelper

class DebugUserSettingsActivity : AppCompatActivity() {
    /**
     * Set in onCreate; the dialog builders use its parent as the layout root when inflating their
     * views.
     */
    private var listView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.debug_user_settings)
        listView = findViewById<View>(R.id.list_view) as ListView
        listView?.setOnItemClickListener { parent, view, position, _ ->

            val tv = view.findViewById<TextView>(R.id.title)
            // The key comes from the row's title view, which getView fills with the preference
            // name.
            val title = tv?.text.toString()

            val av = view.findViewById<TextView>(R.id.count)
            // The stored string is taken from the adapter item, since the row may show the
            // deserialized form from updateSettings rather than the stored string.
            val value = (parent.getItemAtPosition(position) as? UserSetting)?.value ?: av?.text.toString()

            val optionsBuilder = AlertDialog.Builder(this)
            val items : Array<CharSequence> = arrayOf("Edit", "Delete")

            // Indexes 0 and 1 follow the order of items, so reordering the array changes which
            // action runs.
            optionsBuilder.setItems(items) { dialog, which ->
                if (which == 0) {
                    editSetting(title, value)
                } else if (which == 1) {
                    deleteSetting(title)
                }
            }
            val optionsDialog = optionsBuilder.create()
            optionsDialog.show()
        }
        val addButton = findViewById<View>(R.id.add_setting)
        listView?.setBackgroundColor(getColor(R.color.background))
        addButton?.setOnClickListener{
            addSetting()
        }
    }

    fun deleteSetting(key: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure?")

        builder.setPositiveButton("Delete"){ _, _ ->
            val sp = getSharedPreferences(this.resources.getString(R.string.pref_name), Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.remove(key)
            // apply updates the in-memory preferences at once and writes to disk later, so
            // updateSettings below already sees the key gone.
            edit.apply()
            updateSettings()
        }
        builder.setNegativeButton("No", null)

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    fun editSetting(title: String, count: String) {
        val inflater = this.layoutInflater
        // The list's parent is passed only to supply layout params; attachToRoot is false, so the
        // dialog builder places the view itself.
        val dialogView: View = inflater.inflate(R.layout.layer_text_box, this.listView?.parent as ViewGroup, false)
        val editText = dialogView.findViewById<TWProofEditText?>(R.id.editText)
        editText?.setText(count)
        val builder = AlertDialog.Builder(this)
        builder.setMessage(title)
        builder.setView(dialogView)

        builder.setPositiveButton("Edit"){ _, _ ->
            changeSetting(title, editText?.text.toString())
        }
        builder.setNegativeButton("Cancel", null)

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun addSetting() {
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.debug_create_setting, this.listView?.parent as ViewGroup, false)
        val keyText: TWProofEditText = dialogView.findViewById(R.id.editKeyText)
        keyText.hint = "Key"
        val valueText: TWProofEditText = dialogView.findViewById(R.id.editValueText)
        valueText.hint = "Value"
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)

        builder.setPositiveButton("Create"){ _, _ ->
            changeSetting(keyText?.text.toString(), valueText?.text.toString())
        }
        builder.setNegativeButton("Cancel", null)

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun changeSetting(key: String, value: String) {
        // An empty key or value leaves the file untouched and shows no message, though the dialog
        // still closes.
        if (key.isEmpty() || value.isEmpty()) {
            return
        }

        val sp = getSharedPreferences(this.resources.getString(R.string.pref_name), MODE_PRIVATE)
        val edit = sp.edit()
        // Overwrites any existing value under key, whatever its earlier type.
        edit.putString(key, value)
        edit.apply()
        updateSettings()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up preference changes made while this screen was in the
        // background.
        updateSettings()
    }

    private fun updateSettings() {
        val sp = getSharedPreferences(this.resources.getString(R.string.pref_name), MODE_PRIVATE)
        val all = sp.all
        // Entries keep the map's iteration order without sorting, and a null value shows as
        // "<empty>".
        val list = all.map { UserSetting(it.key, it.value?.toString() ?: "<empty>") }
        val adapter = object : ArrayAdapter<UserSetting>(
            this, R.layout.list_layout, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                if (view == null) {
                    // Without an inflater the row is a blank View and no text is bound.
                    val viewL = (this@DebugUserSettingsActivity.getSystemService(LAYOUT_INFLATER_SERVICE) as? LayoutInflater) ?: return View(this@DebugUserSettingsActivity)
                    view = viewL.inflate(R.layout.list_layout, parent, false)
                }
                val item = getItem(position)

                if (item != null) {
                    val tv = view.findViewById<TextView>(R.id.title)
                    tv?.text = item.name

                    val count = view.findViewById<TextView>(R.id.count)
                    // Shows the deserialized object's toString when deserializeFromString returns
                    // non-null, otherwise the raw stored string.
                    count?.text = (SystemHelper.deserializeFromString(item.value) ?: item.value).toString()
                }
                return view
            }
        }
        // A new adapter replaces the old one on every refresh instead of updating the existing
        // list.
        runOnUiThread {
            this.listView?.adapter = adapter
        }
    }
}
