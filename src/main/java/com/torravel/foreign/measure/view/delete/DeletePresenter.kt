/*
 * Joins the measureId values of a list of UnknownData selections into one comma-separated string
 * and sends it to MeasuredDataRepository, either to assign the records to a user or to delete
 * them. Each request subscribes a ProgressSubscriber built with the view. On a value, the
 * subscriber logs and calls DeleteView.onAssignSuccess or onDeleteSuccess. On error, it runs the
 * base handling and then logs. The presenter keeps no state between calls.
 */
package com.torravel.foreign.measure.view.delete

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.measure.unknown.UnknownData
import com.torravel.health.base.ProgressSubscriber

class DeletePresenter : BasePresenter<DeleteView>{

    constructor(view:DeleteView) : super(view)

    override fun onCreate() {

    }


    /**
     * Builds the ids string from every item and passes it with userId to assignInvalidData; for
     * example, measureIds 5, 7 and 9 give "5,7,9".
     */
    fun assignRecords(deleteList: List<UnknownData>, userId:Long) {


        var ids=""

        // The first id is read before any size check, so an empty list throws
        // IndexOutOfBoundsException.
        deleteList[0].run {
            ids+=measureId.toString()
        }

        if (deleteList.size<=1){
            MeasuredDataRepository.assignInvalidData(ids, userId).subscribe(object : ProgressSubscriber<Int>(view) {
                override fun onNext(t: Int) {
                    Logger.debug("he",ids+"数据成功分配"+userId)
                    this@DeletePresenter.view.onAssignSuccess()
                }

                override fun onError(e: Throwable) {
                    // The base error handling runs before the failure is logged.
                    super.onError(e)
                    Logger.debug("he",ids+"分配失败"+userId)
                }
            })
        }else {
            var i=0

            // The counter skips index 0, whose id is already in ids, so each later id is added
            // with a leading comma.
            deleteList.forEach {
                if (i!=0){
                    ids +="," +it.measureId.toString()
                }
                i++
            }

            MeasuredDataRepository.assignInvalidData(ids, userId).subscribe(object : ProgressSubscriber<Int>(view) {
                override fun onNext(t: Int) {
                    Logger.debug("he",ids+"数据成功分配"+userId)
                    this@DeletePresenter.view.onAssignSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.debug("he",ids+"分配失败"+userId)
                }
            })



        }


    }


    /**
     * Joins the ids the same way as assignRecords, but calls deleteInvalidData and reports through
     * onDeleteSuccess.
     */
    fun deleteRecords(deleteList: List<UnknownData>) {

        var ids=""

        deleteList[0].run {
            ids+=measureId.toString()
        }

        if (deleteList.size<=1){
            MeasuredDataRepository.deleteInvalidData(ids).subscribe(object : ProgressSubscriber<Int>(view) {
                override fun onNext(t: Int) {
                    Logger.debug("he",ids+"数据成功删除")
                    this@DeletePresenter.view.onDeleteSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.debug("he",ids+"删除失败")
                }
            })
        }else {
            var i=0

            deleteList.forEach {
                if (i!=0){
                    ids +="," +it.measureId.toString()
                }
                i++
            }

            MeasuredDataRepository.deleteInvalidData(ids).subscribe(object : ProgressSubscriber<Int>(view) {
                override fun onNext(t: Int) {
                    Logger.debug("he",ids+"数据成功删除")
                    this@DeletePresenter.view.onDeleteSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.debug("he",ids+"删除失败")
                }
            })

        }





    }





}
