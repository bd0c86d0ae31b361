/*
 * Shows the activity_hakkinda screen. It fills one text view with the app_surum_title string, a
 * space and SettingsParameters._app_Version_Name, and on Lollipop or newer it tints the status bar
 * light grey.
 */
package net.daltafen.quranresearchenglish.activities.hakkinda;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class HakkindaActivity extends AppCompatActivity {

    TextView versionTv;

    private boolean stringNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hakkinda);

        versionTv = findViewById(R.id.hakkinda_version_tv);
        versionTv.setText(getResources().getString(R.string.app_surum_title) + " " + SettingsParameters._app_Version_Name);

        Window window = getWindow();
        findViewById(R.id.hakkinda_main_layout);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorLightGrey));
        }
    }
}
