package com.torravel.health.report.constant

import com.yolanda.foreign.R

/**
 * The fifteen chartable indices. The arrays are read by position: one position gives the same
 * index's type id, indicator code, icon and name. The position order is the one
 * ChartFragment.getMeasuredValue reads (weight, BMI, body fat, subcutaneous fat, visceral fat,
 * water, BMR, muscle rate, body age, protein, skeletal muscle, bone mass, muscle mass, heart rate,
 * heart index). Type ids keep the values ReportTypes gives the same indices.
 */
object IndexConstant {
    const val weightType = 0
    const val bmiType = 1
    const val bodyfatType = 2
    const val waterType = 3
    const val muscleType = 4
    const val bmrType = 5
    const val subfatType = 6
    const val visfatType = 7
    const val bodyAgeType = 8
    const val proteinType = 9
    const val skeletalMuscleType = 10
    const val boneType = 11
    const val muscleMassType = 12
    const val heartRateType = 13
    const val heartIndexType = 14

    val typeIds = arrayOf(weightType, bmiType, bodyfatType, subfatType, visfatType, waterType, bmrType,
            muscleType, bodyAgeType, proteinType, skeletalMuscleType, boneType, muscleMassType,
            heartRateType, heartIndexType)

    /** Indicator codes (the BodyIndicator order numbers: weight 2, BMI 3, ... heart index 16). */
    val typeCodes = arrayOf(2, 3, 4, 5, 6, 7, 12, 8, 13, 11, 9, 10, 14, 15, 16)

    val typeIcons = arrayOf(R.drawable.report_weight, R.drawable.report_bmi, R.drawable.report_bodyfat,
            R.drawable.report_subfat, R.drawable.report_visfat, R.drawable.report_water,
            R.drawable.report_bmr, R.drawable.report_muscle, R.drawable.report_bodyage,
            R.drawable.report_protein, R.drawable.report_skeletal_muscle, R.drawable.report_bone,
            R.drawable.report_muscle_mass, R.drawable.report_heart_rate, R.drawable.report_heart_index)

    val nameArray = arrayOf(R.string.weight, R.string.bmi, R.string.bodyfat, R.string.subfat,
            R.string.visfat, R.string.water, R.string.bmr, R.string.muscle, R.string.bodyage,
            R.string.protein, R.string.sinew, R.string.bone, R.string.muscle_mass,
            R.string.heartRate, R.string.calcHeartIndex)
}
