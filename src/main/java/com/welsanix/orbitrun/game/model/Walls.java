package com.welsanix.orbitrun.game.model;

/**
 * A ring of wall slots, each WALL_WIDTH degrees wide, that can turn as a whole.
 */
public class Walls {
    public static final int WALL_WIDTH = 4;

    public final int size = 360 / WALL_WIDTH;
    public final Wall[] walls = new Wall[size];
    private float rotation;

    public Walls() {
        for (int i = 0; i < size; i++) {
            walls[i] = new Wall();
        }
        placeWalls();
    }

    /**
     * The slot covering angle d, for any d, negative or past 360.
     */
    public Wall getWall(float d) {
        float a = ((d - rotation) % 360 + 360) % 360;
        return walls[(int) (a / WALL_WIDTH) % size];
    }

    /**
     * Turns every wall by deg degrees, the way the player moves.
     */
    public void rotateClockwise(float deg) {
        rotation = (rotation + deg) % 360;
        placeWalls();
    }

    public void zeroAll() {
        for (Wall wall : walls) {
            wall.height = 0;
            wall.state = Wall.State.NONE;
        }
    }

    private void placeWalls() {
        for (int i = 0; i < size; i++) {
            walls[i].d = (i * WALL_WIDTH + rotation) % 360;
        }
    }
}
