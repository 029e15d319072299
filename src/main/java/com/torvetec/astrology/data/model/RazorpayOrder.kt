package com.torvetec.astrology.data.model

import java.io.Serializable

/** The payment order the server created for a porutham or vasthu order. */
class RazorpayOrder(val id: String, val receipt: String, val currency: String) : Serializable
