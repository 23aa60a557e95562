/*
 * Attaches an EvaluableLiveDataObserver to a MediatorLiveData with the activity as lifecycle
 * owner, so LiveData delivers updates only while that activity is started.
 */
package de.syreren.evaluable

import androidx.lifecycle.MediatorLiveData

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.NodeActivity

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.registerQueryObserver(liveData: MediatorLiveData<List<JSON>>, activity: NodeActivity, listener: WeakReference<suspend () -> Boolean>, preserveObserver: Boolean) {
    // The observer keeps the activity only weakly, as BaseActivity, plus the same liveData,
    // listener and flag.
    liveData.observe(activity, EvaluableLiveDataObserver(
        WeakReference(activity as BaseActivity),
        liveData,
        listener,
        preserveObserver,
    ))
}
