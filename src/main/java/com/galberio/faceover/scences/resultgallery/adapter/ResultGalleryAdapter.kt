/*
 * Shows saved media as a list of thumbnails built from URI strings, marking videos and passing
 * taps back to the caller. For each row the path is parsed as a Uri, and Glide loads it into the
 * image view. The MIME type reported by the ContentResolver decides whether the video badge shows
 * and which listener callback a tap fires. The isEdit flag shows or hides every row's delete
 * button, and rows read gallerys and isEdit only when bound, so a caller that changes either must
 * notify the adapter.
 */
package com.galberio.faceover.scences.resultgallery.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galberio.faceover.databinding.LayoutItemResultGalleryBinding
import com.galberio.faceover.extensions.gone
import com.galberio.faceover.extensions.visible

class ResultGalleryAdapter(
    val context: Context,
    var gallerys: ArrayList<String>,
    var isEdit: Boolean,
    val onItemResultListener: OnItemResultListener
) :
    RecyclerView.Adapter<ResultGalleryAdapter.MyViewHolder>() {

    inner class MyViewHolder(var binding: LayoutItemResultGalleryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = LayoutItemResultGalleryBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int = gallerys.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val binding = holder.binding
        val path = gallerys[position]

        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (isEdit) {
            binding.imgDelete.visible()
        } else {
            binding.imgDelete.gone()
        }

        Glide.with(context)
            .load(Uri.parse(path))
            .into(binding.imgGallery)

        // The listener captures the position of this bind, which the caller maps onto its own
        // list.
        binding.imgDelete.setOnClickListener {
            onItemResultListener.onDeleteClick(position)
        }

        // getType returns null when the provider cannot tell the type; a null or non-video type
        // such as image/jpeg falls to the image branch, while video/mp4 shows the badge.
        val type = context.contentResolver.getType(Uri.parse(path))

        if (type?.startsWith("video") == true) {
            binding.imgVideo.visible()
            binding.root.setOnClickListener {
                onItemResultListener.onItemVideoClick(position)
            }
        } else {
            binding.imgVideo.gone()
            binding.root.setOnClickListener {
                onItemResultListener.onItemImageClick(position)
            }
        }
    }

    interface OnItemResultListener {
        fun onDeleteClick(position: Int)
        fun onItemVideoClick(position: Int)
        fun onItemImageClick(position: Int)
    }
}
