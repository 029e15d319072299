/*
 * Failure passed to onError; its message is null when the source gave none.
 */
package com.torvetec.astrology.data.remote

class APIError(val message: String?)
