/*
 * Settings screen that shows the app name with its version and the current WebView text size and
 * line spacing, both read from PrefsStore. Both values count as unset when 0 and are seeded with
 * defaults on first open. Tapping either row opens a dialog with a SeekBar, whose changes go to
 * SettingsTextSizeSeekListener or SettingsLineSizeSeekListener, each given this activity and the
 * dialog's count label.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PrefsStore;
import app.util.ShareUtils;
import app.main.listeners.SettingsLineSizeSeekListener;
import app.main.listeners.SettingsTextSizeSeekListener;

import brinoria.tamil.veedu.house.construction.R;

public class Settings extends AppCompatActivity {
    public Toolbar toolbar;
    public static final int ZERO = 0;
    public TextView fontCountText, spaceCountText, titleText;
    public RelativeLayout fontSpaceLayout, fontSizeLayout;
    /**
     * Every preference read and write below goes through this instance, passing a Context each
     * time.
     */
    public PrefsStore prefs = new PrefsStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("அமைப்புகள்");
        fontSpaceLayout = (RelativeLayout) findViewById(R.id.rel_font_space);
        fontSizeLayout = (RelativeLayout) findViewById(R.id.rel_font_size);
        fontCountText = (TextView) findViewById(R.id.count_font);
        spaceCountText = (TextView) findViewById(R.id.count_space);
        titleText = (TextView) findViewById(R.id.title);
        // The title label shows the app name, a line break and the version from
        // ShareUtils.getVersionName.
        String title = getString(R.string.app_name) + "\n" + "(Version Name : " + ShareUtils.getVersionName(this) + ")";

        titleText.setText(title);
        // A stored value of 0 is treated as never set: the text size is seeded to 15 with seek
        // progress 0, so the shown size equals base plus progress. Any nonzero value is kept as it
        // is.
        if (prefs.getIntPref(this, "textsizewebview") == 0) {
            prefs.setIntPref(this, "textsizewebview", 15);
            prefs.setIntPref(this, "seekprogresssize", 0);
        }

        // The same seeding for line spacing, with base 26 and its own progress key.
        if (prefs.getIntPref(this, "linesizewebview") == 0) {
            prefs.setIntPref(this, "linesizewebview", 26);
            prefs.setIntPref(this, "seekprogressline", 0);
        }
        // Read after seeding, so a first visit shows 15 and 26 rather than 0.
        fontCountText.setText(new StringBuffer().append("").append(prefs.getIntPref(getApplicationContext(), "textsizewebview")).toString());

        spaceCountText.setText(new StringBuffer().append("").append(prefs.getIntPref(getApplicationContext(), "linesizewebview")).toString());

        System.out.println("text size" + "" + prefs.getIntPref(getApplicationContext(), "textsizewebview"));
        System.out.println("line size" + "" + prefs.getIntPref(getApplicationContext(), "linesizewebview"));

        fontSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; the saved progress, not the stored size,
                // positions the SeekBar.
                final Dialog dialog = new Dialog(Settings.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.ezhuththuru_alavu);
                TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
                final TextView text_count = (TextView) dialog.findViewById(R.id.text_count);
                SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
                int count = prefs.getIntPref(Settings.this, "seekprogresssize");
                text_title.setText("எழுத்துரு அளவு");
                // Progress is set before setMax(10). SeekBar's default maximum is 100, so a stored
                // progress from 0 to 10 is kept as is.
                seekBar.setProgress(count);
                seekBar.setMax(10);
                // The label shows base plus progress; for example, progress 3 gives 15 + 3 = 18,
                // so the range is 15 to 25.
                text_count.setText(""+(15+count));
                seekBar.setOnSeekBarChangeListener(new SettingsTextSizeSeekListener(Settings.this, text_count));
                dialog.show();
            }
        });

        fontSpaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Settings.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.ezhththuru_idaiveli);
                TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
                final TextView text_count = (TextView) dialog.findViewById(R.id.text_count);
                SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
                // Uses the separate seekprogressline key, so the two dialogs keep independent
                // positions.
                int count = prefs.getIntPref(Settings.this, "seekprogressline");
                text_title.setText("எழுத்துரு இடைவெளி");
                seekBar.setProgress(count);
                seekBar.setMax(10);
                // The range here is 26 to 36; for example, progress 4 shows 30.
                text_count.setText(""+(26+count));
                seekBar.setOnSeekBarChangeListener(new SettingsLineSizeSeekListener(Settings.this, text_count));
                dialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
