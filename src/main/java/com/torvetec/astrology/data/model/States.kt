package com.torvetec.astrology.data.model

/** A country's states, by state code. */
class States(val states: Map<String, String>)
