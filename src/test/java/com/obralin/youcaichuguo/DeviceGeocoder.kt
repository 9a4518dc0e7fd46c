/*
 * Answers Geocoder's listener form of getFromLocation. It orders the shared places by distance
 * from the asked point, keeps at most maxResults, and calls the listener on a new thread, so
 * callers must wait for the answer.
 */
package com.obralin.youcaichuguo

import android.location.Address
import android.location.Geocoder
import android.location.Location
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.concurrent.thread

/**
 * The device's geocoder for the start and the tests (robolectric.properties): answers the places they set,
 * nearest the asked point first, on a thread of its own as on a device.
 */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) {
        val distance = FloatArray(1)
        val found = places.sortedBy {
            // distanceBetween writes metres into the reused one-element array, which is read
            // straight after.
            Location.distanceBetween(latitude, longitude, it.latitude, it.longitude, distance)
            distance[0]
        }.take(maxResults).toMutableList()
        thread { listener.onGeocode(found) }
    }

    companion object {
        val places = mutableListOf<Address>()
    }
}
