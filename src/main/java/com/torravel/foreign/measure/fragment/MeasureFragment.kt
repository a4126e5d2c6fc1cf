/*
 * Holds the callback objects used to build and wire a measurement screen with Anko layouts. These
 * include dialog button listeners that turn Bluetooth on, a supplier of the signed-in user, and a
 * provider that creates a MeasureGoalPanel. MeasureGoalPanel nests layout-parameter initializers
 * that set dip margins, weights, gravity and RelativeLayout rules, plus click handlers that start
 * activities. Several of them read titleMeasureLayout, lastMeasureTimeTv and unknownList from the
 * view-layer MeasureFragment held by ContentLayoutProvider, so those views and that list must
 * exist before the initializers or clicks run. The function-typed classes forward invoke to a
 * private helper that does the work.
 */
package com.torravel.foreign.measure.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torravel.foreign.measure.view.activity.UnKnownMeasureDataActivity
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.system.view.activity.SetGoalActivity
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.cache.UserCache
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

/**
 * Acts only as a namespace for the nested callbacks; it keeps no state, and none of the nested
 * types refers back to this class.
 */
class MeasureFragment {
    /**
     * Handles the dialog's second button; the position argument is ignored and any press asks the
     * adapter to switch Bluetooth on.
     */
    class BluetoothEnableListener(val bluetoothAdapter: BluetoothAdapter) : BaseDialog.OnButtonClickListener {
        override fun onClick2(position: Int) {
            // The Boolean returned by enable() is discarded, so a request that fails to start is
            // not reported here.
            bluetoothAdapter.enable()
        }
    }

    /**
     * Behaves exactly like BluetoothEnableListener, but is a separate type so it can be attached
     * to a retry prompt independently.
     */
    class BluetoothEnableRetryListener(val bluetoothAdapter: BluetoothAdapter) : BaseDialog.OnButtonClickListener {
        override fun onClick2(position: Int) {
            bluetoothAdapter.enable()
        }
    }

    /**
     * Supplies a Runnable where an API requires one but no action is wanted.
     */
    object NoOpRunnable : Runnable {
        override fun run() {}
    }

    /**
     * A stateless supplier that returns whichever user is cached at the moment of each call, not
     * one captured at creation.
     */
    object CurrentUserProvider : () -> User {
        override fun invoke(): User {
            return getUser()
        }

        private fun getUser(): User {
            // The !! throws NullPointerException when no current user is cached, so this may only
            // be invoked while a user is set.
            return UserCache.instance.getCurrentUser()!!
        }
    }

    /**
     * Wraps the view-layer MeasureFragment (a different class from the enclosing one) and builds a
     * fresh MeasureGoalPanel on every invoke.
     */
    class ContentLayoutProvider(val measureFragment: com.torravel.foreign.measure.view.fragment.MeasureFragment) : () -> ContentLayoutProvider.MeasureGoalPanel {
        override fun invoke(): MeasureGoalPanel {
            return createLayout()
        }

        private fun createLayout(): MeasureGoalPanel {
            return MeasureGoalPanel(this)
        }

        /**
         * Keeps only the back reference to its provider; the nested initializers reach fragment
         * views and data through contentLayoutProvider.measureFragment.
         */
        class MeasureGoalPanel(val contentLayoutProvider: ContentLayoutProvider) {
            /**
             * dip converts dp to pixels with the panel's display density, e.g. at density 2.0 the
             * 18 dp top margin becomes 36 px and the 40 dp left margin 80 px.
             */
            class TopLeftMarginsInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.topMargin = panel.context.dip(18)
                    params.leftMargin = panel.context.dip(40)
                }
            }

            /**
             * The clicked view is not used; the activity is started from ctx.
             */
            class UnknownDataClickListener(val contentLayout: MeasureGoalPanel, val ctx: Context) : (View) -> Unit {
                override fun invoke(p1: View) {
                    p1.handleClick()
                }

                private fun View.handleClick() {
                    // unknownList is read at click time, so the screen receives whatever the
                    // fragment holds when tapped, not when the listener was made.
                    ctx.startActivity(UnKnownMeasureDataActivity.createIntent(ctx, contentLayout.contentLayoutProvider.measureFragment.unknownList))
                }
            }

