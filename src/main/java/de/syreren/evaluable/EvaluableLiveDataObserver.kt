/*
 * Runs a weakly held suspend listener in the activity's coroutine scope whenever the observed
 * LiveData changes, skipping the first delivery.
 */
package de.syreren.evaluable

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.syreren.BaseActivity
import de.syreren.JSON
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class EvaluableLiveDataObserver(
    private val activity:WeakReference<BaseActivity>,
    private val liveData:LiveData<List<JSON>>,
    private val listener:WeakReference<suspend () -> Boolean>,

    private val preserveObserver:Boolean=false
) :Observer<List<JSON>> {

    // The first emission (delivered right after observing) is ignored
    private var firstCall=true
    override fun onChanged(t: List<JSON>) {
        if(this.firstCall){
            this.firstCall=false
            return;
        }

        // Without preserveObserver, the observer removes itself here, so the listener runs for one
        // change only.
        if(!this.preserveObserver){
            this.liveData.removeObserver(this)
        }
        // If the listener or the activity has been collected, the change is dropped silently.
        this.listener?.get()?.let { function ->
            this.activity.get()?.coroutineScope?.let { scope ->
                scope.launch {
                    function()
                }
            }
        }
    }
}
