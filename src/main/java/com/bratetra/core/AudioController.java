package com.bratetra.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * Manages audio-related settings for the application.
 * This class provides functionality to control audio mode, volume, speakerphone and microphone settings.
 */
public final class AudioController {

    private AxisService service;
    private AudioManager audioManager;


    /**
     * Construction switches the device to MODE_IN_CALL immediately.
     */
    private AudioController(AxisService service) {
        this.service = service;
        this.audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager.setMode(AudioManager.MODE_IN_CALL);
    }


    private void setMicrophoneMute(boolean on) {
        this.audioManager.setMicrophoneMute(on);
    }

    private void setSpeakerphone(boolean on) {
        this.audioManager.setSpeakerphoneOn(on);
    }

    private void setMaxVolume() {
        // Index 10 is an absolute volume value. Flags 0 means no volume panel is shown.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
    }

}
