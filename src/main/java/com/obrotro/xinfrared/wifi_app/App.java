/*
 * Application entry point; it inherits Qt's Android startup and adds no behaviour of its own.
 */
package com.obrotro.xinfrared.wifi_app;

import org.qtproject.qt5.android.bindings.QtApplication;

public class App extends QtApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
