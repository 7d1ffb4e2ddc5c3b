package com.SelvoTro.google.cast.refplayer;

import android.app.Activity;

/**
 * The control of a song pushed to a Chromecast. Casting is switched off in this build
 * (FunctionSwitch.chromecast_function_switch is false and nothing shows the chooser): the class is
 * here only so that the music player compiles.
 */
public class GoogleTvStickPushControlActivity extends Activity {
}
