/*
 * Shows a short toast with the given message in the given context.
 */
package com.example.onesis.other

import android.content.Context
import android.widget.Toast

class Cm {
    fun toast(message : String ,ctx : Context) {
        Toast.makeText(ctx,message, Toast.LENGTH_SHORT).show()
    }

}
