/*
 * Describes each report type through four parallel arrays, where one position across typeIds,
 * typeCodes, typeIcons and typeNames gives a single type's id, code, icon and name label.
 */
package com.torravel.health.report

import com.yolanda.foreign.R

class ReportTypes {

    companion object {
        private val weightIndex = 12
        private val bmiIndex = 11
        private val bodyfatIndex = 10
        private val heartIndex = 9
        private val waterIndex = 8
        private val bmrIndex = 7
        private val muscleIndex = 6

        val weightType = 0
        val bmiType = 1
        val bodyfatType = 2
        val heartRateType = 13 //心跳。
        val calcHeartIndexType = 14 // 心脏指数。
        val waterType = 3
        val muscleType = 4
        val bmrType = 5

        /**
         * This order fixes the order of all four arrays, and the ids are not sorted: position 3
         * holds heartRateType 13, which pairs with code 15 and R.string.heartRate. A new type must
         * go at the same position in every array.
         */
        val typeIds = arrayOf(weightType, bmiType, bodyfatType, heartRateType, calcHeartIndexType, waterType, muscleType, bmrType)
        val typeCodes = arrayOf(2, 3, 4, 15, 16, 7, 8, 12)
        val typeIcons = arrayOf(R.drawable.report_weight, R.drawable.report_bmi, R.drawable.report_bodyfat,
                R.drawable.report_bodyfat, R.drawable.report_water, R.drawable.report_water,
                R.drawable.report_muscle, R.drawable.report_bmr)
        val typeNames = arrayOf(R.string.weight, R.string.bmi, R.string.bodyfat,
                R.string.heartRate, R.string.calcHeartIndex, R.string.water,
                R.string.muscle, R.string.bmr)
    }
}
