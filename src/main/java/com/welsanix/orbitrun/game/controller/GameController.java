/*
 * Runs one fixed-delta step of a round. It drives the player, score, achievement, wall and
 * difficulty controllers over the shared Game, then advances the game state. Each controller sees
 * the others' writes within a step: the player moves and may collide, and the score controller
 * sets justScored and raises the stats that the achievement and difficulty controllers read. A
 * collision starts FINISHING, during which only state progress advances until the round ends,
 * stats are saved and the score is submitted. startGame resets every controller, and pause and
 * unpause swap the state out and back.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.orbitrun.game.IGameState;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.soundsplayer.SoundsPlayer;
import com.welsanix.orbitrun.gs.GameServiceQueueSubmitter;
import com.welsanix.orbitrun.stats.PlayerStatsSaver;

public class GameController extends FixedDeltaController {
    private final IGameState gameState;
    private final Game game;
    private final PlayerController playerController;
    private final WallController wallController;
    private final ScoreController scoreController;
    private final AchievementController achievementController;
    private final DifficultyController difficultyController;
    private final PlayerStatsSaver playerStatsSaver;
    private final GameServiceQueueSubmitter gameServiceQueueSubmitter;
    private Game.State stateBeforePause;

    public GameController(IGameState gameState, Game game, SoundsPlayer soundsPlayer, PlayerStatsSaver playerStatsSaver, GameServiceQueueSubmitter gameServiceQueueSubmitter) {
        this.gameState = gameState;
        this.game = game;
        this.playerController = new PlayerController(game, soundsPlayer);
        this.wallController = new WallController(game);
        this.scoreController = new ScoreController(game);
        this.achievementController = new AchievementController(game, gameServiceQueueSubmitter);
        this.difficultyController = new DifficultyController(game);
        this.playerStatsSaver = playerStatsSaver;
        this.gameServiceQueueSubmitter = gameServiceQueueSubmitter;

        setBugFixed(true);
    }

    @Override
    protected void step(float delta) {
        // Paused, waiting, exiting and finished games do not advance at all.
        if (game.isStatePaused() || game.isStateWaiting() || game.isStateExiting() || game.isStateFinished()) {
            return;
        }

        // While finishing, the world is frozen and only the finishing progress below moves on.
        if (!game.isStateFinishing()) {
            playerController.step();
            scoreController.step();
            achievementController.step();
            wallController.step();
            difficultyController.step();
        }

        updateGameState();
    }

    private void updateGameState() {
        if (game.events.justCollided) {
            game.setState(Game.State.FINISHING);
            game.getStateProgress().zero();
        }

        if (game.isStateFinishing()) {
            // Progress grows by 1/30 per step, so from zero it fills after about 30 steps.
            game.getStateProgress().inc(1.0f / 30);

            if (game.getStateProgress().isFull()) {
                game.setState(Game.State.FINISHED);
                playerStatsSaver.savePlayerStats(game.playerStats);
                gameState.finishGame();
                gameServiceQueueSubmitter.submitScore();
            }
        }
    }

    public void startGame() {
        game.setState(Game.State.WAITING);
        // The previous score is kept as lastScore before the new game begins from zero.
        game.gameStats.lastScore = game.gameStats.score;
        game.gameStats.score = 0;

        playerController.startGame();
        wallController.startGame();
        scoreController.startGame();
        achievementController.startGame();
        difficultyController.startGame();
    }

    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    public void unpauseGame() {
        // Unpausing without a prior pause leaves the state as it is.
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    public PlayerController getPlayerController() {
        return playerController;
    }
}
