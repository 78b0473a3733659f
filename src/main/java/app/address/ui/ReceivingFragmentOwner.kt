package app.address.ui

import com.dorratia.senxiang.fragment.ReceivingFragment

/**
 * The fragment whose delivery-company popup PopupDismissHandler handles.
 */
class ReceivingFragmentOwner(val fragment: ReceivingFragment)
