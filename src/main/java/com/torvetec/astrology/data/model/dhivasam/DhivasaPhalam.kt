package com.torvetec.astrology.data.model.dhivasam

/** One nakshatra's predictions for the day before, the day asked for and the day after. */
class DhivasaPhalam(val yesterday: String?, val today: String?, val tomorrow: String?)
