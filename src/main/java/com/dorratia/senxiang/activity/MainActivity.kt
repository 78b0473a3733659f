/*
 * Hosts three tabs (receiving, delivery, mine). Each tab is backed by one fragment that is created
 * on first selection and afterwards only hidden or shown in the R.id.content container. currentTab
 * blocks re-selecting the open tab, and selectTab updates the selected state of the tab views.
 * switchFragment hides every fragment in the manager and then adds (if needed) and shows the
 * chosen one. A new intent can send the user back to login through the "clear" extra or choose a
 * tab through the "index" extra.
 */
package com.dorratia.senxiang.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.address.ui.MineFragment
import app.util.ClickGuard
import app.util.Prefs
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.fragment.DeliveryFragment
import com.dorratia.senxiang.fragment.ReceivingFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseSimpleActivity() {
    // Always sends clear false and index 1, so when delivered through onNewIntent it selects the
    // receiving tab.
    object Launcher {
        fun start(context: Context) {
            Intent(context, MainActivity::class.java).run {
                putExtra("clear", false)
                putExtra("index", 1)
                context.startActivity(this)
            }
        }
    }

    override fun layout_Id() = R.layout.activity_main

    // 0 means no tab is chosen yet, so the first performClick is never swallowed by a same-tab
    // check; 1 to 3 match selectTab's indexes.
    var currentTab = 0

    private lateinit var receivingFragment: ReceivingFragment
    private lateinit var deliveryFragment: DeliveryFragment
    private lateinit var mineFragment: Fragment

    override fun initListener() {
        radio_receiving?.setOnClickListener(this)
        radio_delivery?.setOnClickListener(this)
        radio_mine?.setOnClickListener(this)
        // Runs the same click handling as a user tap, which selects tab 1 and attaches
        // ReceivingFragment.
        radio_receiving?.performClick()
    }

    override fun initViews() {
        supportFragmentManager.run {
            beginTransaction().run {
                // Clears any fragments the manager already holds, such as ones restored with saved
                // state, before the tabs add fresh instances.
                for (mFragment in fragments) {
                    hide(mFragment)
                    remove(mFragment)
                }
                commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ClickGuard.lastClickTime = 0
        super.onCreate(savedInstanceState)

        Prefs.initialize()
    }

    override fun onNewIntent(intent: Intent?) {
        ClickGuard.lastClickTime = 0
        super.onNewIntent(intent)
        // Makes getIntent return the newest intent.
        setIntent(intent)

        // A clear request opens LoginActivity and finishes this activity; the isFinishing check
        // below then skips tab switching.
        if (intent?.getBooleanExtra("clear", false) == true) {
            LoginActivity.Launcher.start(this@MainActivity)
            finish()
        }

        if (!isFinishing) {
            // A missing index defaults to 1, and values outside 1 to 3 leave the current tab
            // unchanged.
            when (intent?.getIntExtra("index", 1)) {
                1 -> radio_receiving?.performClick()
                2 -> radio_delivery?.performClick()
                3 -> radio_mine?.performClick()
            }
        }
    }


    override fun onStatusBarColor() = Color.TRANSPARENT

    override fun onStatusBarDark() = false

    override fun onStatusBarLoad() = true

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.radio_receiving -> {
                // Each branch returns early when its tab is already current, so repeated taps
                // start no transaction.
                if (currentTab == 1) {
                    return
                }
                selectTab(1)

                if (!this::receivingFragment.isInitialized) {
                    receivingFragment = ReceivingFragment()

                }
                switchFragment(receivingFragment, "ReceivingFragment");
                // Only the delivery tab passes true to onStatusBarStyle.
                onStatusBarStyle(false)
            }

            R.id.radio_delivery -> {
                if (currentTab == 2) {
                    return
                }
                selectTab(2)
                if (!this::deliveryFragment.isInitialized) {
                    deliveryFragment = DeliveryFragment()
                    // Delivery and mine get an empty arguments Bundle when created;
                    // ReceivingFragment gets none.
                    deliveryFragment.arguments = Bundle()
                }

                switchFragment(deliveryFragment, "DeliveryFragment");
                onStatusBarStyle(true)


            }

            R.id.radio_mine -> {
                if (currentTab == 3) {
                    return
                }
                selectTab(3)
                if (!this::mineFragment.isInitialized) {
                    mineFragment = MineFragment()
                    mineFragment.arguments = Bundle()
                }

                switchFragment(mineFragment, "MineFragment")
                onStatusBarStyle(false)
            }
        }
    }

    /**
     * 切换tab
     *
     * @param index 要切换的tab标识
     */
    fun selectTab(index: Int) {
        currentTab = index
        radio_receiving?.isSelected = false
        radio_delivery?.isSelected = false
        radio_mine?.isSelected = false
        // Every tab is cleared first so that at most one stays selected. An index outside 1 to 3
        // leaves none selected but is still stored in currentTab.
        when (index) {
            1 -> radio_receiving?.isSelected = true
            2 -> radio_delivery?.isSelected = true
            3 -> radio_mine?.isSelected = true
        }
    }

    /**
     * 切换fragment
     *
     * @param fragment 要切换的Fragment
     * @param tag      tag
     */
    fun switchFragment(fragment: Fragment, tag: String?) {

        supportFragmentManager.run {
            beginTransaction().run {
                // 将fragmentManager中fragments的所有fragment都隐藏
                for (mFragment in fragments) {
                    hide(mFragment)
                }
                // 如果被选择的fragment没有被添加
                if (!fragment.isAdded) {
                    // The tag is applied only on the first add, and later calls reuse the instance
                    // already added.
                    add(R.id.content, fragment, tag)
                }
                show(fragment)
                // commit is asynchronous, so the change is applied on a later main-thread pass,
                // and isAdded stays false until then. Committing after the activity state has been
                // saved throws IllegalStateException.
                commit()
            }
        }


    }


}
