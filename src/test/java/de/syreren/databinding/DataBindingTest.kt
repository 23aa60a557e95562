package de.syreren.databinding

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import carbon.databinding.CarbonBottomnavigationviewItemBinding
import carbon.widget.BottomNavigationView
import de.syreren.R
import de.syreren.utils.ObservableDeltaField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingTest {

    private val inflater get() = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun carbonBindingInflatedThroughTheMapperShowsItsItemAndRebindsOnTheMainThread() {
        val binding = DataBindingUtil.inflate<CarbonBottomnavigationviewItemBinding>(
            inflater, R.layout.carbon_bottomnavigationview_item, null, false)
        assertSame(binding.root.findViewById<View>(R.id.carbon_bottomTextMarker), binding.carbonBottomTextMarker)
        assertSame(binding, DataBindingUtil.bind<CarbonBottomnavigationviewItemBinding>(binding.root))

        val icon = ColorDrawable(Color.RED)
        binding.data = BottomNavigationView.Item(1, icon, "Home")
        binding.executePendingBindings()
        assertEquals("Home", binding.carbonBottomText.text.toString())
        assertSame(icon, binding.carbonBottomIcon.drawable)

        binding.data = BottomNavigationView.Item(2, icon, "Map").apply { iconTintList = android.content.res.ColorStateList.valueOf(Color.BLUE) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Map", binding.carbonBottomText.text.toString())
        assertEquals(Color.BLUE, binding.carbonBottomText.currentTextColor)
    }

    /** Binds an ObservableDeltaField to the carbon menu item's label, as the layer bindings bind their models. */
    private class LabelBinding(root: View, val title: ObservableDeltaField<String>) : ViewDataBinding(null, root, 1) {
        private val label = root.findViewWithTag<TextView>("binding_2")
        private var dirty = false
        var passes = 0

        override fun invalidateAll() { dirty = true; requestRebind() }
        override fun hasPendingBindings() = dirty
        override fun setVariable(variableId: Int, value: Any?) = false
        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
            dirty = true
            return true
        }
        override fun executeBindings() {
            dirty = false
            passes++
            updateRegistration(0, title)
            label.text = title.get()
        }
    }

    @Test
    fun changingAnObservableDeltaValueRebindsAndSettingTheSameValueDoesNot() {
        val title = ObservableDeltaField("start")
        val binding = LabelBinding(inflater.inflate(R.layout.carbon_menustrip_item, null), title)
        binding.invalidateAll()
        val main = shadowOf(Looper.getMainLooper())
        main.idle()
        assertEquals(1, binding.passes)

        title.set("changed")
        main.idle()
        assertEquals("changed", binding.root.findViewWithTag<TextView>("binding_2").text.toString())
        assertEquals(2, binding.passes)

        title.set("changed")
        main.idle()
        assertEquals(2, binding.passes)
    }
}
