package com.welsanix.orbitrun.game.renderer;

/**
 * RGB colours for each of the six difficulty colours.
 */
public class Colors {
    public final float[][] backgroundColors = {
            {0.95f, 0.95f, 0.90f},
            {0.85f, 0.93f, 0.98f},
            {0.88f, 0.97f, 0.86f},
            {0.99f, 0.93f, 0.80f},
            {0.98f, 0.86f, 0.88f},
            {0.91f, 0.87f, 0.98f}
    };
    public final float[][] background2Colors = {
            {0.75f, 0.75f, 0.70f},
            {0.55f, 0.75f, 0.90f},
            {0.60f, 0.85f, 0.55f},
            {0.95f, 0.75f, 0.40f},
            {0.90f, 0.55f, 0.60f},
            {0.70f, 0.60f, 0.90f}
    };
    public final float[][] playerColors = {
            {0.10f, 0.10f, 0.10f},
            {0.05f, 0.30f, 0.70f},
            {0.10f, 0.50f, 0.10f},
            {0.80f, 0.40f, 0.00f},
            {0.75f, 0.05f, 0.15f},
            {0.40f, 0.10f, 0.70f}
    };
}
