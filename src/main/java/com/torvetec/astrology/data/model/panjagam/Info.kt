package com.torvetec.astrology.data.model.panjagam

/**
 * One panchangam year; jsonString is that year's panchangam as the server's JSON text.
 */
class Info(val year: Int, val jsonString: String?)
