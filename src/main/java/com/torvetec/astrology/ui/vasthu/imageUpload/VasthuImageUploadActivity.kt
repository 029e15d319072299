/*
 * Reads the order passed in, lets the user pick one image, reads all of it into memory and uploads
 * it under the order's payment id. Only a successful upload starts RazorPayActivity with the
 * order's id, receipt and currency and closes this screen. A failure shows the error and the user
 * can pick again.
 */
package com.torvetec.astrology.ui.vasthu.imageUpload

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import com.torvetec.astrology.R
import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.model.register.RegisterModel
import com.torvetec.astrology.data.model.vasthu.ModelVasthu
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.RazorPayActivity
import com.torvetec.astrology.ui.base.BaseActivity

/**
 * The user picks the building's plan through the system picker; it is uploaded for the order in
 * "_serial_Data", and the order then goes on to payment.
 */
class VasthuImageUploadActivity : BaseActivity() {

    /**
     * Set in onCreate, before any click can start the upload that reads it.
     */
    private lateinit var order: ModelVasthu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vasthu_image_upload)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.upload_plan)
        progressBar = findViewById(R.id.progressBar)
        // The cast throws if the extra is missing or has another type.
        order = intent.getSerializableExtra("_serial_Data") as ModelVasthu
        findViewById<Button>(R.id.upload_pick).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val image = data?.data
        // A cancelled pick, or one with no URI, is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && image != null) {
            upload(image)
        }
    }

    private fun upload(image: Uri) {
        // The whole image is read into a byte array; if the resolver gives no stream, the upload
        // silently stops.
        val bytes = contentResolver.openInputStream(image)?.use { it.readBytes() } ?: return
        val repository = DataRepository.getInstance(ApiManger.getInstance(), DbManager.getInstance(this), PreferenceManager.getInstance())
        showLoadingIndicator(true)
        // The MIME type comes from the resolver, or is image/jpeg when it gives none.
        repository.uploadVasthuImage(order.razorpayOrder.id, bytes, contentResolver.getType(image) ?: "image/jpeg",
            object : ResponseCallback<RegisterModel>(this) {
                override fun onSuccess(response: RegisterModel?) {
                    showLoadingIndicator(false)
                    val intent = Intent(this@VasthuImageUploadActivity, RazorPayActivity::class.java)
                    intent.putExtra("Razor_id", order.razorpayOrder.id)
                    intent.putExtra("receipt_id", order.razorpayOrder.receipt)
                    intent.putExtra("key_currency", order.razorpayOrder.currency)
                    intent.putExtra("FROM", "_from_vasthu")
                    startActivity(intent)
                    // finish runs after payment starts, so Back from payment skips this screen.
                    finish()
                }

                override fun onError(error: APIError) {
                    showLoadingIndicator(false)
                    this@VasthuImageUploadActivity.onError(error.message)
                }
            })
    }

    companion object {
        private const val PICK_IMAGE = 21
    }
}
