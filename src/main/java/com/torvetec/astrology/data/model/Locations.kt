/*
 * Country list from the server; AdapterLocations shows each country's name.
 */
package com.torvetec.astrology.data.model

class Locations(val countries: List<Country>) {

    class Country(val id: Int, val code: String, val name: String)
}
