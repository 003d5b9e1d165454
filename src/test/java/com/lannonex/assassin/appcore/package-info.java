/** The app-start job tests make the application when AppCoreRig.app() asks for it, after the server stand-in is up. */
@LazyApplication(LazyApplication.LazyLoad.ON)
package com.lannonex.assassin.appcore;

import org.robolectric.annotation.experimental.LazyApplication;
