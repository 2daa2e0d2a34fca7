// Stand-in for Firebase (com.google.firebase), which runs only with the maker's Firebase project values.
package com.google.firebase.ktx

import android.content.Context

object Firebase

/**
 * There is no Firebase project here, so nothing is set up.
 */
fun Firebase.initialize(context: Context) = Unit
