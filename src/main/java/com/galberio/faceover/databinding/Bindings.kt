/*
 * Wraps three inflated layouts: the saved-image screen, the saved-video screen and one
 * result-gallery row. Each constructor looks up the child views by id once and exposes them as
 * typed fields. The inflate companions inflate the layout and hand the root to that constructor.
 * requireViewById throws when an id is absent, so a layout missing a view fails at construction
 * rather than at first use.
 */
package com.galberio.faceover.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galberio.faceover.R
import com.google.android.exoplayer2.ui.StyledPlayerView

class ActivitySavedBinding(val root: View) {
    val rootView: View = root.requireViewById(R.id.rootView)
    val imgResult: ImageView = root.requireViewById(R.id.imgResult)
    val btnBack: View = root.requireViewById(R.id.btnBack)
    val btnShare: View = root.requireViewById(R.id.btnShare)
    val btnFullImage: View = root.requireViewById(R.id.btnFullImage)

    companion object {
        // Inflates with a null parent, so the root is not attached and its layout params are not
        // resolved against any container.
        fun inflate(inflater: LayoutInflater) = ActivitySavedBinding(inflater.inflate(R.layout.activity_saved, null))
    }
}

class ActivitySavedVideoBinding(val root: View) {
    val rootView: View = root.requireViewById(R.id.rootView)
    val playerView: StyledPlayerView = root.requireViewById(R.id.playerView)
    val btnBack: View = root.requireViewById(R.id.btnBack)
    val btnSound: ImageView = root.requireViewById(R.id.btnSound)
    val btnShare: View = root.requireViewById(R.id.btnShare)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySavedVideoBinding(inflater.inflate(R.layout.activity_saved_video, null))
    }
}

class LayoutItemResultGalleryBinding(val root: View) {
    val imgGallery: ImageView = root.requireViewById(R.id.imgGallery)
    val imgVideo: View = root.requireViewById(R.id.imgVideo)
    val imgDelete: View = root.requireViewById(R.id.imgDelete)

    companion object {
        // Passes parent and attachToParent straight to the inflater; with false the row comes back
        // unattached, as RecyclerView needs for view holders.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            LayoutItemResultGalleryBinding(inflater.inflate(R.layout.layout_item_result_gallery, parent, attachToParent))
    }
}
