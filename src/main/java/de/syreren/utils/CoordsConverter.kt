package de.syreren.utils

import com.google.android.gms.maps.model.LatLng
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class CoordsConverter {

    /**
     * Latitude and Longitude to Universal Transverse Mercator
     * @param lat Latitude (WGS84)
     * @param lon Longitude (WGS84)
     * @return Universal Transverse Mercator
     */
    fun deg2UTM(lat: Double, lon: Double): UTM {
        // Zone width is 6°: lon 13.4 gives floor(2.233 + 31) = 33. Longitudes from -180 up to but
        // not including 180 map to zones 1..60.
        val zone = floor(lon / 6 + 31).toInt()

        val letter: Char = if (lat < -72) 'C'
        else if (lat < -64) 'D'
        else if (lat < -56) 'E'
        else if (lat < -48) 'F'
        else if (lat < -40) 'G'
        else if (lat < -32) 'H'
        else if (lat < -24) 'J'
        else if (lat < -16) 'K'
        else if (lat < -8) 'L'
        else if (lat < 0) 'M'
        else if (lat < 8) 'N'
        else if (lat < 16) 'P'
        else if (lat < 24) 'Q'
        else if (lat < 32) 'R'
        else if (lat < 40) 'S'
        else if (lat < 48) 'T'
        else if (lat < 56) 'U'
        else if (lat < 64) 'V'
        else if (lat < 72) 'W'
        else 'X'

        // The central meridian is zone * 6 - 183 degrees, so zone 33 gives 15°.
        val latRad = lat * Math.PI / 180
        // Längendifferenz zum Mittelmeridian der Zone (Bogenmaß)
        val lonRad = lon * Math.PI / 180 - (zone * 6 - 183) * Math.PI / 180
        // This is atanh(cos(lat) * sin(dLon)), written with ln.
        val eta = ln((1 + cos(latRad) * sin(lonRad)) / (1 - cos(latRad) * sin(lonRad))) * 0.5

        // 0.9996 is the scale factor (K0 in utm2Deg). 0.0820944379² equals the 0.006739496742 used
        // below, and 0.003369748371 is half of it.
        val convert_coord = eta * 0.9996 * 6399593.62 /
                (1 + 0.0820944379.pow(2.0) * cos(latRad).pow(2.0)).pow(0.5)
        val zeta = 0.0820944379.pow(2.0) / 2 * eta.pow(2.0) * cos(latRad).pow(2.0)
        // Adds the 500000 m false easting, then rounds to centimetres by scaling by 100, rounding
        // and scaling back.
        val px1 = Math.round((convert_coord * (zeta / 3 + 1) + 500000) * 100) * 0.01

        val northingOffset = (atan(tan(latRad) / cos(lonRad)) - latRad) * 0.9996 * 6399593.625 /
                sqrt(cos(latRad).pow(2.0) * 0.006739496742 + 1) *
                (1 + eta.pow(2.0) * 0.003369748371 * cos(latRad).pow(2.0))

        // Meridianbogen
        val lat2 = lat * 2.0 * Math.PI / 180
        val j2 = latRad + sin(lat2) / 2
        val j4Sum = j2 * 3 + sin(lat2) * cos(latRad).pow(2.0)
        // Series for the meridian arc, plus the correction from the point's offset off the central
        // meridian.
        val dLat = northingOffset + (latRad - j2 * 0.005054622556 + j4Sum * 4.258201531e-05 / 4 -
                (5 * j4Sum / 4 + sin(lat2) * cos(latRad).pow(2.0) * cos(latRad).pow(2.0)) * 1.674057895e-07 / 3) *
                6.3970337875500005E06

        // Südhalbkugel: falscher Nordwert von 10000000 m
        val nf = Math.round((if (letter <= 'M') dLat + 10000000 else dLat) * 100) * 0.01

        // Only bands C..M receive the 10000000 m northing offset.
        return UTM(px1, nf, zone, letter)
    }

    /**
     * Universal Transverse Mercator to Latitude and Longitude
     * @param utm Universal Transverse Mercator
     * @return Latitude and Longitude (WGS84)
     */
    fun utm2Deg(utm: UTM): LatLng {
        // 1. checken ob letter z.B. 67 ist und wenn dann 10000000 vom Northing abziehen
        val y = (if (utm.letter.code > 'M'.code) utm.northing else utm.northing - 10000000)
        // 2. Das Northing durch 6366197.724 und K0 (0.9996) teilen.
        val M = y / 6366197.724 / 0.9996

        // Radius term at footpoint latitude M. It is reused to scale both the easting and the arc
        // correction.
        val ne2 = 6.3970337875500005E06 / sqrt(1 + 0.006739496742 * cos(M).pow(2.0))
        val x = (utm.easting - 500000) / ne2
        val zeta = x.pow(2.0) * 0.006739496742 / 2 * cos(M).pow(2.0)
        // This is sinh(x * (1 - zeta / 3)), written with exp.
        val d = (exp(x * (1 - zeta / 3)) - exp(-x * (1 - zeta / 3))) / 2.0

        // This is twice M, which feeds the sin(2φ) terms of the arc series.
        val e = 2 * y / 6366197.724 / 0.9996
        val j2 = M + sin(e) / 2
        val j4Sum = j2 * 3 + sin(e) * cos(M).pow(2.0)
        val j6Sum = j4Sum * 5 / 4 + sin(e) * cos(M).pow(2.0) * cos(M).pow(2.0)
        val phi1 = (y - (M - j2 * 0.0050546225565 + 0.0050546225565.pow(2.0) * 5 / 3 * j4Sum / 4 -
                0.0050546225565.pow(3.0) * 35 / 27 * j6Sum / 3) * 6.3970337875500005E06) / ne2 * (1 - zeta) + M

        // Longitude offset from the central meridian, in radians, derived from d and phi1.
        val cosLambda = cos(atan(d / cos(phi1)))
        val tau = cos(M).pow(2.0) * 0.006739496742 + 1
        val alpha = sin(M) * 0.006739496742 * cos(M)
        val b = tau - alpha * (atan(tan(phi1) * cosLambda) - M) * 3.0 / 2

        // Das endgültige Ergebnis für fi
        val lat = M + b * (atan(tan(phi1) * cosLambda) - M)

        // Das endgültige Ergebnis für Lambda (relativ zum Mittelmeridian)
        val lon = atan(d / cos(phi1))

        // Latitude und Longitude runden
        val latitude = Math.round(lat * 180 / Math.PI * 10000000) / 10000000.0
        // Adds the zone's central meridian back and rounds to 7 decimal places.
        val longitude = Math.round((lon * 180 / Math.PI + utm.zone * 6 - 183) * 10000000) / 10000000.0

        return LatLng(latitude, longitude)
    }
}
