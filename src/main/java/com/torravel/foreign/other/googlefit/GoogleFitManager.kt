/*
 * Connects a shared Google Fit history client with the activity and body read-write scopes,
 * reports whether the connection worked, and writes one weight reading to the Fitness History API.
 * buildFitnessClient creates the client and passes it to connect. connect runs awaitConnection on
 * an AsyncTask, so blockingConnect waits up to 15 seconds off the main thread. On success, the
 * client's GoogleFitConnectionCallbacks report the state and, when asked, call insertDataSet.
 * Results reach callers through sendState, either as a Handler message or as a local broadcast.
 * client and activity are shared by every method, and buildFitnessClient, connect and insertWeight
 * set activity before any later step reads it.
 */
package com.torravel.foreign.other.googlefit

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.system.view.activity.GoogleFitActivity
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object GoogleFitManager {
    /**
     * Null until buildFitnessClient runs, and null again after disconnect or a rebuild in
     * insertWeight; only this object assigns it.
     */
    var client: GoogleApiClient? = null
        private set
    /**
     * Holds the latest context passed in. It serves as the broadcast context in sendState and as
     * the package name of the weight data source, so reading it before any build, connect or
     * insertWeight call throws.
     */
    lateinit var activity: FragmentActivity

    /**
     * Builds a [GoogleApiClient] for the Fitness APIs with the activity and body write scopes,
     * then starts connecting it.
     */
    fun buildFitnessClient(context: FragmentActivity, weight: Float, isInsertion: Boolean, handler: Handler? = null) {
        // Set first because the failure listener below is given this field, and later reports and
        // data sources read it.
        activity = context
        Logger.debug("GoogleFit", "buildFitnessClient")
        client = GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                .addScope(Scope(Scopes.FITNESS_BODY_READ_WRITE))
                .addConnectionCallbacks(GoogleFitConnectionCallbacks(handler, isInsertion, weight))
                .addOnConnectionFailedListener(GoogleFitConnectionFailedListener(activity, handler))
                .build()
        // All connecting goes through connect, which starts nothing when client is null or
        // client!!.isConnected is true.
        connect(context, handler, weight, isInsertion)
    }

    /**
     * With a handler, only RESULT_SUCCEEDED or RESULT_FAILED is sent and msg is dropped. Without
     * one, a local broadcast on ACTION_EXTRA carries the outcome in SWITCH_EXTRA and msg in
     * MESSAGE_EXTRA.
     */
    fun sendState(success: Boolean, handler: Handler?, msg: String = "") {
        if (success) {
            if (handler != null) handler?.sendEmptyMessage(GoogleFitActivity.RESULT_SUCCEEDED) else LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(GoogleFitActivity.ACTION_EXTRA)
                    .putExtra(GoogleFitActivity.SWITCH_EXTRA, true)
                    .putExtra(GoogleFitActivity.MESSAGE_EXTRA, msg))
        } else {
            if (handler != null) handler?.sendEmptyMessage(GoogleFitActivity.RESULT_FAILED) else LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(GoogleFitActivity.ACTION_EXTRA)
                    .putExtra(GoogleFitActivity.SWITCH_EXTRA, false)
                    .putExtra(GoogleFitActivity.MESSAGE_EXTRA, msg))
        }
    }

    /**
     * Handles failures reported asynchronously for the client built in buildFitnessClient; a
     * resolution returns its result to activity under REQUEST_CODE_GOOGLE_FIT.
     */
    private class GoogleFitConnectionFailedListener(private val activity: FragmentActivity, private val handler: Handler?) : GoogleApiClient.OnConnectionFailedListener {
        /**
         * Starts the resolution when the failure has one, otherwise reports the failure.
         */
        override fun onConnectionFailed(result: ConnectionResult) {
            if (result.hasResolution()) {
                result.startResolutionForResult(activity, GoogleFitActivity.REQUEST_CODE_GOOGLE_FIT)
            } else {
                // errorMessage may be null, so a fixed text replaces it in the report.
                sendState(false, handler, result.errorMessage ?: "Google Play services connection failed.")
                Logger.logFitbit("GoogleFit", "Google Play services connection failed." + result.errorMessage)
            }
        }
    }

    /**
     * weight and insertOnConnect are fixed when the client is built, so inserting a different
     * weight later needs either a connected client or a new build, which insertWeight chooses
     * between.
     */
    class GoogleFitConnectionCallbacks(private val handler: Handler?, private val insertOnConnect: Boolean, private val weight: Float) : GoogleApiClient.ConnectionCallbacks {
        /**
         * Reports success and inserts the weight if requested.
         */
        override fun onConnected(connectionHint: Bundle?) {
            Logger.debug("GoogleFit", "Connected!!!")
            // Success is reported before the insert starts, so it confirms the connection and not
            // the saved weight; the insert outcome is only logged by InsertResultCallback.
            sendState(true, handler)
            if (insertOnConnect) {
                Logger.debug("GoogleFit", "onConnected--weight:$weight")
                insertDataSet(weight)
            }
        }

        /**
         * Reports a lost network connection; a service disconnect is only logged.
         */
        override fun onConnectionSuspended(cause: Int) {
            // Causes other than these two produce neither a report nor a log entry.
            if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                sendState(false, handler, "Connection lost.Cause: Network Lost.")
                Logger.logFitbit("GoogleFit", "Connection lost.Cause: Network Lost.")
            } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                Logger.logFitbit("GoogleFit", "Connection lost.  Reason: Service Disconnected")
            }
        }
    }

    /**
     * The defaults mean no insert is requested. activity is updated even when nothing is started,
     * so later broadcasts use the newest context.
     */
    fun connect(context: FragmentActivity, handler: Handler?, weight: Float = 0f, isInsertion: Boolean = false) {
        activity = context
        if (client == null || client!!.isConnected) return
        // Any insert after this connection comes from the callbacks attached at build time, not
        // from the weight passed here.
        MyAsyncTask(handler, weight, isInsertion, context).execute()
    }

    // Waits for the blocking connection off the main thread.
    private class MyAsyncTask(private val handler: Handler?, private val weight: Float, private val insertOnConnect: Boolean, private val activity: FragmentActivity) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            awaitConnection(handler, weight, insertOnConnect, activity)
            return null
        }
    }

    fun disconnect() {
        // A client that is still connecting is disconnected as well, then cleared.
        if (client == null) return
        client?.disconnect()
        client = null
    }

    /**
     * With a connected client, the weight is inserted at once. Otherwise any old client is dropped
     * and a new one is built whose callbacks insert the weight after connecting. For example,
     * after disconnect, insertWeight(70f, a) rebuilds with isInsertion true and no handler, so the
     * outcome goes out as a broadcast.
     */
    fun insertWeight(weight: Float, context: FragmentActivity) {
        if (client == null || !client!!.isConnected) {
            client?.disconnect()
            client = null
            Logger.debug("GoogleFit", "Google Play services reconnection.--weight: $weight")
            buildFitnessClient(context, weight, true)
            return
        }
        activity = context
        Logger.debug("GoogleFit", "insertData--weight:$weight")
        insertDataSet(weight)
    }

    /**
     * Runs on the AsyncTask worker thread. A failure that has a resolution starts it on activity.
     * Other failures are logged and reported, except SERVICE_MISSING, which is only logged.
     */
    private fun awaitConnection(handler: Handler?, weight: Float, insertOnConnect: Boolean, activity: FragmentActivity) {
        if (client == null) {
            // client can be cleared by disconnect or insertWeight after connect checked it and
            // before this background run.
            sendState(false, handler, "Connection lost.  Reason: mClient null")
            return
        }
        val connectionResult = client?.blockingConnect(15, TimeUnit.SECONDS)
        if (connectionResult!!.isSuccess) {
            // Success is reported and the weight is inserted by the client's
            // ConnectionCallbacks.onConnected, built with it.
            Logger.debug("GoogleFit", "onConnected--weight:$weight")
        } else {
            if (connectionResult.hasResolution()) {
                // Show the dialog as requested by the call above
                connectionResult.startResolutionForResult(activity, GoogleFitActivity.REQUEST_CODE_GOOGLE_FIT)
            } else {
                Logger.logFitbit("GoogleFit", "Google Play services connection failed." + connectionResult.toString())
                if (connectionResult.errorCode != ConnectionResult.SERVICE_MISSING) sendState(false, handler, connectionResult.errorMessage ?: "Connection lost.  Reason: Service Disconnected")
            }
        }
    }

    /**
     * Expects client to be built. The insert completes asynchronously, and its outcome goes only
     * to InsertResultCallback's log, never to sendState.
     */
    fun insertDataSet(weight: Float) {
        val dataSet = buildDataSet(weight)
        Logger.debug("GoogleFit", "Inserting the dataset in the History API.")
        val insertStatus = Fitness.HistoryApi.insertData(client, dataSet)
        insertStatus.setResultCallback(InsertResultCallback<Status>(weight))
    }


    /**
     * Creates a [DataSet] holding one weight point that spans the last hour.
     */
    private fun buildDataSet(weight: Float): DataSet {
        // Create the data source and the dataset.
        val now = Calendar.getInstance()
        now.time = Date()
        val weightTime = now.timeInMillis
        // The point covers the hour ending now: a call at 10:30 gives an interval from 09:30 to
        // 10:30 in milliseconds.
        now.add(Calendar.HOUR_OF_DAY, -1)
        val hourAgo = now.timeInMillis
        val dataSource = DataSource.Builder().apply {
            // Uses the shared activity, so it must already be set; the raw stream named weight
            // belongs to its package.
            setAppPackageName(activity)
            setDataType(DataType.TYPE_WEIGHT)
            setType(DataSource.TYPE_RAW)
            setStreamName("weight")
        }.build()

        return DataSet.create(dataSource).apply {
            val point = createDataPoint().setTimeInterval(hourAgo, weightTime, TimeUnit.MILLISECONDS)
            point.getValue(Field.FIELD_WEIGHT).setFloat(weight)
            add(point)
        }

    }

    private class InsertResultCallback<in R : Result>(private val weight: Float) : ResultCallback<Status> {
        override fun onResult(status: Status) {
            if (!status.isSuccess) {
                Logger.logFitbit("GoogleFit", "There was a problem inserting the dataset.weight:$weight" + status.toString())
                return
            }

            Logger.debug("GoogleFit", "Data insert was successful!--weight:$weight")
        }
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the platform error dialog when
     * isShowDialog is true and still returns false; any other error returns false with no dialog.
     */
    fun isPlayServicesAvailable(activity: Activity, isShowDialog: Boolean): Boolean {
        val instance = GoogleApiAvailability.getInstance()
        val errorCode = instance.isGooglePlayServicesAvailable(activity)
        if (errorCode == ConnectionResult.SUCCESS) {
            return true
        } else if (instance.isUserResolvableError(errorCode)) {
            if (isShowDialog) {
                instance.getErrorDialog(activity, errorCode, 2404).show()
            }
        }
        return false
    }
}
