/*
 * Shows one image full screen: a bare ImageView becomes the content view and is padded for the
 * system bars, then Glide loads the URI from the "path" extra into it.
 */
package com.galberio.faceover.scences.full_image

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galberio.faceover.scences.base.BaseActivity

class FullImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        setContentView(image)
        setupEdgeToEdge(image)
        Glide.with(this).load(Uri.parse(intent.getStringExtra("path").toString())).into(image)
    }
}
