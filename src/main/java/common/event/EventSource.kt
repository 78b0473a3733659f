package common.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData whose value is an event: bind observes it for as long as the owner lives.
 */
open class EventSource<T> : MutableLiveData<T>() {
    fun bind(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
}
