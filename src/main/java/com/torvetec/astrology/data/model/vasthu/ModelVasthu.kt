/*
 * The server's answer to a vasthu order, carrying its Razorpay payment order.
 */
package com.torvetec.astrology.data.model.vasthu

import com.torvetec.astrology.data.model.RazorpayOrder

import java.io.Serializable

class ModelVasthu(val razorpayOrder: RazorpayOrder) : Serializable
