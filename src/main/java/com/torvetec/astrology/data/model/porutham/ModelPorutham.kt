/*
 * The server's answer to a porutham order: its Razorpay payment order.
 */
package com.torvetec.astrology.data.model.porutham

import com.torvetec.astrology.data.model.RazorpayOrder

class ModelPorutham(val razorpayOrder: RazorpayOrder)
