package cylalio.mobile.wtk.midp20;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import cylalio.mobile.GameUtil;

/**
 * Plays preloaded MIDI data through a single Player, so at most one sound plays at a time.
 */
public class Sound {
    private static final String SOUND_TYPE = ".mid";
    private boolean _enabled;
    private Player _sound;
    private byte[][] _tones;
    private int _volume;

    public Sound() {
        // -1 means no volume was chosen and the player's level is left untouched.
        _volume = -1;
        _enabled = true;
        _tones = new byte[0][];
    }

    /**
     * Loads the sound data for the given file names
     */
    public void createSound(String[] soundFiles) {
        _tones = new byte[soundFiles.length][];
        for (int i = 0; i < soundFiles.length; i++) {
            // A file that fails to load leaves a null entry. Playing it then fails silently.
            _tones[i] = GameUtil.loadData(soundFiles[i] + SOUND_TYPE);
        }
    }

    public int getVolume() {
        return _volume;
    }

    /**
     * Checks if the sound is enabled for playing
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Checks if the player is playing the sound
     */
    public boolean isPlaying() {
        if (_sound != null) {
            return _sound.getState() == Player.STARTED;
        }
        return false;
    }

    /**
     * Pauses a sound being played
     */
    public void pause() {
        try {
            if (_sound != null) {
                // stop without close keeps the player, so resume can continue it.
                _sound.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays a sound once
     *
     * @param whichSound is the sound to be played
     */
    public void play(int whichSound) {
        play(whichSound, 1, true);
    }

    /**
     * Plays a sound, always stopping the current one first
     *
     * @param whichSound is the sound to be played
     * @param time       how many times to play, 0 or less loops forever
     * @param stop       not used
     */
    public void play(int whichSound, int time, boolean stop) {
        if (isEnabled() && whichSound >= 0 && whichSound < _tones.length) {
            // Closes the previous player before making a new one.
            stop();
            try {
                // open the file
                _sound = Manager.createPlayer(new ByteArrayInputStream
                        (_tones[whichSound]), "audio/midi");

                // Realized first so the VolumeControl is available to updateVolume.
                _sound.realize();

                updateVolume();

                // Zero or less loops forever. A time of 1 plays once.
                if (time <= 0) {
                    time = -1;
                }

                // Play the sound
                _sound.setLoopCount(time);
                _sound.start();
            } catch (Exception e) {
            }
        }
    }

    public void resume() {
        try {
            if (_sound != null) {
                _sound.start();
            }
        } catch (Exception e) {
        }
    }

    public void setEnable(boolean enable) {
        _enabled = enable;
        if (!_enabled) {
            stop();
        }
    }

    public void setVolume(int volume) {
        if (volume < 0 || volume > 100) {
            // Levels outside 0..100 become -1, which leaves the player's volume as it is.
            volume = -1;
        }
        _volume = volume;
        updateVolume();
    }

    /**
     * Stops a sound being played
     */
    public void stop() {
        try {
            if (_sound != null) {
                _sound.stop();
                // A closed player cannot be started again, so resume after stop does nothing
                // audible.
                _sound.close();
            }
        } catch (Exception e) {
        }
    }

    /*
     * Updates the volume while playing for MIDP2.0
     */
    private void updateVolume() {
        if (_sound != null) {
            try {
                VolumeControl _volLevel =
                        (VolumeControl) _sound.getControl("VolumeControl");
                if (_volLevel != null && _volume != -1) {
                    _volLevel.setLevel(_volume);
                }
            } catch (Exception ex) {
            }
        }
    }
}
