package app.util

import common.event.EventSource

/**
 * A single shared event source, obtained through instance rather than constructed by each
 * caller.
 */
class InstanceHolder : EventSource<Unit>() {
    companion object {
        val instance by lazy { InstanceHolder() }
    }
}

typealias ResultLiveData = InstanceHolder
