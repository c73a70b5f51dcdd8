/*
 * Stand-in for the feedback module's screen (com.example.feedback_client, a module not in this tree
 * and not served by any repository): an empty screen with the tag its callers read.
 */
package com.example.feedback_client;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "FeedbackMainActivity";
}
