/*
 * Opens a screen that fills its version line from the package manager's record of the installed
 * app.
 */
package com.alvifen.passwordmanager.Settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme goes on before setContentView so the inflated layout takes it; preference 0
        // gives the light theme, any other value the dark.
        setTheme(new AppPreferences(this).getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_about);
        // If the lookup fails this stays empty and the line is still shown.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.aboutVersion)).setText(getString(R.string.about_version, version));
    }
}
