/*
 * Keeps the running Application in a static so other code can reach it.
 */
package com.obralin.youcaichuguo

import android.app.Application

/**
 * The app's Application, named by the manifest. getInstance() hands it to SDKs that want the
 * application context; it is set in onCreate, so it must not be called before that.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * If read before onCreate, lateinit throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance
    }
}
