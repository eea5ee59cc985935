// Stand-in for Qt for Android's QtApplication: a plain Application.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

/**
 * Unlike Qt's class, this adds nothing to Application.
 */
public class QtApplication extends Application {
}
