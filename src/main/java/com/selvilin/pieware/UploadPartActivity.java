package com.selvilin.pieware;

import androidx.appcompat.app.AppCompatActivity;

// Started by AiBrainActivity for a signed-in user only, whom the sign-in stand-in never has.
public class UploadPartActivity extends AppCompatActivity {
}
