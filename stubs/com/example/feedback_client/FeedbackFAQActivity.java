/*
 * Stand-in for the feedback module's FAQ page (com.example.feedback_client, a module not in this tree
 * and not served by any repository): an empty screen.
 */
package com.example.feedback_client;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackFAQActivity extends AppCompatActivity {
}
