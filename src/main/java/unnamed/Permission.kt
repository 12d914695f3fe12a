/*
 * Runtime-permission support for picture screens. requestAppPermissions either reports success at
 * once through onPermissionsGranted or asks the system. The system's answer arrives in
 * onRequestPermissionsResult and becomes the same callback or a refusal toast.
 * checkPermissionOfImage is a one-shot check for camera and storage.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Base of the screens that take pictures: asks for the permissions they need and calls
 * onPermissionsGranted once all are held.
 */
abstract class Permission : AppCompatActivity() {

    /**
     * Zero until requestAppPermissions first runs; while zero, a refusal shows no toast.
     */
    private var messageId = 0

    abstract fun onPermissionsGranted(requestCode: Int)

    fun requestAppPermissions(requestedPermissions: Array<String>, stringId: Int, requestCode: Int) {
        messageId = stringId
        val missing = missingPermissions(this, requestedPermissions)
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode)
            return
        }
        // The rationale toast appears only when at least one missing permission was refused
        // before; the request is sent either way.
        if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
            toast("${getString(stringId)} needs these permissions to add pictures")
        }
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array counts as a refusal, and every entry must be granted, so one
        // denial out of two fails the whole request.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionsGranted(requestCode)
        } else if (messageId != 0) {
            toast("${getString(messageId)} was not given the permissions it needs")
        }
    }
}

/**
 * Keeps only the permissions not yet granted, in the given order.
 */
private fun missingPermissions(context: Context, permissions: Array<String>) = permissions.filter {
    ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
}

private val imagePermissions = arrayOf(
    android.Manifest.permission.CAMERA,
    android.Manifest.permission.READ_EXTERNAL_STORAGE
)

/** True once the camera and storage may be used; otherwise asks for them (under the sheet's request code). */
fun checkPermissionOfImage(context: Context): Boolean {
    val missing = missingPermissions(context, imagePermissions)
    if (missing.isNotEmpty() && context is Activity) {
        // Only an Activity can ask; any other Context just gets false. The result is false even
        // after a request, because the answer comes later under code 201.
        ActivityCompat.requestPermissions(context, missing.toTypedArray(), 201)
    }
    return missing.isEmpty()
}
