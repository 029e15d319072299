package com.torvetec.astrology.data.model.register

/**
 * The server's answer to the account calls: whether it worked, why not, and the signed-in user.
 */
class RegisterModel(val success: Boolean?, val message: String?, val user: User?) {

    class User(val id: String?, val name: String?, val email: String?)
}
