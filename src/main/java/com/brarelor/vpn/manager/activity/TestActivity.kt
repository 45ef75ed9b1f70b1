/*
 * Shows a layout with a RatingBar and toasts the new rating on every change.
 */
package com.brarelor.vpn.manager.activity

import android.os.Bundle
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.linkword.manager.R

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test2)

        // Bind normal RatingBar
        val rbNormal = findViewById<RatingBar>(R.id.rb_normal)
        // Inside the lambda, this is the activity, which is passed on as the toast context.
        rbNormal.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                onRatingChanged(this, ratingBar, rating, fromUser)
            }
    }

    companion object {
        /**
         * The toast shows only the rating, on any change, whether the user made it or not.
         */
        private fun onRatingChanged(activity: TestActivity, ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
            Toast.makeText(activity, "rating:$rating", Toast.LENGTH_LONG).show()
        }
    }
}
