/*
 * Turns a latitude and longitude into the first address line Android's Geocoder returns, plus
 * whether that address's country code is CN. An IOException or an empty result yields an empty,
 * false AddressInfo and leaves the remembered line unchanged.
 */
package geocoding

import address.AddressInfo
import android.content.Context
import android.location.Geocoder
import java.io.IOException
import java.util.Locale

/** Reverse geocoding through Android's Geocoder; remembers the last address found. */
object GeocoderHelper {
    private var lastAddress = ""

    fun getAddress(context: Context, lat: Double, lon: Double): AddressInfo {
        val address = try {
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        } ?: return AddressInfo("", false)
        // A hit overwrites the remembered line, which the no-argument getAddress returns; a
        // missing first line is stored as empty.
        lastAddress = address.getAddressLine(0) ?: ""
        return AddressInfo(lastAddress, address.countryCode == "CN")
    }

    fun getAddress(): String = lastAddress
}
