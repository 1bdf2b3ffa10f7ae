/*
 * The meme arrives as the serializable "model" extra that StaggerItemClickListener puts on the
 * intent, and the non-null cast requires that extra to be present. Glide is bound to this
 * activity, so the image load stops when the screen is destroyed.
 */
package com.soltalia.wallpaper.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel

/**
 * Shows one meme, the image from its link with its title, and closes on meme_close.
 */
class MemeDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meme_detail)

        val dataModel = intent.getSerializableExtra("model") as DataModel
        Glide.with(this).load(dataModel.link).into(findViewById<ImageView>(R.id.meme_detail_image))
        findViewById<TextView>(R.id.meme_detail_title).text = dataModel.title
        findViewById<ImageView>(R.id.meme_close).setOnClickListener { finish() }
    }
}
