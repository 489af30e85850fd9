/*
 * Downloads the page at the given URL with Jsoup and emits the text of its body as the single
 * value.
 */
package com.yr.cdread.activity

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.io.IOException

import org.jsoup.Jsoup

class HtmlFetchSource<T>(private val url:String):SingleOnSubscribe<Any>{

    @Throws(IOException::class)
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val text = Jsoup.connect(url).get().body().text().toString()
        emitter.onSuccess(text)
    }
}
