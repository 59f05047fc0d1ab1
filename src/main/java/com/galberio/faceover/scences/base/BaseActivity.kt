/*
 * Lets subclasses draw edge to edge: the window stops fitting the system bars, and the given view
 * is padded by the bar insets so its content stays clear of them.
 */
package com.galberio.faceover.scences.base

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

open class BaseActivity : Activity() {
    fun setupEdgeToEdge(view: View) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returns the insets unconsumed so child views still receive them.
            insets
        }
    }
}
