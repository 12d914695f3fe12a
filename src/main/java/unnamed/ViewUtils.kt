package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

@JvmName("toastTo")
fun toast(context: Context, message: String) = context.toast(message)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/** dp to px, for adapters that have no Context at hand. */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** Set by LoginActivity once the push token arrives; empty until then, so a login can still go out. */
var tokenFirebase: String? = ""

/** The location spinner position shared by every screen, -1 until one is picked. */
var locationIdSelected: Int? = -1

@JvmName("readLocationIdSelected")
fun getLocationIdSelected(): Int? = locationIdSelected

@JvmName("writeLocationIdSelected")
fun setLocationIdSelected(position: Int) {
    locationIdSelected = position
}
