package com.ixdedor.peak.utils

import org.osmdroid.tileprovider.tilesource.p
import org.osmdroid.util.s_2

// Google 道路源
object GoogleRoadsSource {
    val tileSource = object : p("Google-Roads", 1,22, 512, ".png",  
        arrayOf("https://mt0.google.com",)) {

        // The x, y and z query values are each derived from pMapTileIndex; scale=3 is fixed.
        override fun q(pMapTileIndex: Long): String {
            return  o() +  "/vt/lyrs=m&hl=" +
            LanguageUtils.LANGUAGE_KEY +  "&x=" + s_2.c(pMapTileIndex) + "&y=" +
            s_2.d(pMapTileIndex) + "&z=" +
            s_2.e(pMapTileIndex) +
            "&scale=3"
        }
    }
}
