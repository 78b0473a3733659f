package com.dorratia.senxiang.activity.print.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Only ACTION_SCREEN_OFF is matched; any other action or a null intent falls through with no
 * effect.
 */
class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_SCREEN_OFF) {
            // Screen-off is recognised, but nothing is done with it.
        }
    }
}
