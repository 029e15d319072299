/*
 * One star from the server; OrderFormPresenter keeps only the named ones.
 */
package com.torvetec.astrology.data.model.panjagam

class ModelNakshathra {
    var nakshathraName: String? = null
    var nakshathraId: Int = 0
}
