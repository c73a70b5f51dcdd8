/*
 * Stand-in for the icon editor module's icon chooser (com.welrovan.editlib, a module not in this
 * tree and not served by any repository): an empty screen; the launcher starts it with the
 * picked app's "package_name" and "app_name".
 */
package com.welrovan.editlib;

import androidx.appcompat.app.AppCompatActivity;

public class ChangeIconSelectActivity extends AppCompatActivity {
}
