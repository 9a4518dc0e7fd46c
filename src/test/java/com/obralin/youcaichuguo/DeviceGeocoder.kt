package com.obralin.youcaichuguo

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device's geocoder for the start and the tests (robolectric.properties): answers the places they set. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) {
        listener.onGeocode(places.take(maxResults).toMutableList())
    }

    companion object {
        val places = mutableListOf<Address>()
    }
}
