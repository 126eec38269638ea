/*
 * WorkManager job that Firebase_Messaging enqueues for data messages. doWork runs on WorkManager's
 * background thread, logs one line and returns success, so WorkManager neither retries the job nor
 * marks it failed.
 */
package com.obrorix.services.Assets;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");

        // Indicate whether the work finished successfully with the Result
        return Result.success();    }
}
