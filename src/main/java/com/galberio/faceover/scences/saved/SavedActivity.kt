/*
 * Shows one saved image, whose URI string arrives in the "path" extra, and lets the user share it
 * or open it full screen. onCreate stores the path in mPath and loads it, and the click handlers
 * read mPath later, when tapped.
 */
package com.galberio.faceover.scences.saved

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galberio.faceover.R
import com.galberio.faceover.databinding.ActivitySavedBinding
import com.galberio.faceover.extensions.showShort
import com.galberio.faceover.scences.base.BaseActivity
import com.galberio.faceover.scences.full_image.FullImageActivity
import com.galberio.faceover.utils.TrackingEvents

class SavedActivity : BaseActivity() {
    private lateinit var binding: ActivitySavedBinding
    private var mPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(binding.rootView)
        initData()
        handleEvents()
    }

    private fun initData() {
        // If the extra is missing, getStringExtra gives null and toString turns it into the text
        // "null", which is then parsed as the URI.
        mPath = intent.getStringExtra("path").toString()
        Glide.with(this).load(
            Uri.parse(
                mPath
            )
        ).placeholder(R.drawable.ic_loading_image)
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(
                binding.imgResult
            )
    }

    private fun handleEvents() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnShare.setOnClickListener {
            TrackingEvents.photoFinishEvent("share")
            val uri = Uri.parse(mPath)
            if (uri != null) {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/*"
                share.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(share, "Share photos using"))
            } else {
                showShort(this, "Sharing error")
            }
        }
        // Passes on the same path under the same key this activity reads.
        binding.btnFullImage.setOnClickListener {
            val intent = Intent(this, FullImageActivity::class.java)
            intent.putExtra("path", mPath)
            startActivity(intent)
        }
    }
}
