/*
 * Starts Glide loads bound to the image view's context; loadRound layers placeholder, error image
 * and optional rounding onto one request before into.
 */
package com.jallelin.common.ccc.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideUtils {

    fun load(url: String?, iv: ImageView) {
        // A null or empty URL starts no load and leaves the view as it is.
        if (url.isNullOrEmpty()) return
        Glide.with(iv.context).load(url).into(iv)
    }

    /** Loads [url] with corners of [radius] px; [placeholder] shows while loading and on error. */
    fun loadRound(url: String?, iv: ImageView, radius: Float, placeholder: Drawable?, errorRes: Int) {
        var request = Glide.with(iv.context).load(url).placeholder(placeholder)
        request = if (errorRes != 0) request.error(errorRes) else request.error(placeholder)
        if (radius > 0) request = request.transform(RoundedCorners(radius.toInt()))
        request.into(iv)
    }
}
