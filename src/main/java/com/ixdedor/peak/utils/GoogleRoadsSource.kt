/*
 * Defines an osmdroid online tile source for zooms 1 to 22 with 512-pixel tiles. Each tile URL is
 * built from the x, y and zoom packed into the tile index, plus the app's current language.
 */
package com.ixdedor.peak.utils

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

// Google 道路源
object GoogleRoadsSource {
    val tileSource = object : OnlineTileSourceBase("Google-Roads", 1,22, 512, ".png",  
        arrayOf("https://mt0.google.com",)) {

        override fun getTileURLString(pMapTileIndex: Long): String {
            // The language is read on every request, so a later LanguageUtils.updateLanguage call
            // changes the labels on tiles fetched after it.
            return  getBaseUrl() +  "/vt/lyrs=m&hl=" +
            LanguageUtils.currentLanguage +  "&x=" + MapTileIndex.getX(pMapTileIndex) + "&y=" +
            MapTileIndex.getY(pMapTileIndex) + "&z=" +
            MapTileIndex.getZoom(pMapTileIndex) +
            "&scale=3"
        }
    }
}
