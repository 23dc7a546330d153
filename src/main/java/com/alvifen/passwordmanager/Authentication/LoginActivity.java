package com.alvifen.passwordmanager.Authentication;

import android.support.v7.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}
