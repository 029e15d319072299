/*
 * The server's panchangam answer: a possibly null list of yearly entries.
 */
package com.torvetec.astrology.data.model.panjagam

class PanchangamInfo(val data: List<Info>?)
