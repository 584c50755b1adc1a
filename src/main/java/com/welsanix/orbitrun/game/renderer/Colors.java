package com.welsanix.orbitrun.game.renderer;

/**
 * RGB colours for each of the six difficulty colours. Backgrounds are mid-tones, so the white
 * text and the dark walls both stand out.
 */
public class Colors {
    public final float[][] backgroundColors = {
            {0.45f, 0.50f, 0.55f},
            {0.30f, 0.50f, 0.70f},
            {0.35f, 0.55f, 0.35f},
            {0.65f, 0.50f, 0.25f},
            {0.65f, 0.35f, 0.40f},
            {0.50f, 0.40f, 0.65f}
    };
    public final float[][] background2Colors = {
            {0.70f, 0.72f, 0.75f},
            {0.55f, 0.75f, 0.90f},
            {0.60f, 0.80f, 0.60f},
            {0.90f, 0.75f, 0.45f},
            {0.90f, 0.60f, 0.65f},
            {0.75f, 0.65f, 0.90f}
    };
    public final float[][] playerColors = {
            {1.00f, 1.00f, 1.00f},
            {1.00f, 0.90f, 0.20f},
            {0.20f, 1.00f, 0.90f},
            {1.00f, 0.50f, 0.90f},
            {0.60f, 1.00f, 0.30f},
            {1.00f, 0.60f, 0.20f}
    };
}
