/*
 * Turns a click on the location-settings dialog into an action chosen by the action code. Cancel
 * shows a toast, and confirm opens the system location settings for a result. Both close the
 * dialog.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import com.example.app.util.showToast

/**
 * context is typed Any but is cast to Activity on every click, so passing anything other than an
 * Activity fails with a ClassCastException.
 */
class LocationDialogClickListener(private val action: Int, private val context: Any) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(action){
            ACTION_CANCEL -> {
                (context as Activity).showToast("位置信息未开启，请先打开")
                dialog.dismiss()
            }
            ACTION_CONFIRM -> {
                (context as Activity).startActivityForResult(Intent().apply {
                    // Inside apply this assigns the Intent's action, not the listener's own
                    // read-only action field.
                    action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                }, REQUEST_CODE)
                dialog.dismiss()
            }
            else -> {
                // Any action code other than the two constants ends in an exception, so callers
                // must pass ACTION_CANCEL or ACTION_CONFIRM.
                throw NullPointerException()
            }
        }
    }

    companion object {
        const val ACTION_CANCEL = 0
        const val ACTION_CONFIRM = 1

        /**
         * The settings screen reports back to the activity's onActivityResult under this code,
         * which differs from MapActivity.REQUEST_CODE.
         */
        const val REQUEST_CODE = 0x01
    }
}
