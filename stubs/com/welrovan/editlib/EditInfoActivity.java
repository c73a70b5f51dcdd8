/*
 * Stand-in for the icon editor module's item screen (com.welrovan.editlib, a module not in this
 * tree and not served by any repository): an empty screen with its request code.
 */
package com.welrovan.editlib;

import androidx.appcompat.app.AppCompatActivity;

public class EditInfoActivity extends AppCompatActivity {
    public static final int EDIT_CODE = 1001;
}
