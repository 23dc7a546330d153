package com.alvifen.passwordmanager;

import android.support.v7.app.AppCompatActivity;

public class MasterPasswordActivity extends AppCompatActivity {
}
