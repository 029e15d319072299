/*
 * Shows two buttons, one starting PoruthamActivity and the other PoruthamBuyActivity. Neither
 * intent carries extras, and this screen stays on the back stack beneath the one it opens.
 */
package com.torvetec.astrology.ui.porutham

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.torvetec.astrology.R

class PoruthamSelectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_porutham_select)
        findViewById<Button>(R.id.poruthamSel).setOnClickListener {
            val intent = Intent(this, PoruthamActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.poruthamBuy).setOnClickListener {
            val intent = Intent(this, PoruthamBuyActivity::class.java)
            startActivity(intent)
        }
    }
}
