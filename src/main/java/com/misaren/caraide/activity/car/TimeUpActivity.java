/*
 * Alarm screen. On open it saves the music stream volume, sets that volume to 6 and starts a raw
 * sound through SoundPlayer. Either button runs dismissAlarm, which releases the player, restores
 * the saved volume, finishes the activity and stops DaemonService. The ok button also opens
 * MainActivity afterwards.
 */
package com.misaren.caraide.activity.car;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.service.DaemonService;
import com.misaren.caraide.ui.ActivityHelper;
import com.misaren.caraide.util.SoundPlayer;

public class TimeUpActivity extends AppCompatActivity {

    private Button okButton;
    private Button understandButton;
    private AudioManager audioManager;
    private int originalVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_up);
        okButton = findViewById(R.id.button);
        understandButton = findViewById(R.id.btn_understand);
        ActivityHelper.setup(this);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dismissAlarm();
                MainActivity.start(TimeUpActivity.this);

            }
        });
        understandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlarm();
            }
        });
        startAlarm();
    }

    private void startAlarm() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The current volume must be read before it is overwritten, because dismissAlarm restores
        // this value. Flags 0 change the volume without showing the system volume UI.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        SoundPlayer.getInstance(this).playRaw(R.raw.default_music, true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen by any other route still stops the sound and restores the volume.
        // After a button press, finish leads here, so dismissAlarm runs a second time.
        dismissAlarm();
    }

    public void dismissAlarm() {
        SoundPlayer.getInstance(this).release();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        finish();
        stopService(new Intent(TimeUpActivity.this, DaemonService.class));
    }
}
