/*
 * Tests the SpriteX loader and the SpxSprite player against a real asset and against a small SPX3
 * file that spx() builds byte by byte. It also tests the SPRX-based Sprite against a built file
 * served for every asset. Drawings go into fresh ARGB bitmaps through ShapeRenderer or Graphics,
 * and the tests compare pixels with the source image or with each other, so mirroring, turning,
 * tile cutting and part placement are checked to the pixel. Play modes, delays, collide boxes, the
 * transform tables and the refusal of broken files are checked through the sprite's own getters.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpriteX;
import motion.editing.spx.SpxRect;
import motion.editing.spx.SpxSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** SpriteX sprites and the SPRX Sprite, drawn through the graphics stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteXTest {

	@Before
	public void assets() {
		// Each test starts from a fresh activity, built without running its lifecycle, because
		// sprxSpriteLoadsAndPaints replaces GameActivity.instance with one that serves its built
		// file for every asset.
		GameActivity.instance = Robolectric.buildActivity(GameActivity.class).get();
	}

	/** Draws s at its position into a clear 400x400 bitmap through ShapeRenderer, as GameCanvas does. */
	static Bitmap draw(SpxSprite s) {
		// A new ARGB bitmap is fully transparent, so any pixel with alpha came from the sprite.
		Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		ShapeRenderer r = new ShapeRenderer();
		r.setCanvas(new Graphics(new Canvas(bmp)));
		s.Draw(r);
		return bmp;
	}

	static int[] pixels(Image img) {
		int[] px = new int[img.getWidth() * img.getHeight()];
		// Pixels come out row by row, so pixel (x, y) is at index y * width + x, the layout the
		// tile checks index into.
		img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return px;
	}

	static void rect(DataOutputStream o, int x1, int y1, int x2, int y2) throws IOException {
		o.writeShort(x1);
		o.writeShort(y1);
		o.writeShort(x2);
		o.writeShort(y2);
	}

	/**
	 * SPX3 file: image 7 cut as a 2x2 grid of 180px tiles; frame f holds tile f at (-90,-90) and the
	 * collide box (20f,0)-(20f+10,10); action 10 (mode 1: frames 0,1,2, delays 0,500,0) and
	 * action 20 (mode 2: frames 2,1).
	 */
	static byte[] spx(int version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		// Fields follow in the order the javadoc lists them; DataOutputStream writes big-endian,
		// two bytes per short and four per int.
		o.writeInt(0x53505833);
		// Only version 11 loads; corruptFilesAreRefused shows that 13 is refused.
		o.writeByte(version);
		o.writeShort(1);
		o.writeShort(7);
		o.writeShort(2);
		o.writeShort(10);
		o.writeShort(20);
		o.writeShort(1);
		o.writeByte(1);
		for (int v : new int[] { 7, 180, 180, 2, 2 })
			o.writeShort(v);
		o.writeShort(3);
		// Each frame holds the frame rect (-90,-90)-(90,90), one tile drawn at (-90,-90) and one
		// collide box.
		for (int f = 0; f < 3; f++) {
			o.writeInt(0);
			rect(o, -90, -90, 90, 90);
			o.writeShort(1);
			o.writeByte(1);
			o.writeShort(0);
			o.writeShort(f);
			o.writeByte(0);
			o.writeShort(-90);
			o.writeShort(-90);
			o.writeShort(1);
			// Frame f's box sits 20f further right, so frames 0, 1 and 2 cover x 0-10, 20-30 and
			// 40-50; collidesFollowPositionAndMirror relies on these.
			rect(o, f * 20, 0, f * 20 + 10, 10);
		}
		o.writeShort(2);
		o.writeByte(1);
		rect(o, 0, 0, 10, 10);
		// Action 10 is written as its frame count 3, then frames 0, 1 and 2, then one delay per
		// frame.
		for (int v : new int[] { 3, 0, 1, 2 })
			o.writeShort(v);
		for (int v : new int[] { 0, 500, 0 })
			o.writeInt(v);
		// This is action 20's mode byte, which corruptFilesAreRefused overwrites.
		o.writeByte(2);
		rect(o, 0, 0, 30, 10);
		for (int v : new int[] { 2, 2, 1 })
			o.writeShort(v);
		return bytes.toByteArray();
	}

	static SpriteX load(byte[] file) {
		return SpriteX.LoadSpriteX(new ByteArrayInputStream(file));
	}

	/** A sprite asset loads and plays as GameCanvas runs it; mirrored and turned drawings are the plain one mirrored and turned about the sprite's position. */
	@Test
	public void spriteLoadsPlaysMirrorsTurnsAndDraws() {
		SpriteX spx = SpriteX.LoadSpriteX("paihang/lwxg.sprite");
		SPX3.LoadSpriteXImage(spx, "paihang/", "lwxg");
		SpxSprite s = spx.NewSprite();
		// Action 0 loops without end (play count -1) with 300 ms per frame and no transform.
		s.SetActionFromIndex(0);
		s.SetDelay(300);
		s.SetPlayCount(-1);
		s.SetTransform(0);
		s.Play();
		int t = SPX3.GetTimeMillis();
		// At 100 ms in, under the 300 ms delay, the first frame still shows.
		s.Update(t + 100);
		assertEquals(0, s.GetFrame());
		// Each Update here moves exactly one frame although 1000 ms have passed, and the action
		// wraps after 8 frames: update 8 shows frame 0 and update 9 shows frame 1.
		for (int i = 1; i <= 9; i++) {
			s.Update(t + 1000 * i);
			assertEquals(i % 8, s.GetFrame());
		}
		assertTrue(s.IsPlay());

		s.SetPosition(200, 200);
		Bitmap plain = draw(s);
		// The sprite covers its own position but reaches neither 100 px to the left of it nor 100
		// px below it.
		assertNotEquals(0, Color.alpha(plain.getPixel(200, 200)));
		assertEquals(0, plain.getPixel(100, 200));
		assertEquals(0, plain.getPixel(200, 300));
		s.NextFrame();
		assertFalse(plain.sameAs(draw(s)));
		// PrevFrame returns to the frame drawn as plain, so the mirrored and turned drawings
		// compare with it.
		s.PrevFrame();
		s.MirrorH();
		Bitmap mirrored = draw(s);
		// A second MirrorH undoes the mirror, so the next drawing is only turned.
		s.MirrorH();
		s.Rotate90D();
		Bitmap turned = draw(s);
		// Pixel x spans x to x+1, so mirroring about x = 200 sends it to 400 - (x + 1) = 399 - x.
		// A quarter turn about (200, 200) sends (x, y) to (399 - y, x). Every third pixel of the
		// 200x200 square around the sprite is checked.
		for (int y = 100; y < 300; y += 3)
			for (int x = 100; x < 300; x += 3) {
				assertEquals(plain.getPixel(x, y), mirrored.getPixel(399 - x, y));
				assertEquals(plain.getPixel(x, y), turned.getPixel(399 - y, x));
			}
		s.Stop();
		assertFalse(s.IsPlay());
	}

	/** A grid tile set is cut row by row, and a sprite with images of its own draws from them. */
	@Test
	public void gridTilesDrawFromTheSpritesOwnImage() throws IOException {
		SpxSprite s = load(spx(11)).NewSprite();
		Image img = SPX3.LoadImage("paihang/lwxg");
		int[] src = pixels(img);
		// Image slot 0 of the sprite gets the lwxg image directly, so the test knows the source
		// pixels.
		s.SetImageFromIndex(0, img);
		// Frame 1 holds tile 1. Cut row by row from the 2x2 grid, that is the top right tile: x
		// 180-359 and y 0-179 of the image.
		s.SetSequenceIndex(1);
		s.SetPosition(200, 200);
		Bitmap bmp = draw(s);
		// The tile is drawn at (-90, -90) from position 200, so its corner is at (110, 110) and
		// tile pixel (i, j) lands on (110 + i, 110 + j).
		for (int j = 0; j < 180; j += 4)
			for (int i = 0; i < 180; i += 4)
				assertEquals(src[j * img.getWidth() + 180 + i], bmp.getPixel(110 + i, 110 + j));
	}

	@Test
	public void playModesAndPlayCount() throws IOException {
		SpxSprite s = load(spx(11)).NewSprite();
		s.SetDelay(100);
		// forward twice, then back on the start frame; frame 1 waits its own 500 more
		s.SetPlayCount(2);
		// As this test uses them, the flags are 1 forward, 2 backward, 4 stay on the last frame, 8
		// back to the start frame and 16 hide at the end; the second argument is the start frame.
		// Play on a sprite that is already playing is refused.
		assertTrue(s.Play(1 | 8, 0));
		assertFalse(s.Play(1, 0));
		// t starts 1000 ms ahead, past frame 0's delay of 100 + 0 ms.
		int t = SPX3.GetTimeMillis() + 1000;
		s.Update(t);
		assertEquals(1, s.GetFrame());
		// Frame 1 waits 100 + 500 = 600 ms, so 300 ms later it still shows.
		s.Update(t + 300);
		assertEquals(1, s.GetFrame());
		int[] frames = new int[5];
		// Each 1000 ms step is longer than any single delay (at most 600), so each Update advances
		// one frame.
		for (int i = 0; i < 5; i++) {
			s.Update(t += 1000);
			frames[i] = s.GetFrame();
		}
		assertEquals("[2, 0, 1, 2, 0]", Arrays.toString(frames));
		assertFalse(s.IsPlay());
		assertEquals(1, s.GetPlayCount());

		// backward, stays on the last frame; then forward, hidden at the end
		s.SetActionFromIndex(1);
		assertTrue(s.Play(2 | 4, 0));
		s.Update(t += 1000);
		assertEquals(1, s.GetFrame());
		s.Update(t += 1000);
		assertFalse(s.IsPlay());
		assertEquals(1, s.GetFrame());
		assertTrue(s.Play(1 | 16, 0));
		s.Update(t += 1000);
		s.Update(t += 1000);
		assertFalse(s.IsVisible());

		// paused sprites do not move, and Play resumes them; count 0 and a bad start are refused
		s.Stop();
		s.Play(1, 0);
		s.Pause();
		s.Update(t += 1000);
		assertEquals(0, s.GetFrame());
		assertTrue(s.Play(1, 0));
		assertFalse(s.IsPause());
		s.Stop();
		// Start 2 is refused because action 20 has only positions 0 and 1.
		assertFalse(s.Play(1, 2));
		s.SetPlayCount(0);
		assertFalse(s.Play(1, 0));

		// delays rounded up to whole steps of 300: 0, 500, 0 become 0, 600, 0
		SpriteX spx = load(spx(11));
		spx.NormalizeDelayTime(300);
		s = spx.NewSprite();
		s.SetDelay(100);
		s.SetSequenceIndex(1);
		// The 700 is 100 from SetDelay plus frame 1's normalized 600.
		assertEquals(700, s.GetSequenceDelay());
	}

	@Test
	public void collidesFollowPositionAndMirror() throws IOException {
		SpriteX spx = load(spx(11));
		SpxSprite a = spx.NewSprite();
		SpxSprite other = spx.NewSprite();
		// Frame 0's box (0,0)-(10,10) lies at x 100-110 and y 50-60, so (105, 55) is inside and x
		// 95-99 is outside.
		a.SetPosition(100, 50);
		assertTrue(a.Collide(105, 55, 106, 56));
		assertFalse(a.Collide(95, 55, 99, 56));
		// Mirrored, the box runs from x -10 to 0, which is 90-100 at this position, so the two
		// checks swap.
		a.MirrorH();
		assertTrue(a.Collide(95, 55, 99, 56));
		assertFalse(a.Collide(101, 55, 109, 56));
		other.SetPosition(100, 50);
		// The unmirrored box of other starts at x 100, where a's mirrored box ends, so touching
		// edges count as a hit; at 101 they are apart.
		assertTrue(a.Collide(other));
		assertTrue(a.CollideTest(other));
		other.SetPosition(101, 50);
		assertFalse(a.Collide(other));
		assertFalse(a.CollideTest(other));
		// Frame 2's box is x 40-50, which at position 60 covers 100-110 and touches a again at x
		// 100.
		other.SetSequenceIndex(2);
		other.SetPosition(60, 50);
		assertTrue(a.Collide(other));
		SpxRect r = a.GetFrameRect();
		r.Normalize();
		// The frame rect -90..90, mirrored about (100, 50), spans x 10-190 and y -40-140.
		assertTrue(r.Equals(new SpxRect(10, -40, 190, 140)));
		a.SetScale(20000, 20000);
		r = a.GetFrameRect();
		r.Normalize();
		// Scale 20000 doubles the rect, so 10000 is unit scale: the half-size 90 becomes 180,
		// giving x 100 - 180 = -80 to 280 and y 50 - 180 = -130 to 230.
		assertTrue(r.Equals(new SpxRect(-80, -130, 280, 230)));
		// a shorter action (two frames) takes its last frame in place of the third
		other.SetActionFromIndex(1);
		assertEquals(1, other.GetSequenceFrameIndex());
		// Frame 1's box, x 20-30, covers 80-90 at position 60 and touches a's mirrored box at 90.
		assertTrue(a.Collide(other));
	}

	/** SPX_TRANSFORM_TABLE[a][b] is b then a, SPX_ROTATE_TABLE[t][op] is t then op, both as SpxRect.Transform does them. */
	@Test
	public void transformTablesComposeAsSpxRect() {
		int[] ops = { 6, 5, 2, 1 };
		for (int a = 0; a < 8; a++)
			for (int b = 0; b < 8; b++) {
				// The four coordinates are all different and one pair is out of order, so a wrong
				// mirror or turn changes the rect.
				SpxRect twice = new SpxRect(1, 2, 3, -5);
				twice.Transform(b);
				twice.Transform(a);
				SpxRect once = new SpxRect(1, 2, 3, -5);
				once.Transform(SPX3.SPX_TRANSFORM_TABLE[a][b]);
				assertTrue(a + "," + b, twice.Equals(once));
				// The rotate table has four columns, one per entry of ops, so only b from 0 to 3
				// indexes it.
				if (b < 4) {
					twice = new SpxRect(1, 2, 3, -5);
					twice.Transform(a);
					twice.Transform(ops[b]);
					once = new SpxRect(1, 2, 3, -5);
					once.Transform(SPX3.SPX_ROTATE_TABLE[a][b]);
					assertTrue(a + " op " + b, twice.Equals(once));
				}
			}
	}

	@Test
	public void corruptFilesAreRefused() throws IOException {
		byte[] good = spx(11);
		assertNotNull(load(good));
		byte[] signature = good.clone();
		signature[0] = 'X';
		byte[] actionMode = good.clone();
		// The mode byte of action 20 sits 15 bytes from the end, after its rect (8 bytes) and
		// three shorts (6 bytes); 3 is a mode the loader refuses.
		actionMode[good.length - 15] = 3;
		// A wrong signature, an unsupported version, a bad mode and a file one byte short must
		// each give null.
		for (byte[] bad : new byte[][] { signature, spx(13), actionMode, Arrays.copyOf(good, good.length - 1) })
			assertNull(load(bad));
		assertNull(SpriteX.LoadSpriteX("missing.sprite"));
	}

	/** SPRX: parts of the image, frames placing them, actions listing frames; an action transform mirrors the whole frame about the offset. */
	@Test
	public void sprxSpriteLoadsAndPaints() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeInt(0x53505258);
		o.writeByte(0x21);
		o.writeByte(1);
		// Parts are given as x, y, width and height: part 0 is the image's left 180x180 square,
		// part 1 is the square beside it at x 180, and part 2 is the top 180x60 strip.
		int[] body = {
			3, 0, 0, 180, 180, 180, 0, 180, 180, 0, 0, 180, 60, // parts
			3, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 180, 0, 2, // frame 0: part 0, part 1 mirrored beside it
			1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, // frame 1: part 1
			1, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, // frame 2: part 2, 180 wide and 60 high
			3 }; // actions
		for (int v : body)
			o.writeInt(v);
		o.writeInt(2);
		o.writeByte(0);
		for (int v : new int[] { 0, 0, 1 })
			o.writeInt(v);
		o.writeInt(1);
		o.writeByte(1);
		for (int v : new int[] { 2, 0, 0 })
			o.writeInt(v);
		o.writeInt(1);
		o.writeByte(0);
		for (int v : new int[] { 4, 2 })
			o.writeInt(v);
		final byte[] file = bytes.toByteArray();
		// Every asset path now yields the built file, so the Sprite constructor reads it as
		// test.sprite.
		GameActivity.instance = new GameActivity() {
			@Override
			public InputStream openAssetStream(String path) {
				return new ByteArrayInputStream(file);
			}
		};
		Sprite s = new Sprite("test.sprite", "paihang/lwxg");
		// The offset is where the frame's origin is painted, so part 0's top left lands on (900,
		// 500).
		s.setOffsetX(900);
		s.setOffsetY(500);
		Bitmap frame0 = paint(s);
		s.nextFrame();
		Bitmap frame1 = paint(s);
		s.nextFrame();
		// Two nextFrame calls bring back frame 0's drawing, so action 0 wraps after two frames.
		assertTrue(frame0.sameAs(paint(s)));
		s.setAction(1);
		Bitmap mirrored = paint(s);
		Image img = GameCanvas.loadImage("paihang/lwxg");
		int[] src = pixels(img);
		int w = img.getWidth();
		for (int j = 0; j < 180; j += 3)
			for (int i = 0; i < 180; i += 3) {
				assertEquals(src[j * w + i], frame0.getPixel(900 + i, 500 + j));
				// Part 1, painted mirrored 180 to the right of the offset, shows source column 359
				// - i at 1080 + i, because part 1 spans columns 180-359.
				assertEquals(src[j * w + 359 - i], frame0.getPixel(1080 + i, 500 + j));
				assertEquals(src[j * w + 180 + i], frame1.getPixel(900 + i, 500 + j));
				// Action 1 mirrors about x = 900: pixel 900 + i goes to 899 - i, and pixel 1080 +
				// i goes to 719 - i.
				assertEquals(frame0.getPixel(900 + i, 500 + j), mirrored.getPixel(899 - i, 500 + j));
				assertEquals(frame0.getPixel(1080 + i, 500 + j), mirrored.getPixel(719 - i, 500 + j));
			}
		// action 2 swaps the axes: part 2 stands 60 wide and 180 high, and shows in a clip below its first 60 rows
		s.setAction(2);
		Bitmap bmp = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bmp));
		// The clip covers x 900-960 and y 620-680, below rows 500-560 where the unturned part
		// would lie, so an opaque pixel at (930, 650) shows that the part now stands 180 high.
		g.setClip(900, 620, 60, 60);
		s.paint(g);
		assertNotEquals(0, Color.alpha(bmp.getPixel(930, 650)));
	}

	/** Paints s twice on one 1280x800 graphics, as a game frame may. */
	static Bitmap paint(Sprite s) {
		Bitmap bmp = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bmp));
		// The second paint over the first must leave the same picture, so painting must not move
		// the sprite to another frame.
		s.paint(g);
		s.paint(g);
		return bmp;
	}
}
