/*
 * Wraps Android's LocationManager in a ViewModel: startLocating picks a provider and registers one
 * listener, and both its fixes and a Status value are exposed as LiveData. pause and stop
 * unregister that same listener, and they leave the manager untouched before startLocating has
 * run, because it is still null then.
 */
package com.ixdedor.peak.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.annotation.RequiresPermission
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LocationVM(private val app: Application) : AndroidViewModel(app) {
    
    enum class Status {
        POSITIONING,
        ERROR,
        STOP,
        PAUSE
    }
    
    private var locationManager: LocationManager? = null
    private val status = MutableLiveData<Status>()
    private val location = MutableLiveData<Location>()
    private val listener = LocationUpdateListener()
    
    fun getLocation(): LiveData<Location> = location
    
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    fun startLocating() {
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        
        val providers = locationManager?.getProviders(true)
        // GPS is preferred over network; if neither is enabled, the status becomes ERROR and no
        // listener is registered.
        val provider: String = if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            LocationManager.NETWORK_PROVIDER
        } else {
            status.postValue(Status.ERROR)
            return
        }
        
        if (locationManager != null) {
            status.postValue(Status.POSITIONING)
            // A 1000 ms interval with a 0 minimum distance delivers fixes even when the device has
            // not moved.
            locationManager?.requestLocationUpdates(provider, 1000, 0f, listener)
            App.setReady(true)
        } else {
            status.postValue(Status.ERROR)
        }
    }
    
    fun getStatus(): LiveData<Status> = status
    
    fun pause() {
        // Reads the applied value, so a status that was just posted with postValue may not be
        // visible yet; ERROR and POSITIONING both lead to PAUSE, while STOP does not.
        val value = status.value
        if (value != null && value != Status.STOP) {
            status.postValue(Status.PAUSE)
            locationManager?.removeUpdates(listener)
        }
    }
    
    fun stop() {
        // Sets the value directly, so stop must be called on the main thread.
        status.value = Status.STOP
        locationManager?.removeUpdates(listener)
    }
    
    private inner class LocationUpdateListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Qualified with this@LocationVM because the parameter named location shadows the
            // field.
            this@LocationVM.location.postValue(location)
        }
        
        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }
}
