/*
 * Fills the debug settings screen from the debug_preferences XML resource, rooted at rootKey when
 * one is given.
 */
package de.syreren.debug

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import de.syreren.R

class DebugSettingsFragment : PreferenceFragmentCompat() {

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.debug_preferences, rootKey)
    }

}
