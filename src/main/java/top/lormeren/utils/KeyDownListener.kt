/*
 * Declares a key-press callback whose result is a nullable Boolean.
 */
package top.lormeren.utils

import android.view.KeyEvent

interface KeyDownListener {

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean?
}
