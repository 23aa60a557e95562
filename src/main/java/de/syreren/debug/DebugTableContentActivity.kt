/*
 * Displays the rows of one database table, named by an intent extra, as a searchable list of key
 * and value blocks. onCreate wires up the search view and requests the backend service, and
 * onResume then starts updateContent in the background. updateContent reads the table in chunks,
 * wraps each row in a Filterable, and calls filter after every chunk. filter narrows the rows by
 * searchTerm and hands a new adapter to the UI thread. This is why it may be called from
 * coroutines as well as from search callbacks.
 */
package de.syreren.debug

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.database.Database
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DebugTableContentActivity : AppCompatActivity() {
    private var listView: ListView? = null
    private var tableName: String? = null
    private var backendService: BackendService? = null
    private var content: List<Filterable> = listOf()
    internal var searchTerm: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tableName = intent.getStringExtra(TABLE_NAME)

        setContentView(R.layout.activity_table_content)

        listView = findViewById(R.id.listView)
        listView?.setBackgroundColor(
            getColor(R.color.background)
        )
        findViewById<TextView>(R.id.tableInfo)?.text = tableName

        findViewById<SearchView>(R.id.search)?.apply {
            // Tapping a collapsed search view expands it.
            setOnClickListener {
                if (isIconified) isIconified = false
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    filter()
                    return false
                }

                // Filtering on text change only happens when the application is a Mos; otherwise
                // the term is stored and applied on the next submit or reload.
                override fun onQueryTextChange(newText: String): Boolean {
                    searchTerm = newText
                    if (application is Mos) {
                        (application as Mos).eventsScope?.launch {
                            filter()
                        }
                    }
                    return true
                }
            })
            // Closing the search clears the term, so the full row list is shown again.
            setOnCloseListener(object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    searchTerm = ""
                    filter()
                    return false
                }
            })
        }

        getBackendService()
    }

    override fun onResume() {
        super.onResume()
        // The table is reread on every resume, away from the UI thread.
        GlobalScope.launch {
            updateContent()
        }
    }

    private fun getBackendService() {
        // The lambda calls this method again, so whenever Mos invokes it the field is refreshed.
        // If the application is not a Mos, the field stays null and updateContent returns early.
        backendService = (application as? Mos)?.getBackendService {
            getBackendService()
        }
    }

    /**
     * A blank term keeps every row. Otherwise rows are kept whose space-joined values contain the
     * term, case-sensitively. For example, values "xab" and "1" give "xab 1", which matches "ab"
     * and also "b 1" across the value boundary.
     */
    fun filter() {
        val filteredContent = if (searchTerm.isBlank()) content else {
            content.filter {
                it.filter.contains(searchTerm)
            }
        }.map {
            it.content
        }

        val adapter = object : ArrayAdapter<JSON>(
            this,
            R.layout.table_list_layout,
            filteredContent
        ) {
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // If no inflater is available, an empty plain View is returned for this position.
                val view: View = convertView ?:
                (getSystemService(LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.let { inflater ->
                    inflater.inflate(
                        R.layout.table_list_layout,
                        parent,
                        false
                    )
                } ?: return View(this@DebugTableContentActivity)
                val itemView: LinearLayout? = view as? LinearLayout

                // Recycled views still hold the previous row's labels, so they are cleared first.
                itemView?.removeAllViews()

                val json: JSON? = this.getItem(position)
                json?.let {j ->
                    itemView?.apply {
                        // Each key produces a bold name label followed by a label with its value
                        // as a string.
                        j.keys().forEach { key ->
                            val keyTextView = TextView(this@DebugTableContentActivity)
                            keyTextView.setTypeface(null, Typeface.BOLD)
                            keyTextView.text = key

                            val contentTextView = TextView(this@DebugTableContentActivity)
                            contentTextView.text = j.getString(key)

                            addView(keyTextView)
                            addView(contentTextView)
                        }
                    }
                }

                return view
            }
        }
        runOnUiThread {
            listView?.adapter = adapter
        }
    }

    data class Filterable(
        val filter: String,
        val content: JSON
    )

    /**
     * A row whose map is null gets an empty filter string, so it is shown only while the term is
     * blank.
     */
    private fun getFilterable(json: JSON): Filterable {
        return Filterable(
            json.toMap()?.values?.joinToString(" ") ?: "",
            json
        )
    }

    /**
     * Read the content of the selected table from database and display it
     */
    private suspend fun updateContent() {
        val tableName = this.tableName ?: return
        val backendService = this.backendService ?: return
        val database: Database = backendService.database ?: return
        // Resetting first keeps repeated resumes from duplicating rows.
        content = listOf()
        var limitOffset: Int = 0
        var dbContent = database
            .query("SELECT * FROM $tableName LIMIT $limitOffset,$CHUNK_SIZE", arrayOf()).apply {
                content = content.plus(
                    map { it ->
                        getFilterable(it)
                    }
                )
            }
        // The first chunk is shown before the remaining chunks load.
        filter()
        // A full chunk means more rows may follow. For example, 250 rows are read as 100, 100 and
        // 50 from offsets 0, 100 and 200. Exactly 200 rows need a third query, which returns
        // nothing.
        while (dbContent.size >= CHUNK_SIZE) {
            limitOffset += CHUNK_SIZE
            dbContent = database
                .query("SELECT * FROM $tableName LIMIT $limitOffset,$CHUNK_SIZE", arrayOf()).apply {
                    content = content.plus(
                        map { it ->
                            getFilterable(it)
                        }
                    )
                }
            filter()
        }
    }

    companion object {
        /**
         * Intent extra key that onCreate reads to get the table name.
         */
        const val TABLE_NAME = "TABLE_NAME"
        private const val CHUNK_SIZE = 100
    }
}
