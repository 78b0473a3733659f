package app.util

import common.event.EventSource

/**
 * A single shared event source, obtained through lazyInstance rather than constructed by each
 * caller.
 */
class InstanceHolder : EventSource<Unit>() {
    companion object {
        val lazyInstance = CoroutineHelper.lazy { InstanceHolder() }
    }
}
