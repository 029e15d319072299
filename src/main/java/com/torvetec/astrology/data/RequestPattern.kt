package com.torvetec.astrology.data

/**
 * The parameters of one request to the app's server.
 */
class RequestPattern private constructor(val params: Map<String, String?>) {

    class RequestBuilder {
        private var params: Map<String, String?> = emptyMap()

        fun setParamsMap(params: Map<String, String?>) = apply { this.params = params }

        fun build() = RequestPattern(params)
    }
}