            /**
             * Same left indent as TopLeftMarginsInit but with a tighter 4 dp top gap, for a line
             * that follows closely under another.
             */
            class SmallTopLeftMarginsInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.topMargin = panel.context.dip(4)
                    params.leftMargin = panel.context.dip(40)
                }
            }

            /**
             * Positions a view beneath the fragment's titleMeasureLayout.
             */
            class BelowPrevParamsInit(val contentLayout: MeasureGoalPanel, val ctx: Context) : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    // RelativeLayout anchors by id, so titleMeasureLayout must be a sibling in the
                    // same RelativeLayout with its id assigned before this runs.
                    params.addRule(RelativeLayout.BELOW, contentLayout.contentLayoutProvider.measureFragment.titleMeasureLayout.id)
                }
            }

            /**
             * With weight 4 beside a weight-1 sibling, this view takes four fifths of the spare
             * space, e.g. 400 of 500 px.
             */
            object WeightFourInit : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.weight = 4f
                }
            }

            /**
             * Stacks a view under lastMeasureTimeTv with a small gap, converting dp through the
             * RelativeLayout's context.
             */
            class AnchorBelowParamsInit(val layout: _RelativeLayout, val panel: MeasureGoalPanel, val ctx: Context) : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    // lastMeasureTimeTv must already carry an id and sit in the same
                    // RelativeLayout for this rule to resolve.
                    params.addRule(RelativeLayout.BELOW, this.panel.contentLayoutProvider.measureFragment.lastMeasureTimeTv.id)
                    params.topMargin = layout.context.dip(4)
                }
            }

            /**
             * Sets only the top margin; the left margin keeps whatever value the params already
             * held.
             */
            class TopMarginInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.topMargin = panel.context.dip(18)
                }
            }

            /**
             * Centres the child on both axes of its RelativeLayout parent.
             */
            object CenterInRelativeInit : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

            /**
             * Opens the goal-setting screen from the RelativeLayout's context; the tapped view
             * itself is not read.
             */
            class SetGoalClickListener(val layout: _RelativeLayout) : (View) -> Unit {
                override fun invoke(p1: View) {
                    p1.handleClick()
                }

                private fun View.handleClick() {
                    val intent = Intent(layout.context, SetGoalActivity::class.java)
                    layout.context.startActivity(intent)
                }
            }

            /**
             * Same rule as CenterInRelativeInit; a distinct object with identical effect.
             */
            object CenterInRelativeInitB : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

            /**
             * Leaves the params untouched, for layout calls that require an init function but
             * should keep their defaults.
             */
            object NoOpRelativeParamsInit : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                }
            }

            /**
             * Same rule as CenterInRelativeInit; a distinct object with identical effect.
             */
            object CenterInRelativeInitC : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

            /**
             * LinearLayout counterpart of NoOpRelativeParamsInit: it keeps the default params.
             */
            object NoOpLinearParamsInit : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                }
            }

            /**
             * Same rule as CenterInRelativeInit; a distinct object with identical effect.
             */
            object CenterInRelativeInitD : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

            /**
             * gravity on LinearLayout.LayoutParams is the child's layout gravity, so
             * CENTER_HORIZONTAL centres it only when the parent is vertical.
             */
            class TopMarginCenterGravityInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.topMargin = panel.context.dip(5)
                    params.gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            /**
             * Centres the child horizontally and pushes it 8 dp down from the parent's top or from
             * its anchor.
             */
            class CenterHorizontalTopMarginInit(val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params.topMargin = layout.context.dip(8)
                }
            }

            /**
             * Weight 2 shares spare width with weighted siblings; marginEnd is the right side in
             * left-to-right layouts and the left side in right-to-left ones.
             */
            class WeightTwoInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.weight = 2f
                    params.marginEnd = panel.context.dip(8)
                }
            }

            /**
             * Like TopMarginCenterGravityInit but with an 8 dp gap instead of 5 dp.
             */
            class TopMarginGravityInit(val panel: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.topMargin = panel.context.dip(8)
                    params.gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            /**
             * Weight 1 gives this view one share of the spare space, relative to its weighted
             * siblings.
             */
            object WeightOneInit : (LinearLayout.LayoutParams) -> Unit {
                override fun invoke(p1: LinearLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: LinearLayout.LayoutParams) {
                    params.weight = 1f
                }
            }

            /**
             * At density 3.0 this yields 24 px on the start, end and top sides and 6 px at the
             * bottom.
             */
            class FrameMarginsInit(val panel: _FrameLayout) : (FrameLayout.LayoutParams) -> Unit {
                override fun invoke(p1: FrameLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: FrameLayout.LayoutParams) {
                    params.marginEnd = panel.context.dip(8)
                    params.marginStart = panel.context.dip(8)
                    params.topMargin = panel.context.dip(8)
                    params.bottomMargin = panel.context.dip(2)
                }
            }

            /**
             * Centres the child on both axes with a 12 dp start margin.
             */
            class CenteredParamsInit(val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params.marginStart = layout.context.dip(12)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    // This line changes the enclosing RelativeLayout's own gravity, not just this
                    // child's params, so it also affects the container.
                    layout.gravity = Gravity.CENTER
                }
            }

            /**
             * Pins the child to the parent's end edge, vertically centred, with 6 dp of space on
             * each side.
             */
            class EndAlignedParamsInit(val layout: _RelativeLayout) : (RelativeLayout.LayoutParams) -> Unit {
                override fun invoke(p1: RelativeLayout.LayoutParams) {
                    applyLayout(p1)
                }

                private fun applyLayout(params: RelativeLayout.LayoutParams) {
                    params.marginEnd = layout.context.dip(6)
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.marginStart = layout.context.dip(6)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    // Like CenteredParamsInit, this also changes the enclosing layout's gravity,
                    // here to END, as a side effect of building one child's params.
                    layout.gravity = Gravity.END
                }
            }
        }
    }
}
