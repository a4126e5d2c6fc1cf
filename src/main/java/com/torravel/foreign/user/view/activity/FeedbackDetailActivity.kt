/*
 * Shows one feedback message with its time, text and attached pictures, and tapping a picture
 * opens a full-size viewer. initView takes the message from a parcelable FeedbackItem or, when
 * that is absent, from separate content, time and id extras, then builds the layout and assigns
 * imageGridLayout. initData depends on that assignment. It passes a non-zero id to
 * userDeletePresenter.deleteUser and shows the image grid only when images were found.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.system.model.FeedbackItem
import com.torravel.foreign.system.view.widget.PhotoViewActivity
import com.torravel.foreign.user.presenter.UserDeletePresenter
import com.torravel.foreign.user.presenter.UserDeleteView
import com.torravel.health.base.BaseActivity
import com.torravel.health.style.titleBar
import com.torravel.health.model.image.ImageData
import com.torravel.health.photogrid.ImageGridView
import com.yolanda.foreign.R
import org.jetbrains.anko.*

class FeedbackDetailActivity : BaseActivity(), UserDeleteView {


    companion object {

        /**
         * Intent key for the parcelable FeedbackItem; when it is present, the separate message
         * extras are not read.
         */
        const val KEY_FEEDBACK_MODEL = "key_feedback_model"

        fun newIntent(context: Context, model: FeedbackItem): Intent {
            return Intent(context, FeedbackDetailActivity::class.java).putExtra(
                KEY_FEEDBACK_MODEL,
                model
            )
        }
    }

    lateinit var imageGridLayout: ImageGridView

    // Stays 0 when the message comes from a FeedbackItem, so initData skips deleteUser; a
    // message_id extra of 42 leads to deleteUser(42).
    private var messageId = 0L

    private var content = ""

    private var time = ""

    // Only a FeedbackItem fills this, so when the message comes from the separate extras the grid
    // stays hidden.
    private var imageData: List<ImageData> = arrayListOf()

    val userDeletePresenter: UserDeletePresenter = UserDeletePresenter(this)

    // Exposes the delete presenter as the presenter that the base activity works with.
    override val presenter: BasePresenter<*>
        get() = userDeletePresenter

    override fun initView() {
        intent.apply {
            val model = getParcelableExtra<FeedbackItem>(KEY_FEEDBACK_MODEL)
            if(model != null){
                content = model.content
                time = model.formatCreatedTime(this@FeedbackDetailActivity)
                imageData = model.toImageItems()
                messageId = 0
            }else if (this != null) {
                // A missing string extra falls back to empty text rather than null.
                content = getStringExtra("message_content") ?: ""
                time = getStringExtra("message_time") ?: ""
                messageId = getLongExtra("message_id", 0)
            }
        }

        verticalLayout{
            setBackgroundColor(Color.WHITE)
            titleBar {
                setTitle(getString(R.string.feedback_message_detail))
                setBackClickAction {
                   finish()
                }
            }
                .lparams(matchParent, dip(45))

            scrollView {
                verticalLayout {

                    textView {
                        text = time
                        textColor = Color.parseColor("#999999")
                    }.lparams{
                        topMargin =  dip(20)
                        marginStart = dip(20)
                    }

                    textView {
                        text = content
                        textSize = 16f
                        setLineSpacing(1.2f, 1.2f)
                    }.lparams{
                        topMargin =  dip(10)
                        marginStart = dip(20)
                        marginEnd = dip(20)
                    }

                    // Assigned here during initView and read later in initData, so initData must
                    // not run before the layout is built.
                    imageGridLayout = ImageGridView(context).lparams(matchParent, wrapContent).apply {
                        topPadding = dip(10)
                        // Each image must have an enlarge value, because the list passed to the
                        // viewer asserts it is non-null; the tapped position and the views go with
                        // it, so the viewer opens on that picture.
                        onItemClickListener = { _, imageList, viewList, position ->
                            context.startActivity(PhotoViewActivity.newIntent(context, imageList.map {
                                it.enlarge!!
                            }, viewList, position))
                        }
                    }.lparams {
                        topMargin = dip(8)
                    }
                    addView(imageGridLayout)

                    // The weighted empty space takes up whatever height is left below the
                    // pictures.
                    space().lparams(width = matchParent, height = 0){
                        weight= 1F
                    }


                }.lparams(matchParent, matchParent)
            }.lparams(matchParent , matchParent)
        }
    }

    override fun initData() {
        // Zero means no id came with the intent, so deleteUser is not called.
        if (messageId != 0L) {
            userDeletePresenter.deleteUser(messageId)
        }
        if(imageData.isNotEmpty()){
            imageGridLayout.visibility = View.VISIBLE
            imageGridLayout.setData(imageData)
        }else{
            imageGridLayout.visibility =  View.GONE
        }

    }

}
