/*
 * Holds the game model: player, walls, run scores, stats kept across runs, the events of the last
 * step, the wall spawning fields, and a state machine with a progress meter for timed states.
 * Nothing here advances by itself; other code sets the state, moves the fields forward and clears
 * the events after each update.
 */
package com.welsanix.orbitrun.game.model;

import java.util.ArrayList;

public class Game {
    public enum State {
        WAITING, PLAYING, EXITING, PAUSED, FINISHING, FINISHED
    }

    /**
     * Progress of a timed state, from 0 to 1.
     */
    public static class Progress {
        private float value;

        public void zero() {
            value = 0;
        }

        public void inc(float amount) {
            // Clamped at 1 so isFull holds once the total reaches 1; for example 0.7 then inc(0.5)
            // gives 1, not 1.2.
            value = Math.min(1, value + amount);
        }

        public boolean isFull() {
            return value >= 1;
        }

        public float get() {
            return value;
        }
    }

    /**
     * What happened in the last step; cleared after each update.
     */
    public static class Events {
        public boolean justScored;
        public boolean justCollided;
        public boolean justFinished;
        /**
         * clear sets this to null rather than to an empty list, so readers must check for null.
         */
        public ArrayList<AchievementType> justUnlockedAchievements;

        public void clear() {
            justScored = false;
            justCollided = false;
            justFinished = false;
            justUnlockedAchievements = null;
        }
    }

    public final Player player = new Player();
    public final Walls walls = new Walls();
    public final GameStats gameStats = new GameStats();
    /**
     * Not final, unlike the other parts, so the stats object can be swapped as a whole.
     */
    public PlayerStats playerStats = new PlayerStats();
    public final Events events = new Events();

    /**
     * Index of the difficulty colour.
     */
    public int color;
    public int framesPerWall;
    public float wallDistance;
    public float nextWallAt;
    public float wallRotation;
    public int wallFrame;
    /**
     * Runs from 0 to 1 after each point, for the pulse of the centre ring.
     */
    public float scoredProgress = 1;

    private State state = State.WAITING;
    /**
     * setState leaves this untouched; callers zero it themselves when a timed state starts.
     */
    private final Progress stateProgress = new Progress();

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Progress getStateProgress() {
        return stateProgress;
    }

    public boolean isStateWaiting() {
        return state == State.WAITING;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateExiting() {
        return state == State.EXITING;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isStateFinishing() {
        return state == State.FINISHING;
    }

    public boolean isStateFinished() {
        return state == State.FINISHED;
    }
}
