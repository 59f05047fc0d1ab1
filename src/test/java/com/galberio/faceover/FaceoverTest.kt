/*
 * Robolectric tests drive the saved-image, saved-video and full-image screens and the result
 * gallery adapter through real clicks. A generated PNG serves as the path for both the image and
 * the video. Helpers idle the main looper, poll until Glide has drawn the PNG, and check that a
 * share click logs its tracking event and starts an intent wrapping an ACTION_SEND for that path.
 * The adapter test registers a provider so that one URI reports a video type.
 */
package com.galberio.faceover

import android.app.Activity
import android.content.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.*
import android.widget.ImageView
import androidx.recyclerview.widget.*
import com.galberio.faceover.scences.full_image.FullImageActivity
import com.galberio.faceover.scences.resultgallery.adapter.ResultGalleryAdapter
import com.galberio.faceover.scences.saved.*
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Written once when the file loads: a 4x2 RGB PNG in a temp file, kept as its file: URI string.
 */
private val png = File.createTempFile("img", ".png").also {
    ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", it)
}.toURI().toString()

/**
 * Runs the tasks queued on Robolectric's main looper, such as posted layout passes and Glide's
 * main-thread callbacks.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Glide scales the 4x2 PNG to the view; the square placeholder never has its shape. */
private fun assertShowsPng(image: ImageView) {
    // True only once the drawable is a bitmap exactly twice as wide as it is high.
    val shown = { (image.drawable as? BitmapDrawable)?.bitmap?.run { width == 2 * height } == true }
    // Gives Glide's background decode up to 100 rounds of idle plus 50 ms, about 5 seconds, before
    // the final assert.
    repeat(100) { if (!shown()) idle().also { Thread.sleep(50) } }
    assertTrue(shown())
}

/**
 * performClick runs the view's click listener synchronously on the test thread.
 */
private fun Activity.click(id: Int) = requireViewById<View>(id).performClick()

private fun Activity.assertShared(event: String, type: String): Intent {
    // The share click must leave the last TrackingEvents entry, e.g. "photo_finish: share".
    assertEquals("$event: share", ShadowLog.getLogsForTag("TrackingEvents").last().msg)
    // Pops the intent the click started and expects the send intent nested under EXTRA_INTENT; the
    // !! fails the test if it is absent.
    val share = shadowOf(this).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(Intent.ACTION_SEND, share.action)
    assertEquals(type, share.type)
    // The shared stream must be the same URI the activity was given as "path".
    assertEquals(Uri.parse(png), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    return share
}

@RunWith(RobolectricTestRunner::class)
class SavedActivityTest {
    /**
     * Each test gets a fresh activity that has been created, started and resumed with the PNG as
     * path.
     */
    private val activity = Robolectric.buildActivity(SavedActivity::class.java, Intent().putExtra("path", png)).setup().get()

    @Test
    fun showsTheImageAndBackFinishes() {
        assertShowsPng(activity.requireViewById(R.id.imgResult))
        activity.click(R.id.btnBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareTracksThenSendsTheImage() {
        activity.click(R.id.btnShare)
        activity.assertShared("photo_finish", "image/*")
    }

    @Test
    fun fullImageShowsTheSamePath() {
        activity.click(R.id.btnFullImage)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FullImageActivity::class.java.name, intent.component!!.className)
        val full = Robolectric.buildActivity(FullImageActivity::class.java, intent).setup().get()
        // FullImageActivity's content is a bare ImageView, so it is the first child of
        // android.R.id.content.
        assertShowsPng(full.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView)
    }
}

@RunWith(RobolectricTestRunner::class)
class SavedVideoActivityTest {
    /**
     * The controller is kept so a test can drive the stop and start lifecycle.
     */
    private val controller = Robolectric.buildActivity(SavedVideoActivity::class.java, Intent().putExtra("path", png)).setup()
    private val activity = controller.get()
    /**
     * A getter, so each read returns whichever player is attached now and not one cached before a
     * restart.
     */
    private val player get() = activity.requireViewById<StyledPlayerView>(R.id.playerView).player!!

    private fun assertSound(volume: Float, icon: Int) {
        assertEquals(volume, player.volume, 0f)
        // createdFromResId tells which drawable resource the icon was set from.
        assertEquals(icon, shadowOf(activity.requireViewById<ImageView>(R.id.btnSound).drawable).createdFromResId)
    }

    @Test
    fun playsThePathLoopingAndBackFinishes() {
        // Only the media item's URI is compared, so a PNG serves as the path.
        assertEquals(Uri.parse(png), player.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertTrue(player.playWhenReady)
        activity.click(R.id.btnBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun muteTogglesAndSurvivesStopAndStart() {
        activity.click(R.id.btnSound)
        assertSound(0f, R.drawable.ic_sound_off)
        val muted = player
        // After stop and start the player must be a new instance, yet still muted with volume 0
        // and the off icon.
        controller.stop().start()
        assertNotSame(muted, player)
        assertSound(0f, R.drawable.ic_sound_off)
        activity.click(R.id.btnSound)
        // A second click restores volume 1 and the on icon.
        assertSound(1f, R.drawable.ic_sound_on)
    }

    @Test
    fun shareTracksThenSendsTheVideo() {
        activity.click(R.id.btnShare)
        // Flags must equal exactly the read-URI grant, so no other flag may be set on a video
        // share.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, activity.assertShared("video_finish", "video/*").flags)
    }
}

class VideoProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every URI under this provider reports video/mp4; the other methods do nothing.
     */
    override fun getType(uri: Uri) = "video/mp4"
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ResultGalleryAdapterTest {
    @Test
    fun rowsShowPictureVideoMarkAndDeleteAndCallTheListener() {
        val clicks = mutableListOf<String>()
        Robolectric.setupContentProvider(VideoProvider::class.java, "videos")
        val activity = Robolectric.setupActivity(Activity::class.java)
        // Row 0 is the video URI and row 1 the PNG; with the third argument true, both rows show
        // their delete icon.
        val adapter = ResultGalleryAdapter(activity, arrayListOf("content://videos/1", png), true,
            object : ResultGalleryAdapter.OnItemResultListener {
                override fun onDeleteClick(position: Int) { clicks += "delete $position" }
                override fun onItemVideoClick(position: Int) { clicks += "video $position" }
                override fun onItemImageClick(position: Int) { clicks += "image $position" }
            })
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // Idles first so pending layout completes, then requires both positions bound; !! fails if
        // a row is missing.
        fun rows() = idle().let { (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView } }
        // isShown is true only when the view and all its ancestors are visible.
        fun shown(id: Int) = rows().map { it.requireViewById<View>(id).isShown }
        val (video, image) = rows()
        assertShowsPng(image.requireViewById(R.id.imgGallery))
        assertEquals(listOf(true, false), shown(R.id.imgVideo))
        assertEquals(listOf(true, true), shown(R.id.imgDelete))
        video.performClick()
        image.performClick()
        video.requireViewById<View>(R.id.imgDelete).performClick()
        // A row click reports its position as a video or an image by type, and the delete icon
        // reports its own row.
        assertEquals(listOf("video 0", "image 1", "delete 0"), clicks)
        adapter.isEdit = false
        // Rebinds the rows so the new isEdit value takes effect.
        adapter.notifyDataSetChanged()
        assertEquals(listOf(false, false), shown(R.id.imgDelete))
    }
}
