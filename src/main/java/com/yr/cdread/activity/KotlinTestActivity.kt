/*
 * Shows the activity_kotlin layout and adds no behavior of its own.
 */
package com.yr.cdread.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yr.cdread.R

class KotlinTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin)
    }

}
