/*
 * Checks scoring, difficulty tiers, achievements, collisions and wall motion by driving a
 * GameController directly, without a GameState screen. newGame boots the app for its sounds and
 * storage, then builds a Game, a PlayerStatsSaver and the controller inside the phone's query.
 * step advances the controller 1/60 s at a time and appends a line to log whenever a point is
 * scored. The GameService below and the finishGame callback append to the same log, so the tests
 * can compare the order of scoring, finishing and submission.
 */
package com.welsanix.orbitrun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.orbitrun.PlayerTest;
import com.welsanix.orbitrun.application.Application;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.controller.GameController;
import com.welsanix.orbitrun.game.model.AchievementType;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.model.PlayerStats;
import com.welsanix.orbitrun.game.model.Side;
import com.welsanix.orbitrun.game.model.Wall;
import com.welsanix.orbitrun.gs.GameServiceQueueSubmitter;
import com.welsanix.orbitrun.stats.PlayerStatsSaver;

/**
 * The game's rules, stepped through the real controllers as GameController joins them, one fixed
 * step per update.
 */
public class GameRulesTest extends PlayerTest {
	/**
	 * Written by step, by the game service and by finishGame, in the order things happen.
	 */
	private final List<String> log = new ArrayList<>();
	private Game game;
	private GameController controller;
	private PlayerStatsSaver saver;

	/**
	 * Reports itself as signed in. It adds "submit" and the score to log for each score, and the
	 * raw id for each achievement; every other call does nothing.
	 */
	private final GameService service = new GameService() {
		public void start() {
		}

		public void startAndSignIn(SignListener listener) {
		}

		public void signIn(SignListener listener) {
		}

		public void signOut() {
		}

		public boolean isSigned() {
			return true;
		}

		public boolean isSigningIn() {
			return false;
		}

		public void submitScore(String leaderboardId, long score) {
			log.add("submit " + score);
		}

		public void submitAchievement(String achievementId) {
			log.add(achievementId);
		}

		public void showLeaderboard(String leaderboardId) {
		}

		public void showAchievements() {
		}

		public void share(String url, String message) {
		}
	};

	private void newGame() {
		startApp();
		final Application app = (Application) screen().getApplication();
		// Built inside query, since the game objects need the running app.
		phone.query(() -> {
			saver = new PlayerStatsSaver();
			game = new Game();
			game.playerStats = saver.getPlayerStats();
			controller = new GameController(new IGameState() {
				public Game getGame() {
					return game;
				}

				public void startGame() {
				}

				public void finishGame() {
					log.add("finish");
				}

				public void popState() {
				}

				public BaseApplication getApplication() {
					return app;
				}

				public AssetManager getAssetManager() {
					// The controller is given no asset manager.
					return null;
				}
			}, game, app.getSoundsPlayer(), saver, new GameServiceQueueSubmitter(service, game.playerStats.gameServiceQueue));
			start();
			return null;
		});
	}

	private void start() {
		controller.startGame();
		// Sets PLAYING directly after startGame, with no tap needed.
		game.setState(Game.State.PLAYING);
	}

	private void step(int steps, boolean clearWalls) {
		for (int i = 0; i < steps; i++) {
			controller.update(1 / 60f);
			// Read after each update, so the logged tier values are the ones in force right after
			// the point.
			if (game.events.justScored) {
				log.add("score " + game.gameStats.score + " color " + game.color + " frames " + game.framesPerWall
						+ " rotation " + game.wallRotation + " unlocked " + game.events.justUnlockedAchievements);
			}
			// Clears the one-step flags so that a later step logs only its own point.
			game.events.clear();
			if (clearWalls) {
				// Flattening every wall after each step keeps the player from hitting one, so
				// scoring runs on.
				game.walls.zeroAll();
			}
		}
	}

