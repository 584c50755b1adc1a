/*
 * Draws one frame of the orbit game in a fixed 480x800 world centred on the point (240, 400),
 * using an immediate-mode triangle renderer for shapes and a sprite batch for text. render() fills
 * the background first with the untranslated shape matrix. It then shifts both the shape matrix
 * and the batch transform by xOffset, draws the centre ring, the orbit ring, the player and the
 * walls in one triangle pass, and lets MessageRenderer and ScoreRenderer draw text through the
 * shared batch. Finally it undoes the shift. Colours come from Colors, picked by game.color or by
 * the score.
 */
package com.welsanix.orbitrun.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.model.Side;
import com.welsanix.orbitrun.game.model.Wall;
import com.welsanix.orbitrun.game.model.Walls;

public class Renderer {

    private final Game game;
    private final SpriteBatch batch;
    private final MessageRenderer messageRenderer;
    private final ScoreRenderer scoreRenderer;
    private final ImmediateModeRenderer shapeRenderer;
    private final Camera camera;

    /**
     * Horizontal shift in world units applied to everything except the background; at zero,
     * applyOffset and revertOffset do no matrix work.
     */
    private float xOffset;
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();
    /**
     * Projection used for every shape pass; it starts as the camera's combined matrix and is
     * rebuilt from it whenever a non-zero offset is applied or reverted.
     */
    private final Matrix4 shapeMatrix = new Matrix4();

    private final Colors colors;
    private final TextureRegion[] lineTextures;

    public Renderer(Game game, Camera camera, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        batch = new SpriteBatch();
        messageRenderer = new MessageRenderer(game, assetManager, batch);
        scoreRenderer = new ScoreRenderer(game, assetManager, batch);
        // One begin/end pair must fit within this many vertices: the two rings take 1620 each, the
        // player 36 and each visible wall 6.
        int maxVertices = 5000;
        shapeRenderer = new ImmediateModeRenderer20(maxVertices, false, true, 0);

        colors = new Colors();

        this.lineTextures = new TextureRegion[2];

        prepareAssets(assetManager);
        shapeMatrix.set(this.camera.combined);
    }

