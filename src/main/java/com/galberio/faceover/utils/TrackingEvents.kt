package com.galberio.faceover.utils

import android.util.Log

/** Stand-in for the app's analytics service, which can't be had here: it writes each event to Logcat. */
object TrackingEvents {
    fun photoFinishEvent(action: String) = Log.i("TrackingEvents", "photo_finish: $action")

    fun videoFinishEvent(action: String) = Log.i("TrackingEvents", "video_finish: $action")
}
