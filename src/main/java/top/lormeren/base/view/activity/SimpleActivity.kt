package top.lormeren.base.view.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of every screen.
 */
open class SimpleActivity : AppCompatActivity()
