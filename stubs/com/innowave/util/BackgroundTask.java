// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a new thread; onPreExecute runs first on the calling thread and
 * onPostExecute afterwards on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, "BackgroundTask").start();
    }
}
