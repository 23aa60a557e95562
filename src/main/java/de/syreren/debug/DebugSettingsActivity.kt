/*
 * Shows DebugSettingsFragment inside a FrameLayout that is created in code and given the
 * background colour.
 */
package de.syreren.debug

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import de.syreren.R

class DebugSettingsActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = FrameLayout(this).also {
            setContentView(it)
        }

        layout.setBackgroundColor(getColor(R.color.background))
        // replace() needs a container id, and a frame made in code has none, so one is generated.
        layout.id = View.generateViewId()

        supportFragmentManager.beginTransaction()
            .replace(layout.id, DebugSettingsFragment())
            .commit()
    }
}
