/*
 * These tests drive a running Processing sketch from outside. A class-level setup starts it, waits
 * for frames, freezes its draw loop and snapshots the cue ball. Before each test, the balls are
 * reset to fixed spots with zero speed, and score and news are cleared. Tests fake keys and clicks
 * by setting the sketch's input fields and calling its handlers directly, or call its move
 * methods. They then compare fields, strings and pixel colours.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.*;
import org.junit.runners.MethodSorters;
import processing.core.PApplet;

// 'Q' disposes the sketch, so its test sorts last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SketchTest {
	static sketch_oct31a s = new sketch_oct31a();
	/**
	 * The white ball's x, y, dx and dy as captured right after startup, before any test moves it.
	 */
	static float[] cue;

	@BeforeClass
	public static void run() throws Exception {
		// Starts the sketch on its own thread; polling until three frames are drawn ensures setup
		// has run before fields are read.
		PApplet.runSketch(new String[]{"sketch_oct31a"}, s);
		while (s.frameCount < 3)
			Thread.sleep(20);
		// Stops the draw loop so the animation cannot alter the fields that tests set by hand.
		s.noLoop();
		Thread.sleep(200);
		cue = of(s.white);
	}

	static void put(sketch_oct31a.Ball b, float x, float y, float dx, float dy) {
		b.x = x;
		b.y = y;
		b.dx = dx;
		b.dy = dy;
	}

	// The balls apart and still, so that no stray collision changes the score.
	@Before
	public void apart() {
		put(s.red, 100, 100, 0, 0);
		put(s.yellow, 300, 100, 0, 0);
		put(s.blue, 500, 100, 0, 0);
		put(s.white, 300, 300, 0, 0);
		s.score = 0;
		s.news = "";
	}

	/**
	 * Joins score, news and each ball's four values in a fixed order; equal strings before and
	 * after an action mean the action changed nothing.
	 */
	static String state() {
		String t = s.score + s.news;
		for (sketch_oct31a.Ball b : new sketch_oct31a.Ball[]{s.red, s.yellow, s.blue, s.white})
			t += Arrays.toString(of(b));
		return t;
	}

	static float[] of(sketch_oct31a.Ball b) {
		return new float[]{b.x, b.y, b.dx, b.dy};
	}

	/**
	 * Calls the key handler on the test thread, bypassing the sketch's own event delivery.
	 */
	static void press(char k) {
		s.key = k;
		s.keyPressed();
	}

	static boolean in(float v, float low, float high) {
		return v >= low && v <= high;
	}

	/**
	 * Bounds are inclusive: position in 100..200 and speed in 1..4 on both axes.
	 */
	static boolean randomized(sketch_oct31a.Ball b) {
		return in(b.x, 100, 200) && in(b.y, 100, 200) && in(b.dx, 1, 4) && in(b.dy, 1, 4);
	}

	@Test
	public void job01StartShowsTableAndStillCueBall() throws Exception {
		assertArrayEquals(new float[]{150, 200, 0, 0}, cue, 0);
		int frame = s.frameCount;
		// With the loop stopped, redraw asks for exactly one frame; the test waits for frameCount
		// to change, then pauses before reading pixels.
		s.redraw();
		while (s.frameCount == frame)
			Thread.sleep(20);
		Thread.sleep(100);
		assertEquals(600, s.width);
		assertEquals(s.color(200, 150, 100), s.get(20, 200));
		assertEquals(s.color(100, 200, 100), s.get(300, 200));
	}

	@Test
	public void job02RestartKey() {
		s.news = "RED";
		put(s.white, 400, 300, 2, 2);
		press('S');
		assertTrue(randomized(s.red) && randomized(s.yellow) && randomized(s.blue));
		assertArrayEquals(new float[]{150, 200, 0, 0}, of(s.white), 0);
		assertEquals("", s.news);
	}

	@Test
	public void job03CueBallStarts() {
		press('W');
		assertTrue(in(s.white.dx, 1, 3) && in(s.white.dy, 1, 3));
	}

	@Test
	public void job04CueBallStops() {
		put(s.white, 400, 300, 2, 2);
		press('w');
		assertArrayEquals(new float[]{150, 250, 0, 0}, of(s.white), 0);
		assertEquals("STOP CUE-BALL", s.news);
	}

	@Test
	public void job05ColouredBallStopsAndOtherKeysDoNothing() {
		sketch_oct31a.Ball[] balls = {s.red, s.yellow, s.blue};
		for (sketch_oct31a.Ball b : balls)
			b.dx = b.dy = 2;
		String before = state();
		press('x');
		assertEquals(before, state());
		for (int i = 0; i < 3; i++) {
			press("ryb".charAt(i));
			assertEquals("STOP " + "ryb".charAt(i), s.news);
			// For i = 0, 1, 2 this expects x = 100, 300, 500, the spots set in apart().
			assertArrayEquals(new float[]{100 + 200 * i, 100, 0, 0}, of(balls[i]), 0);
		}
	}

	@Test
	public void job06ColouredBallPlacedAnew() {
		press('R');
		press('Y');
		press('B');
		assertTrue(randomized(s.red) && randomized(s.yellow) && randomized(s.blue));
	}

	@Test
	public void job07SpeedUpAndSlowDown() {
		s.red.dx = 2;
		s.blue.dy = -2;
		s.white.dx = 1;
		press('+');
		// '+' scales speeds by 1.1 (2 to 2.2), then '-' by 0.9 (2.2 to 1.98), while the white
		// ball's dx stays 1.
		assertEquals(2.2, s.red.dx, 0.001);
		assertEquals(-2.2, s.blue.dy, 0.001);
		press('-');
		assertEquals(1.98, s.red.dx, 0.001);
		assertEquals(1, s.white.dx, 0);
	}

	@Test
	public void job09CueBallScores() {
		String[] news = {"RED", "yellow", "BLUE"};
		sketch_oct31a.Ball[] balls = {s.red, s.yellow, s.blue};
		for (int i = 0; i < 3; i++) {
			// The coloured ball sits 10 units right of the white one, so one moveBalls call
			// scores, making the running score 50, 100 and 150.
			put(balls[i], 410, 300, 0, 0);
			put(s.white, 400, 300, 0, 0);
			s.moveBalls();
			assertEquals(news[i], s.news);
			assertEquals(50 * (i + 1), s.score);
			assertTrue(randomized(balls[i]));
			put(balls[i], 100 + 200 * i, 100, 0, 0);
		}
	}

	@Test
	public void job10ColouredBallsCollide() {
		put(s.red, 300, 200, 2, 0);
		put(s.yellow, 310, 200, -1, 1);
		s.background(0);
		s.moveBalls();
		assertEquals(-10, s.score);
		assertEquals("(300,202 )  HIT   (313,201 )", s.news);
		assertEquals(-1, s.red.dx, 0);
		assertEquals(2, s.yellow.dx, 0);
		assertEquals(s.color(255), s.get(20, 200));
	}

	@Test
	public void job11ClickStartsAndStopsBall() {
		String before = state();
		s.mouseX = 200;
		s.mouseY = 250;
		// The first click is far from the white ball and changes nothing; 305,300 lies 5 units
		// from it and starts it, and a repeat click there stops it again.
		s.mousePressed();
		assertEquals(before, state());
		s.mouseX = 305;
		s.mouseY = 300;
		s.mousePressed();
		assertTrue(in(s.white.dx, 1, 4) && in(s.white.dy, 1, 4));
		s.mousePressed();
		assertEquals(before, state());
	}

	@Test
	public void move1CushionsTurnBallsInward() {
		float[][] cases = {{76, 200, -3, 0}, {524, 200, 3, 0}, {300, 76, 0, -3}, {300, 324, 0, 3}};
		for (float[] c : cases) {
			put(s.red, c[0], c[1], c[2], c[3]);
			s.red.move();
			assertArrayEquals(new float[]{c[0], c[1], -c[2], -c[3]}, of(s.red), 0);
		}
		// Pushed past two limits by a collision, moving inward.
		put(s.red, 60, 340, 3, -3);
		for (int i = 0; i < 5; i++)
			s.red.move();
		assertTrue(in(s.red.x, 75, 525) && in(s.red.y, 75, 325));
	}

	@Test
	public void quitKeyExits() {
		int[] status = {-1};
		// Records the exit code and throws so the test JVM survives; the empty checkPermission
		// allows everything else, including removing this manager.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException();
			}
		});
		press('Q');
		System.setSecurityManager(null);
		assertEquals(0, status[0]);
	}
}
