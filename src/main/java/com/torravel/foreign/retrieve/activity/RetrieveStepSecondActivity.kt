/*
 * Second retrieval step: collects gender, birthday and height and sends them to the presenter as
 * step 1, then opens step three on success. Gender is kept as the selected state of two image
 * views, the birthday as the text of its TextView, and the height as a centimetre string in a
 * private field set by the height picker. Both picker dialogs are built on first use and reused,
 * and the same values are saved to persistent preferences just before each request.
 */
package com.torravel.foreign.retrieve.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.foreign.res.ViewIds
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.datapicker.DatePickerDialog
import com.torravel.foreign.other.widget.datapicker.HeightPickerDialog
import com.torravel.foreign.retrieve.presenter.RetrieveData
import com.torravel.foreign.retrieve.presenter.RetrievePresenter
import com.torravel.foreign.retrieve.presenter.RetrieveView
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R
import org.jetbrains.anko.textColor
import java.util.Date

class RetrieveStepSecondActivity : CachedViewBase(), View.OnClickListener, RetrieveView {


    /**
     * Called by the presenter when the server returns status 20000 for step 1.
     */
    override fun onRetrieveSuccess() {
        startActivityForResult2(RetrieveStepThirdActivity.getCallIntent(this))

    }

    /**
     * Built lazily in onClick and kept for reuse, so theme and unit are fixed at first build.
     */
    private var birthdayDialog: Dialog? = null
    private var heightDialog: Dialog? = null

    private var birthdayPicker = DatePickerDialog.Builder()
    private val heightPicker = HeightPickerDialog.Builder()

    private val presenter = RetrievePresenter(this)
    /**
     * Fetched when the activity is constructed, so AppConfig must already exist by then.
     */
    private val preferenceManager = AppConfig.getExistingInstance()

    /**
     * Height in whole centimetres as text; stays empty until the picker reports a value, which
     * blocks submission.
     */
    private var height = ""

    override fun getLayoutId(): Int = R.layout.retrieve_step2_activity

    override fun initData() {
        findViewById<Button>(ViewIds.retrieve_step2_btn)!!.background = DrawableUtils.createButtonBackground(getSavedVersion())

    }

    override fun initView() {
        titleBar!!.title = getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_second)
        findViewById<LinearLayout>(ViewIds.step2_manLay)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.step2_womanLay)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.birthday_tv)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.heightEt)!!.setOnClickListener(this)
        findViewById<Button>(ViewIds.retrieve_step2_btn)!!.setOnClickListener(this)

        birthdayPicker.setOnDateSetListener(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(date: Date) {
                findViewById<TextView>(ViewIds.birthday_tv)!!.text = DateUtils.formatDate(date)
            }
        })

        heightPicker.setOnHeightSetListener(object : HeightPickerDialog.OnHeightSetListener {
            override fun onHeightSet(feetOrCm: Int, inches: Int) {
                // values above 11 are centimetres, otherwise feet and inches
                if (feetOrCm > 11) {
                    // Example: a reading of 170 shows 170cm and stores height 170.
                    findViewById<TextView>(ViewIds.heightEt)!!.text = feetOrCm.toString() + "cm"
                    setHeight(feetOrCm.toString())
                } else {
                    findViewById<TextView>(ViewIds.heightEt)!!.text = feetOrCm.toString() + "\'" + inches + "\""
                    // Feet and inches are converted to centimetres and truncated by toInt, so a
                    // result of 177.8 becomes 177; the label keeps the feet-inch form such as
                    // 5'10".
                    setHeight(("" + WeightConverter.feetInchesToCm(feetOrCm, inches).toInt()))
                }

            }
        })
        // Man is selected by default, so the gender sent is 1 unless the user picks woman.
        selectGender(true)
    }


    fun setHeight(height: String) {
        this.height = height

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.birthday_tv) {
            // The dialog is created once; later clicks show the same instance.
            if (birthdayDialog == null) {
                birthdayDialog = birthdayPicker.setContext(this).setThemeColor(getSavedVersion()).build()
            }
            birthdayDialog!!.show()
        } else if (id == R.id.retrieve_step2_btn) {
            val birthday = findViewById<TextView>(ViewIds.birthday_tv)!!.text.toString()
            // Gender is derived from the man image's selected flag: 1 when selected, otherwise 0.
            val sex = if (findViewById<ImageView>(ViewIds.step2_man_iv)!!.isSelected) "1" else "0"
            // Birthday is checked from the label text, height from the stored field; only the
            // first empty one is reported.
            if (TextUtils.isEmpty(birthday)) {
                ToastUtil.show(ctx, getString(R.string.RegisterViewController_birthdayIsEmpty))
            } else if (TextUtils.isEmpty(height)) {
                ToastUtil.show(ctx, getString(R.string.RegisterViewController_heightIsEmpty))
            } else {
                val values = listOf(
                        RetrieveData("gender", sex),
                        RetrieveData("birthday", birthday),
                        RetrieveData("height", height)
                )
                // Values are written to preferences before the request, so they persist even when
                // the request fails.
                preferenceManager.editPersistent().putString("KEY_USER_GENDER",sex).putString("KEY_USER_BIRTHDAY",birthday).putString("KEY_USER_HEIGHT",height).apply()
                presenter.retrieveData(1, values)
            }

        } else if (id == R.id.step2_manLay) {
            selectGender(true)
        } else if (id == R.id.step2_womanLay) {
            selectGender(false)
        } else if (id == R.id.heightEt) {
            // The unit is read on every click, defaulting to inch, but only the first build passes
            // it to the dialog.
            val unit = preferenceManager.getString("unit_height", "inch", true)
            if (heightDialog == null) {
                heightDialog = heightPicker.setUnit(unit).setThemeColor(getSavedVersion()).setContext(this).build()
            }
            heightDialog!!.show()
        } else {
            Logger.debug("StepSecond", "null")

        }
    }

    /**
     * 选男、女
     *
     * @param man true：男
     */
    fun selectGender(man: Boolean) {
        // Text colour and image selection change in pairs so exactly one image is selected, which
        // onClick reads to derive the gender.
        if (man) {
            findViewById<TextView>(ViewIds.step2_man_tv)!!.textColor = resources.getColor(R.color.sex_blue_man)
            findViewById<TextView>(ViewIds.step2_woman_tv)!!.textColor = resources.getColor(R.color.color_gray_999999)
            findViewById<ImageView>(ViewIds.step2_man_iv)!!.isSelected = true
            findViewById<ImageView>(ViewIds.step2_woman_iv)!!.isSelected = false
        } else {
            findViewById<TextView>(ViewIds.step2_man_tv)!!.textColor = resources.getColor(R.color.color_gray_999999)
            findViewById<TextView>(ViewIds.step2_woman_tv)!!.textColor = resources.getColor(R.color.sex_blue_woman)
            findViewById<ImageView>(ViewIds.step2_man_iv)!!.isSelected = false
            findViewById<ImageView>(ViewIds.step2_woman_iv)!!.isSelected = true
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, RetrieveStepSecondActivity::class.java)
            return intent
        }
    }

    override val ctx: Context get() = getHostContext()

    override fun startActivity2(intent: Intent) {
    }

}
