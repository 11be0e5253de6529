package com.gs.android.base.utils

import copy.google.json.JSON

//Kotlin高效单例写法
class JsonClient private constructor() {
    /**
     * Lazy holder idiom: the nested object is initialized on first access, so one JSON instance is
     * created thread-safely.
     */
    companion object {
        val instance: JSON = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = JSON()
    }

}
