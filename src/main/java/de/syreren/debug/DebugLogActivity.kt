/*
 * Shows the newest file from the app's logger directory as three filtered message lists. onResume
 * rereads the file each time and sorts lines by level into error, warning and debug lists. An
 * error lands in all three lists and a warning in two, so each list holds its level and everything
 * more severe. The three buttons set up in onCreate swap between these adapters, and each resume
 * returns the view to the debug list.
 */
package de.syreren.debug

import android.os.Bundle
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import de.syreren.R
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class DebugLogActivity : AppCompatActivity() {
    private var list: ListView? = null
    private var debugAdapter: BaseAdapter? = null
    private var warnAdapter: BaseAdapter? = null
    private var errorAdapter: BaseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_view_log)
        list = findViewById(R.id.list)

        // The click handlers read the adapter fields at click time, so they pick up the adapters
        // rebuilt by the latest onResume.
        findViewById<Button>(R.id.error_button)
            .setOnClickListener {
                list?.adapter = errorAdapter
            }
        findViewById<Button>(R.id.warn_button)
            .setOnClickListener {
                list?.adapter = warnAdapter
            }
        findViewById<Button>(R.id.debug_button)
            .setOnClickListener {
                list?.adapter = debugAdapter
            }
    }

    override fun onResume() {
        super.onResume()
        val baseDir = "${filesDir.absolutePath}${File.separatorChar}logger"
        // This is the most recently modified entry listFiles returns. It is null when the directory is missing or
        // empty, which gives three empty lists.
        val newestLogFile = File(baseDir).listFiles()?.maxByOrNull { it.lastModified() }

        val (errors, warn, debug) = newestLogFile?.let { file ->
            var errors = listOf<Message>()
            var warn = listOf<Message>()
            var debug = listOf<Message>()

            // Each line is split into at most five fields so commas inside the message text stay
            // in the last field. For example, "t,C,WARN,m,a,b" gives level WARN and message "a,b".
            BufferedReader(FileReader(file)).readLines().forEach { line ->
                val (timestamp, clazz, level, main, rest) = line.split(",", limit = 5)
                // Levels: 2 = error, 1 = warning, 0 = everything else
                if(level == "ERROR") {
                    errors += Message(2, clazz, rest)
                    warn   += Message(2, clazz, rest)
                    debug  += Message(2, clazz, rest)
                } else if(level == "WARN") {
                    warn  += Message(1, clazz, rest)
                    debug += Message(1, clazz, rest)
                } else {
                    debug += Message(0, clazz, rest)
                }
            }
            Triple(errors, warn, debug)
        } ?: Triple(listOf(), listOf(), listOf())

        errorAdapter = LogAdapter(errors)
        warnAdapter = LogAdapter(warn)
        debugAdapter = LogAdapter(debug)

        // Every resume shows the debug list, which holds every message in the file.
        list?.adapter = debugAdapter
    }
}
