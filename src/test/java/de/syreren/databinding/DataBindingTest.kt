/*
 * Inflates the layer_color layout through DataBindingUtil and binds a LayerColorViewModel built on
 * a red LiveData. The test checks that background, alpha and visibility follow the model, also
 * after its observable fields change.
 */
package de.syreren.databinding

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import de.syreren.R
import de.syreren.views.layer.views.LayerColorViewModel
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
    fun layerBindingFromTheAppsMapperShowsItsModelAndRebindsWhenAnObservableDeltaChanges() {
        val binding = DataBindingUtil.inflate<LayerColorBinding>(inflater, R.layout.layer_color, null, false)
        // bind on a root that inflate already bound gives back the same binding object.
        assertSame(binding, DataBindingUtil.bind<LayerColorBinding>(binding.root))
        val model = LayerColorViewModel(MutableLiveData(Color.RED))
        binding.setData(model)
        binding.executePendingBindings()
        assertEquals(Color.RED, (binding.root.background as ColorDrawable).color)
        // The view shows full alpha until the model's alpha field is changed.
        assertEquals(1f, binding.root.alpha, 0f)

        model.alpha.set(0.5f)
        model.isVisible.set(false)
        // The rebinding after set() is posted to the main looper, so it has to run before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0.5f, binding.root.alpha, 0f)
        assertEquals(View.GONE, binding.root.visibility)
    }
}
