/*
 * Gives Robolectric's equalizer shadow the answers a five-band device would give. When the effect
 * asks for a parameter's default, the request bytes are compared with the encoded level-range
 * request and with each band's centre-frequency request, and matches are answered from the
 * constants below. Any other request goes to the base shadow.
 */
package com.elmerio.musicvolumeeq;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * The host's part: Robolectric's equalizer reports a level range of [0,0] and centre frequencies
 * of 0, so this gives it a five-band device's values (-15 dB to +15 dB; 60 Hz to 14 kHz).
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    public static final short MIN_LEVEL = -1500;
    public static final short MAX_LEVEL = 1500;
    /**
     * Centre frequencies in milliHertz, as the platform Equalizer reports them; the index is the
     * band number.
     */
    public static final int[] CENTER_FREQS = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // ByteBuffer equality compares the remaining bytes, so only a request holding exactly the
        // level-range id matches.
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.shortToByteArray(MIN_LEVEL), AudioEffect.shortToByteArray(MAX_LEVEL))));
        }
        for (int band = 0; band < CENTER_FREQS.length; band++) {
            // A centre-frequency request is the parameter id followed by the band index, each as a
            // four-byte int.
            if (parameter.equals(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.intToByteArray(Equalizer.PARAM_CENTER_FREQ), AudioEffect.intToByteArray(band))))) {
                return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTER_FREQS[band])));
            }
        }
        return super.getDefaultParameter(parameter);
    }
}
