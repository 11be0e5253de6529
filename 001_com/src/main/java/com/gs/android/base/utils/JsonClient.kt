package com.gs.android.base.utils

import com.google.gson.Gson

//Kotlin高效单例写法
class JsonClient private constructor() {
    /**
     * Lazy holder idiom: the nested object is initialized on first access, so one Gson instance is
     * created thread-safely.
     */
    companion object {
        val instance: Gson = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = Gson()
    }

}
