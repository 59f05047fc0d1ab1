/*
 * Plays a saved video, whose URI string arrives in the "path" extra, on a looping ExoPlayer with a
 * mute toggle and a share button. The player lives only while the activity is started: onStart
 * builds a new one and onStop releases it, so each return to the screen gets a fresh player.
 * mIsMuted outlives those cycles and is applied to every new player, while the sound button
 * changes the current player directly.
 */
package com.galberio.faceover.scences.saved

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galberio.faceover.R
import com.galberio.faceover.databinding.ActivitySavedVideoBinding
import com.galberio.faceover.extensions.showShort
import com.galberio.faceover.scences.base.BaseActivity
import com.galberio.faceover.utils.TrackingEvents
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class SavedVideoActivity : BaseActivity() {
    private lateinit var binding: ActivitySavedVideoBinding
    private var mPath = ""
    /**
     * First assigned in onStart, so any access before then throws for an uninitialized lateinit
     * property.
     */
    private lateinit var player: SimpleExoPlayer
    private var mIsMuted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(binding.rootView)
        initData()
        handleEvents()
    }

    private fun initData() {
        mPath = intent.getStringExtra("path").toString()
    }

    private fun handleEvents() {
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnSound.setOnClickListener {
            // The flag is flipped first so that the icon and volume below match the new state; a
            // volume of 0 mutes and 1 is full.
            mIsMuted = !mIsMuted
            if (mIsMuted) {
                binding.btnSound.setImageResource(R.drawable.ic_sound_off)
                player.volume = 0f
            } else {
                binding.btnSound.setImageResource(R.drawable.ic_sound_on)
                player.volume = 1f
            }
        }

        binding.btnShare.setOnClickListener {
            TrackingEvents.videoFinishEvent("share")
            //Đường dẫn đến file ảnh hoặc video muốn chia sẻ
            val uri = Uri.parse(mPath)
            if (uri != null) {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "video/*"

                // Giới hạn quyền của người nhận tới uri đã tạo
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, "Share video using"))
            } else {
                showShort(this, "Sharing error")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    private fun initializePlayer() {

        player = SimpleExoPlayer.Builder(this).build()

        binding.playerView.player = player

        // Reapplies the mute choice kept from before the last release.
        if (mIsMuted) {
            player.volume = 0f
        } else {
            player.volume = 1f
        }

        val mediaItem = MediaItem.fromUri(Uri.parse(mPath))

        player.setMediaItem(mediaItem)

        // With a single item, repeat-all replays this one video endlessly.
        player.repeatMode = Player.REPEAT_MODE_ALL

        // With playWhenReady set, playback starts by itself once prepare has buffered enough.
        player.playWhenReady = true

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {

            }
        })

        player.prepare()

        player.play()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    /**
     * A released player cannot be reused, which is why onStart builds a new one rather than
     * resuming this instance.
     */
    private fun releasePlayer() {
        player.release()
    }

}
