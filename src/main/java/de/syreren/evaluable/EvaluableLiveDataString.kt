/*
 * A string LiveData recomputed by evaluating its evaluable against the linked layer's context.
 * Update is handed out as a cancelable listener, and postValue drops repeats of the last posted
 * value.
 */
package de.syreren.evaluable

import androidx.lifecycle.MutableLiveData
import de.syreren.views.layer.LayerView
import java.lang.ref.WeakReference

class EvaluableLiveDataString:MutableLiveData<String>(){
    var evaluable:Evaluable?=null
    private var lastValue:String?=null
    var layer:WeakReference<LayerView>?=null;

    private var cancelableListener =CancelableListener ({
        this@EvaluableLiveDataString.update()
    })

    val listener:suspend () -> Boolean
        get()= this.cancelableListener.listener

    /**
     * Deactivates the old wrapper so listeners already handed out return false, then installs a
     * fresh one; callers must read listener again.
     */
    fun reset(){
        this.cancelableListener.active=false
        this.cancelableListener=CancelableListener ({
            this@EvaluableLiveDataString.update()
        })
    }

    // Wraps a listener so that it no longer runs once deactivated; reports whether it ran
    class CancelableListener(listener:suspend () -> Unit){
        var active:Boolean=true
        val listener:suspend () -> Boolean = {
            if(this.active){
                listener()
                true
            }else{
                false
            }
        }
    }

    override fun postValue(value: String?) {
        // A repeat of the last posted string, including null after null, posts nothing.
        if(value!=this.lastValue){
            this.lastValue=value
            super.postValue(value)
        }
    }

    suspend fun update(){
        // Does nothing when the layer is gone or has no context; a null evaluable posts null.
        val layer=this.layer?.get() ?: return
        val context=layer.getEvaluateContext() ?: return
        this.postValue(this.evaluable?.evaluate(context) as String?)
    }
}
