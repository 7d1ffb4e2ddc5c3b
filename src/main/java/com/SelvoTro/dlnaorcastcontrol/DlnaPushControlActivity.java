package com.SelvoTro.dlnaorcastcontrol;

import android.app.Activity;

/**
 * The control of a song pushed to a DLNA TV. Pushing is switched off in this build
 * (FunctionSwitch.dlna_push_function_switch is false and nothing shows the chooser): the class is
 * here only so that the music player compiles.
 */
public class DlnaPushControlActivity extends Activity {
}
