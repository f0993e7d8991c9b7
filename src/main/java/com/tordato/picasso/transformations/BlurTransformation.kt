package com.tordato.picasso.transformations

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Scales the image to the target size (kept as it is while either side is not yet known) and
 * blurs it with a box blur run twice, horizontally then vertically.
 */
class BlurTransformation(
    private val targetWidth: Int,
    private val targetHeight: Int,
    private val radius: Int = 16
) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val scaled = if (targetWidth > 0 && targetHeight > 0) {
            Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
        } else source
        val w = scaled.width
        val h = scaled.height
        val pixels = IntArray(w * h)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(2) {
            blurLines(pixels, w, h, 1, w)
            blurLines(pixels, h, w, w, 1)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        if (scaled !== source) scaled.recycle()
        source.recycle()
        return out
    }

    /** Averages each pixel with its neighbours within [radius] along lines of [length] pixels. */
    private fun blurLines(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun key(): String = "blur(${targetWidth}x$targetHeight,r=$radius)"
}