    /**
     * Looks up the atlas regions named line-0 and line-1 into lineTextures.
     */
    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();
        for (int i = 0; i < 2; i++) {
            lineTextures[i] = atlas.findRegion("line-" + i);
        }
    }

    public void render() {
        batch.setProjectionMatrix(camera.combined);

        // The background gets its own pass before applyOffset, so it stays in place while the rest
        // of the scene slides by xOffset.
        shapeRenderer.begin( shapeMatrix, GL20.GL_TRIANGLES);
        renderBackground();
        shapeRenderer.end();

        applyOffset();

        shapeRenderer.begin(shapeMatrix, GL20.GL_TRIANGLES);
        renderCenterCircle();
        renderOrbit();

        // While the game is finishing or finished, the player is drawn as scattering fragments
        // instead of a solid disc.
        if (game.isStateFinishing() || game.isStateFinished()) {
            renderCrushingPlayer();
        } else {
            renderPlayer();
        }
        renderWalls();
        shapeRenderer.end();

        // Text is drawn last so it sits on top of the shapes, and while the offset is still active
        // so it shifts with them.
        batch.begin();
        messageRenderer.render();
        scoreRenderer.render();
        batch.end();


        revertOffset();
    }

    private void renderCenterCircle() {
        float r1 = 20;
        float r2 = 60;
        float r=0;
        // Pulse added to both radii after a score: below 0.5 it rises along pow3Out, then falls
        // along 1 - pow3In, and at 1 or more it is 0; at 0.5 both branches give 20 * 0.875 = 17.5,
        // so the curve is continuous and returns to 0.
        if (game.scoredProgress <1) {
            if (game.scoredProgress < 0.5f) {
                r=20 * Interpolation.pow3Out.apply(game.scoredProgress);
            } else {
                r=20 * (1-Interpolation.pow3In.apply(game.scoredProgress));
            }
        }

        r1 += r;
        r2 += r;

        float cX = 240;
        float cY = 400;
        float deg;

        // The ring colour steps every 10 points through six entries; a score of 73 gives 7 % 6 =
        // 1.
        float[] c = colors.background2Colors[(game.gameStats.score / 10) % 6];
        // 90 steps of 4 degrees, each split into 3 slices of 4/3 degrees, give 270 quads of two
        // triangles around the full circle.
        for (int a = 0; a < 90; a++) {
            deg = a * 4;
            float rad = MathUtils.PI * deg / 180;
            for (int j = 0; j < 3; j++) {
                float x1 = cX + (float) Math.cos(rad) * r1;
                float y1 = cY + (float) Math.sin(rad) * r1;
                float x2 = cX + (float) Math.cos(rad) * r2;
                float y2 = cY + (float) Math.sin(rad) * r2;

                // deg carries over to the next slice, so each quad starts where the previous one
                // ended.
                deg = deg + 1.3333334f;
                rad = MathUtils.PI * deg / 180;
                float x3 = cX + (float) Math.cos(rad) * r1;
                float y3 = cY + (float) Math.sin(rad) * r1;
                float x4 = cX + (float) Math.cos(rad) * r2;
                float y4 = cY + (float) Math.sin(rad) * r2;

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x1, y1, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x4, y4, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
            }
        }
    }

    /**
     * Draws the track as a thin grey ring between radii 182 and 188, built the same way as the
     * centre ring.
     */
    private void renderOrbit() {
        float r1 = 182;
        float r2 = 188;

        float cX = 240;
        float cY = 400;
        float deg;

        float[] c = new float[3];
        c[0]=0.2f; c[1]=0.2f; c[2]=0.2f;
        for (int a = 0; a < 90; a++) {
            deg = a * 4;
            float rad = MathUtils.PI * deg / 180;
            for (int j = 0; j < 3; j++) {
                float x1 = cX + (float) Math.cos(rad) * r1;
                float y1 = cY + (float) Math.sin(rad) * r1;
                float x2 = cX + (float) Math.cos(rad) * r2;
                float y2 = cY + (float) Math.sin(rad) * r2;

                deg = deg + 1.3333334f;
                rad = MathUtils.PI * deg / 180;
                float x3 = cX + (float) Math.cos(rad) * r1;
                float y3 = cY + (float) Math.sin(rad) * r1;
                float x4 = cX + (float) Math.cos(rad) * r2;
                float y4 = cY + (float) Math.sin(rad) * r2;

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x1, y1, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x4, y4, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
            }
        }
    }

    /**
     * Fragments move outward from the player's position: their inner tip sits r2 away, growing
     * from 0 to 60 along pow5Out of the state progress and held at 60 once finished.
     */
    private void renderCrushingPlayer() {
        // The player sits outside the orbit at radius 205 or inside it at 165.
        float r = game.player.side == Side.OUTER ? 205 : 165;

        float r2;

        if (game.isStateFinished()) {
            r2 = 60;
        } else {
            r2 = 60 * Interpolation.pow5Out.apply(game.getStateProgress().get());
        }

        float r1 = 10;

        // Game angles run clockwise on screen, so 360 - d is converted to radians; d = 90 on the
        // outer side places the player straight below the centre at (240, 195).
        float rad = (360 - game.player.d) * MathUtils.PI / 180;
        float pX = 240 + (float) Math.cos(rad) * r;
        float pY = 400 + (float) Math.sin(rad) * r;

        float[] c = colors.playerColors[game.color];

        int parts=12;
        for (int i = 0; i < parts; i++) {
            // 360 / parts is integer division, exact here because 12 divides 360, giving 30-degree
            // steps.
            float deg = 360 / parts * i;
            rad = MathUtils.PI * deg / 180;
            float x1 = pX + (float) Math.cos(rad) * r2;
            float y1 = pY + (float) Math.sin(rad) * r2;
            // Each fragment is a triangle with two edges of length 10 along angles deg and deg +
            // 30.
            float x2 = x1 + (float) Math.cos(rad) * r1;
            float y2 = y1 + (float) Math.sin(rad) * r1;

            rad = (360 / parts + deg) * MathUtils.PI / 180;
            float x3 = x1 + (float) Math.cos(rad) * r1;
            float y3 = y1 + (float) Math.sin(rad) * r1;
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x1, y1, 0);
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x2, y2, 0);
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x3, y3, 0);
        }

    }



    /**
     * Draws the player as a 12-triangle fan of radius 10 around its position on the orbit.
     */
    private void renderPlayer() {

        float r = game.player.side == Side.OUTER ? 205 : 165;
        float r1 = 10;

        float rad = (360 - game.player.d) * MathUtils.PI / 180;
        float pX = 240 + (float) Math.cos(rad) * r;
        float pY = 400 + (float) Math.sin(rad) * r;

        float[] c = colors.playerColors[game.color];

        int parts=12;
        for (int i = 0; i < parts; i++) {
            float deg = 360 / parts * i;
            rad = MathUtils.PI * deg / 180;
            float x1 = pX;
            float y1 = pY;
            float x2 = x1 + (float) Math.cos(rad) * r1;
            float y2 = y1 + (float) Math.sin(rad) * r1;

            rad = (360 / parts + deg) * MathUtils.PI / 180;
            float x3 = x1 + (float) Math.cos(rad) * r1;
            float y3 = y1 + (float) Math.sin(rad) * r1;
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x1, y1, 0);
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x2, y2, 0);
            shapeRenderer.color(c[0], c[1], c[2], 1);
            shapeRenderer.vertex(x3, y3, 0);
        }
    }


    /**
     * Draws each wall as one quad spanning from its angle d to d + Walls.WALL_WIDTH, reaching away
     * from the orbit by 30 units per unit of height.
     */
    private void renderWalls() {
        float r1 = 182;
        float r2 = 188;

        float cX = 240;
        float cY = 400;
        float deg;

        float[] c = new float[3];
        c[0]=0.2f; c[1]=0.2f; c[2]=0.2f;

        for (int i = 0; i < game.walls.size; i++) {
            Wall w = game.walls.walls[i];

            deg = w.d;
            float rad = (360 - deg) * MathUtils.PI / 180;
            // Walls of height 0 are skipped and emit no vertices.
            if (w.height == 0) continue;

            // Outer walls run from 186 to 188 + 30 * height, inner walls from 184 down to 182 - 30
            // * height; at height 1 that is 186 to 218 and 184 to 152, which covers the player
            // radii 205 and 165.
            if (w.side == Side.OUTER) {
                r1 = 186;
                r2 = 188 + 30 * w.height;
            }
            if (w.side == Side.INNER) {
                r1 = 184;
                r2 = 182 - 30 * w.height;
            }

            // The loop runs once; the quad is built like the ring slices but with angles mirrored
            // as 360 - deg to match the player.
            for (int j = 0; j < 1; j++) {
                float x1 = cX + (float) Math.cos(rad) * r1;
                float y1 = cY + (float) Math.sin(rad) * r1;
                float x2 = cX + (float) Math.cos(rad) * r2;
                float y2 = cY + (float) Math.sin(rad) * r2;

                deg = deg + Walls.WALL_WIDTH;
                rad = (360 - deg) * MathUtils.PI / 180;
                float x3 = cX + (float) Math.cos(rad) * r1;
                float y3 = cY + (float) Math.sin(rad) * r1;
                float x4 = cX + (float) Math.cos(rad) * r2;
                float y4 = cY + (float) Math.sin(rad) * r2;

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x1, y1, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);

                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x3, y3, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x4, y4, 0);
                shapeRenderer.color(c[0], c[1], c[2], 1);
                shapeRenderer.vertex(x2, y2, 0);
            }
        }
    }



    /**
     * Restores the batch transform saved by applyOffset and the plain camera projection for
     * shapes; it relies on xOffset being unchanged since applyOffset in the same frame.
     */
    private void revertOffset() {
        if (xOffset != 0) {
            batch.setTransformMatrix(oldBatchTransform);
            shapeMatrix.set(camera.combined);
        }
    }

    private void applyOffset() {
        if (xOffset != 0) {
            // The current batch transform is saved so revertOffset can put it back.
            oldBatchTransform.set(batch.getTransformMatrix());
            localTransform.setToTranslation(xOffset, 0);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);

            // The shape projection becomes camera.combined times the translation, so shape
            // vertices shift by xOffset just like batch sprites.
            shapeMatrix.set(camera.combined);
            shapeMatrix.mul(batchTransform);
        }
    }

    /**
     * Fills the whole 480x800 world with two triangles in the background colour for game.color.
     */
    private void renderBackground() {

        float[] c = colors.backgroundColors[game.color];

        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(0, 0, 0);
        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(480, 0, 0);
        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(0, 800, 0);

        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(0, 800, 0);
        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(480, 800, 0);
        shapeRenderer.color(c[0], c[1], c[2], 1);
        shapeRenderer.vertex(480, 0, 0);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

}
