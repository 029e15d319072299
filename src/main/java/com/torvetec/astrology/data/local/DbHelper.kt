package com.torvetec.astrology.data.local

/**
 * The app's local store. The calendar reads its bundled database through ui.calendar.DbUtils, so
 * nothing else is kept here yet.
 */
interface DbHelper
