package uk.co.almevel.core.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class AppSettings {

	private static enum AppOrientation
	{
		PORTRAIT, LANDSCAPE, BOTH, NONE;
	}
	
	public static int PIXELS_PER_METER;

	public static float SQUARE_SIZE;
	public static final float TIMESTEP = 1.0f / 60.0f;
	public static final int VELOCITYITERATIONS = 8;
	public static final int POSITIONITERATIONS = 3;

	public static int GRID_ORIGINAL_ROW_COUNT = 33;
	public static int GRID_ORIGINAL_COLUMN_COUNT = 33;
	public static int GRID_ROW_COUNT = GRID_ORIGINAL_ROW_COUNT;
	public static int GRID_COLUMN_COUNT = GRID_ORIGINAL_COLUMN_COUNT;
	
	public static float SCREEN_W = 0, SCREEN_H = 0, WORLD_WIDTH = 0, WORLD_HEIGHT = 0, WORLD_WIDTH_METER = 0, WORLD_HEIGHT_METER = 0;
	public static float WIDTH_VP_TARGET = 320f;
	public static float HEIGHT_VP_TARGET = 480f;
	public static float WIDTH_HD_VP_TARGET = 640f;
	public static float HEIGHT_HD_VP_TARGET = 960f;
	
	public static float CAMERA_Y_DISTANCE = 7;

	public static float widthRatio, heightRatio;
	
	public static float viewportRatio = 1;

	// Set up our static variables
	public static void setUp()
	{
		// Get rid of any remaining variables
		reset();
		
		// Set up the Screen Dimension
		SCREEN_W = Gdx.graphics.getWidth();
		SCREEN_H = Gdx.graphics.getHeight();
		
		// Set-up viewport target size - smaller phones, or hd phones
		Vector2 worldDimension;
		if (isOrientationPortrait()) {
			worldDimension = setUpViewportPortrait();
		} else {
			worldDimension = setUpViewportLandscape();
		}
		WORLD_WIDTH = worldDimension.x;
		WORLD_HEIGHT = worldDimension.y;
		
		// Multiply out viewport over device ratio for HD devices
		PIXELS_PER_METER *= viewportRatio;
		// Uses the already scaled value: HD gives 20 * 2 = 40, so a square is 56 pixels, otherwise
		// 28.
		SQUARE_SIZE = 1.4f * PIXELS_PER_METER;
		
		// Find ratio - keep track of proportional differences
		widthRatio = (SCREEN_W / WORLD_WIDTH);
		// Screen pixels per world unit, e.g. 720 / 640 = 1.125.
		heightRatio = (SCREEN_H / WORLD_HEIGHT);
		
		// World width & height in Meters
		WORLD_WIDTH_METER = WORLD_WIDTH / PIXELS_PER_METER;
		// Same width in metres in both modes: 640 / 40 = 320 / 20 = 16.
		WORLD_HEIGHT_METER = WORLD_HEIGHT / PIXELS_PER_METER;
	}
	
	public static boolean isOrientationPortrait() {
		// A square screen counts as portrait.
		if (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isHD() {
		// Only true after a setup chose the HD target.
		if (viewportRatio > 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Vector2 setUpViewportLandscape() {
		
		float width = SCREEN_W;
		float height = SCREEN_H;
		
		// Width takes the larger screen dimension
		if (SCREEN_H > SCREEN_W) {
			width = SCREEN_H;
			height = SCREEN_W;
		}
		
		// HD needs the long side at least 960 and the short side at least 640, e.g. 1280x720.
		if (width >= HEIGHT_HD_VP_TARGET && height >= WIDTH_HD_VP_TARGET) {
			viewportRatio = 2.0f;
			return new Vector2(HEIGHT_HD_VP_TARGET, WIDTH_HD_VP_TARGET);
		} else {
			return new Vector2(HEIGHT_VP_TARGET, WIDTH_VP_TARGET);
		}
	}

	public static Vector2 setUpViewportPortrait() {
		
		float width = SCREEN_W;
		float height = SCREEN_H;
		
		// Width takes the smaller screen dimension
		if (SCREEN_H < SCREEN_W) {
			width = SCREEN_H;
			height = SCREEN_W;
		}
		
		// HD needs the short side at least 640 and the long side at least 960, e.g. 720x1280.
		if (width >= WIDTH_HD_VP_TARGET && height >= HEIGHT_HD_VP_TARGET) {
			viewportRatio = 2.0f;
			return new Vector2(WIDTH_HD_VP_TARGET, HEIGHT_HD_VP_TARGET);
		} else {
			return new Vector2(WIDTH_VP_TARGET, HEIGHT_VP_TARGET);
		}
	}

	
	/**
	 * Must run before every setup, because the scale step multiplies PIXELS_PER_METER; without
	 * restoring 20, repeated calls would keep doubling it. viewportRatio goes back to 1 for the
	 * same reason.
	 */
	private static void reset()
	{
		SCREEN_W = 0;
		SCREEN_H = 0;
		WORLD_WIDTH = 0;
		WORLD_HEIGHT = 0;
		PIXELS_PER_METER = 20;
		viewportRatio = 1;
	}
	
	private static boolean testMode = false;

	public static void setTestMode(boolean testMode) {
		AppSettings.testMode = testMode;
	}

	public static boolean getTestMode() {
		return testMode;
	}

}