	@Test
	public void pointPerLapTiersAchievementsAndStats() {
		newGame();
		phone.query(() -> {
			// 180 steps give no point and the 181st gives the first. The 100 laps of 180 steps
			// after it take the score to 101.
			step(180, true);
			assertEquals(0, game.gameStats.score);
			step(1, true);
			assertEquals(1, game.gameStats.score);
			step(180 * 100, true);
			// A second game. Its single point adds to totalScore, 101 + 1 = 102, and leaves
			// bestScore at 101.
			start();
			step(181, true);
			return null;
		});
		assertTrue(log.contains("score 2 color 0 frames 20 rotation 0.0 unlocked []"));
		assertTrue(log.contains("score 5 color 0 frames 20 rotation 0.1 unlocked []"));
		assertTrue(log.contains("score 10 color 1 frames 18 rotation 0.1 unlocked []"));
		// Achievements are reported on the point after their threshold: GAME_POINTS_10 with score
		// 11 and GAME_POINTS_100 with 101.
		assertTrue(log.contains("score 11 color 1 frames 18 rotation 0.1 unlocked [GAME_POINTS_10]"));
		assertTrue(log.contains("score 30 color 3 frames 16 rotation 0.2 unlocked []"));
		assertTrue(log.contains("score 50 color 5 frames 14 rotation 0.2 unlocked []"));
		assertTrue(log.contains("score 101 color 5 frames 14 rotation 0.2 unlocked [GAME_POINTS_100]"));
		assertTrue(log.contains(AchievementType.GAME_POINTS_50.getGameServiceId()));
		assertEquals(101, game.playerStats.bestScore);
		assertEquals(102, game.playerStats.totalScore);
		assertEquals(6, game.playerStats.achievements.unlocked.size());
	}

	@Test
	public void collisionOnlyOnThePlayersSideThenOneFinishSavedAndSubmitted() {
		newGame();
		phone.query(() -> {
			step(181, true);
			// The wall two degrees ahead of the player. A full-height wall on the inner side is
			// passed, but a 0.1 high wall on the outer side ends the game, so the side decides the
			// hit, not the height.
			Wall wall = game.walls.getWall(game.player.d + 2);
			wall.height = 1;
			wall.side = Side.INNER;
			step(1, false);
			assertTrue(game.isStatePlaying());
			wall = game.walls.getWall(game.player.d + 2);
			wall.height = 0.1f;
			wall.side = Side.OUTER;
			step(1, false);
			assertTrue(game.isStateFinishing());
			// Finishing lasts more than 11 steps and at most 41, after which its progress is full.
			step(10, false);
			assertFalse(game.getStateProgress().isFull());
			step(30, false);
			assertTrue(game.isStateFinished());
			assertEquals(1f, game.getStateProgress().get(), 0);
			step(60, false);
			return null;
		});
		assertEquals(1, log.stream().filter("finish"::equals).count());
		// One line per event even after 60 more steps: the point, a single finish, then a single
		// submission of score 1.
		assertEquals(List.of("score 1 color 0 frames 30 rotation 0.0 unlocked []", "finish", "submit 1"), log);
		// A new saver reads back what was stored.
		PlayerStats saved = phone.query(() -> new PlayerStatsSaver().getPlayerStats());
		assertEquals(1, saved.bestScore);
		assertEquals(1, saved.totalScore);
	}

	@Test
	public void wallsGrowShrinkBehindThePlayerAndRotate() {
		newGame();
		phone.query(() -> {
			// No wall rises during the first 29 steps. On the 30th, the wall at 90 starts growing
			// at height 0.2.
			step(29, false);
			for (Wall w : game.walls.walls) {
				assertEquals(0, w.height, 0);
			}
			step(1, false);
			Wall wall = game.walls.getWall(90);
			assertEquals(0.2f, wall.height, 1e-4);
			assertEquals(Wall.State.GROW, wall.state);
			// The player dodges whatever comes.
			for (int i = 0; i < 73; i++) {
				game.player.side = game.walls.getWall(game.player.d + 2).side == Side.OUTER ? Side.INNER : Side.OUTER;
				step(1, false);
			}
			// 73 dodged steps later the wall is at full height and holds there.
			assertEquals(1, wall.height, 0);
			assertEquals(Wall.State.NONE, wall.state);
			step(1, false);
			// After 104 steps in all, the player at 118 has passed the wall at 90, and the wall
			// drops from 1 to 0.9 in one step.
			assertEquals(118, game.player.d, 0);
			assertEquals(Wall.State.SHRINK, wall.state);
			assertEquals(0.9f, wall.height, 1e-4);
			game.wallRotation = 0.5f;
			float d = game.walls.walls[0].d;
			step(1, false);
			// With rotation 0.5, walls[0] moves 0.5 degrees in one step. A lookup 360 degrees
			// lower still finds walls[1], so angles wrap by full turns.
			assertEquals(d + 0.5f, game.walls.walls[0].d, 1e-4);
			assertEquals(game.walls.walls[1], game.walls.getWall(d + 4.6f - 360));
			return null;
		});
		assertTrue(game.isStatePlaying());
	}
}
