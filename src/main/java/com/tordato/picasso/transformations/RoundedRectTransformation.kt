/*
 * Draws the source through a clamping bitmap shader into a same-sized ARGB_8888 bitmap as a round
 * rectangle, so pixels outside the corners stay transparent. It then recycles the source and
 * returns the new bitmap.
 */
package com.tordato.picasso.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Clips the image to a rectangle with corners of the given radius, in pixels. */
class RoundedRectTransformation(private val cornerRadius: Float) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(out).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            cornerRadius, cornerRadius, paint)
        // The source is recycled because a new bitmap is returned, and it must not be used after
        // transform.
        source.recycle()
        return out
    }

    override fun key(): String = "rounded($cornerRadius)"
}
