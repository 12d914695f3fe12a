package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF

/** Scales source to cover newWidth x newHeight, keeping its aspect ratio, and crops the centre. */
fun scaleCenterCrop(source: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
    val scale = Math.max(newWidth.toFloat() / source.width, newHeight.toFloat() / source.height)
    val scaledWidth = scale * source.width
    val scaledHeight = scale * source.height
    val left = (newWidth - scaledWidth) / 2
    val top = (newHeight - scaledHeight) / 2
    val target = RectF(left, top, left + scaledWidth, top + scaledHeight)
    val dest = Bitmap.createBitmap(newWidth, newHeight, source.config ?: Bitmap.Config.ARGB_8888)
    Canvas(dest).drawBitmap(source, null, target, null)
    return dest
}

/** Decodes the image file at path, subsampled to about width x height. */
fun getScaledBitmap(path: String, width: Int, height: Int): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)
    var sampleSize = 1
    while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
        sampleSize *= 2
    }
    options.inJustDecodeBounds = false
    options.inSampleSize = sampleSize
    return BitmapFactory.decodeFile(path, options)
}
