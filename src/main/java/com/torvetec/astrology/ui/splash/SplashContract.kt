/*
 * The splash screen's view type; it declares no methods.
 */
package com.torvetec.astrology.ui.splash

interface SplashContract {
    interface View
}
