package com.alvifen.passwordmanager;

import android.app.Application;
import android.support.annotation.Keep;

import com.google.firebase.database.FirebaseDatabase;

/*
This application class enables Firebase database persistence so that Firebase data is cached on disk.
 */
@Keep
public class PasswordManager extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Persistence must be enabled before any other use of the database instance, so it is set
        // when the application starts.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
