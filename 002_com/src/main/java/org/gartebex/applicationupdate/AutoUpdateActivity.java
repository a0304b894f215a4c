package org.gartebex.applicationupdate;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Base of every screen that keeps its app up to date: the first screen of the process starts
 * the update check (UpdateDelegation). It also holds the screen as {@link #context} and the
 * application context as {@link #appContext} for the update and log helpers.
 */
public class AutoUpdateActivity extends FragmentActivity {

    public static Context appContext;

    private static UpdateDelegation updateDelegation;

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = getApplicationContext();
        // One check per process; later screens share its result.
        if (updateDelegation == null) {
            updateDelegation = UpdateDelegation.create(this, Locale.getDefault().getLanguage());
        }
    }
}
