/*
 * Implements the SPX sprite drawing interface by forwarding each primitive to an lcdui Graphics,
 * which must be set through setCanvas before any Draw call. Colour comes from the rgba argument
 * through setColor. For shapes, flag 1 fills and flag 2 outlines; any other flag draws nothing for
 * rectangles, ellipses, round rectangles, triangles, pies and polygons. Box-shaped calls accept
 * their two corners in either order and turn them into x, y, width and height. Filled polygons go
 * through a scanline filler that shares one static buffer, grown on demand.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import motion.editing.spx.SPX3;
import motion.editing.spx.SpxGraphicsInterface;

public class ShapeRenderer implements SpxGraphicsInterface {

	/**
	 * Holds the x crossings of one scanline in fillPolygon and is shared by all instances. An
	 * n-vertex polygon has n edges, and each edge crosses a given y at most once, so n slots are
	 * enough.
	 */
	static int[] scanBuffer;
	static int scanBufferCapacity = 0;

    /**
     * Target of every Draw call; it stays null until setCanvas is called.
     */
    Graphics canvas;

    /*
     * 构造函数
     */
    public ShapeRenderer() {

    }

    public void setCanvas(Graphics canvas) {
        this.canvas = canvas;
    }

    @Override
    public void DrawPoint(int x, int y, int rgba, int flag) {
        canvas.setColor(rgba);
        // A line whose two endpoints are equal draws the single pixel.
        canvas.drawLine(x, y, x, y);
    }

    @Override
    public void DrawLine(int x1, int y1, int x2, int y2, int rgba, int flag) {
        canvas.setColor(rgba);
        canvas.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void DrawLines(int[] point, int pointoff, int point_length, int rgba, int flag) {
        // point holds x,y pairs starting at pointoff, and point_length counts ints, not points.
        // The result is an open polyline: a length of 6 draws p0 to p1 and p1 to p2.
        if (point_length >= 4) {
            canvas.setColor(rgba);
            int x1 = point[pointoff];
            int y1 = point[(pointoff + 1)];
            for (int i = 2; i < point_length; i += 2) {
                int x2 = point[(pointoff + i)];
                int y2 = point[(pointoff + i + 1)];
                canvas.drawLine(x1, y1, x2, y2);
                x1 = x2;
                y1 = y2;
            }
        }
    }

    @Override
    public void DrawRect(int x1, int y1, int x2, int y2, int rgba, int flag) {
        canvas.setColor(rgba);

        // Swapping puts the top-left corner first so width and height are not negative; for
        // example, (10,5)-(4,2) becomes x 4, y 2, width 6, height 3.
        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        switch (flag) {
        case 2:
            canvas.drawRect(x1, y1, x2 - x1, y2 - y1);
            break;
        case 1:
            canvas.fillRect(x1, y1, x2 - x1, y2 - y1);
            break;
        }

    }

    @Override
    public void DrawPolygon(int[] point, int pointoff, int point_length, int rgba, int flag) {
        // Needs at least three points (six ints). With flag 2 the outline is closed by one extra
        // segment from the last point back to the first.
        if (point_length >= 6) {
            canvas.setColor(rgba);
            if (flag == 2) {
                int xcount = point_length / 2; // number of x coordinates
                int x1 = point[pointoff + 0];
                int y1 = point[pointoff + 1];
                for (int i = 1; i < xcount; i++) {
                    int x2 = point[pointoff + i * 2 + 0];
                    int y2 = point[pointoff + i * 2 + 1];
                    canvas.drawLine(x1, y1, x2, y2);
                    x1 = x2;
                    y1 = y2;
                }
                // Closing edge from the last point back to the first.
                int x2 = point[pointoff + 0];
                int y2 = point[pointoff + 1];
                canvas.drawLine(x1, y1, x2, y2);
            } else if (flag == 1) {
                fillPolygon(canvas, point, pointoff, point_length);
            }
        }
    }

    //填充画笔
    static void fillPolygon(Graphics canvas, int[] point, int pointoff, int point_length) {
		// Scanline fill. For each y from the lowest to the highest vertex, it collects the x where
		// each edge crosses y, sorts those values and draws horizontal spans between pairs 0-1,
		// 2-3 and so on. The coordinates are first split into separate local x and y arrays.
		int ncoords = point_length / 2;
		if (ncoords < 3) {
			return;
		}

		int xpoints[] = new int[ncoords];
		int ypoints[] = new int[ncoords];

		for (int i = 0; i < ncoords; i++) {  //拆分出 x、y 坐标
			xpoints[i] = point[i * 2 + pointoff + 0];
			ypoints[i] = point[i * 2 + pointoff + 1];
		}
		int minY = 0, maxY = 0, y, i;
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, inx = 0, iny = 0;
		int ind1 = 0, ind2 = 0, scanLineCount;
		// The buffer is allocated on first use and replaced only when this polygon has more
		// vertices than it can hold; it never shrinks.
		if (scanBufferCapacity == 0) {
			scanBufferCapacity = ncoords;
			scanBuffer = new int[ncoords];
		} else if (scanBufferCapacity < ncoords) {
			scanBufferCapacity = ncoords;
			scanBuffer = new int[ncoords];
		}
		minY = ypoints[0];
		maxY = ypoints[0];
		// A value below the current minimum cannot also exceed the maximum, so the continue skips
		// no needed test.
		for (i = 1; i < ncoords; i++) {
			if (ypoints[i] < minY) {
				minY = ypoints[i];
				continue;
			}
			if (ypoints[i] > maxY) {
				maxY = ypoints[i];
			}
		}
		for (y = minY; y <= maxY; y++) {
			scanLineCount = 0;
			for (i = 0; i < ncoords; i++) {
				// Edge i runs from vertex i-1 to vertex i, and vertex 0 pairs with the last
				// vertex, so the polygon is closed.
				ind1 = i == 0 ? ncoords - 1 : i - 1;
				ind2 = i;
				// Orders each edge so that y1 < y2. Horizontal edges (equal y) are skipped, since
				// they have no single crossing x.
				if (ypoints[ind1] < ypoints[ind2]) {
					x1 = xpoints[ind1];
					y1 = ypoints[ind1];
					x2 = xpoints[ind2];
					y2 = ypoints[ind2];
				} else {
					if (ypoints[ind1] <= ypoints[ind2]) {
						continue;
					}
					x1 = xpoints[ind2];
					y1 = ypoints[ind2];
					x2 = xpoints[ind1];
					y2 = ypoints[ind1];
				}
				// The half-open test y1 <= y < y2 counts a vertex shared by two edges once. X is
				// interpolated linearly with integer division: edge (0,0)-(10,10) at y 5 gives 0 +
				// 5*10/10 = 5.
				if (y >= y1 && y < y2) {
					scanBuffer[scanLineCount++] = (inx = x1) + (y - y1)
							* (x2 - x1) / (y2 - y1);
					continue;
				}
				// On the bottom scanline the half-open rule misses edges ending at maxY; this adds
				// those edges, for which y1 < y == y2, so the last row is still drawn.
				if (y != maxY || y <= y1 || y > y2) {
					continue;
				}
				scanBuffer[scanLineCount++] = (inx = x1) + (y - y1)
						* (x2 - x1) / (y2 - y1);
			}

			// Sorting puts the crossings left to right, so each consecutive pair bounds a span
			// inside the polygon.
			SPX3.QSortInt(scanBuffer, 0, scanLineCount - 1);
			// For example, crossings 2, 8, 12 and 15 give spans 2..8 and 12..15 on this row.
			for (i = 0; i < scanLineCount; i += 2) {
				inx = scanBuffer[i];
				iny = scanBuffer[i + 1];
				canvas.drawLine(inx, y, iny, y);
			}
		}

	}

    @Override
    public void DrawEllipse(int x1, int y1, int x2, int y2, int rgba, int flag) {
        canvas.setColor(rgba);

        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        switch (flag) {
        case 2:
            // A full 360-degree arc inside the normalised box draws the ellipse.
            canvas.drawArc(x1, y1, x2 - x1, y2 - y1, 0, 360);
            break;
        case 1:
            canvas.fillArc(x1, y1, x2 - x1, y2 - y1, 0, 360);
            break;
        }
    }

    @Override
    public void DrawArc(int x1, int y1, int x2, int y2, int a1, int a2, int rgba, int flag) {
        canvas.setColor(rgba);

        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        // Angles may come in either order: the smaller one is the start and the difference is the
        // sweep, so a1 90 and a2 30 give start 30 and sweep 60. The flag is not read, so this
        // method only draws an outline.
        int totalArc = Math.abs(a2 - a1);
        int startArcAngle = (a1 > a2) ? a2 : a1;
        canvas.drawArc(x1, y1, x2 - x1, y2 - y1, startArcAngle, totalArc);
    }

    @Override
    public void DrawRoundRect(int x1, int y1, int x2, int y2, int width, int height, int rgba,
            int flag) {
        canvas.setColor(rgba);

        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        switch (flag) {
        case 2:
            // width and height here are the corner arc sizes passed to lcdui, not the size of the
            // box.
            canvas.drawRoundRect(x1, y1, x2 - x1, y2 - y1, width, height);
            break;
        case 1:
            canvas.fillRoundRect(x1, y1, x2 - x1, y2 - y1, width, height);
            break;
        }
    }

    @Override
    public void DrawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int rgba, int flag) {
        canvas.setColor(rgba);
        // The corners are used as given, with no reordering; flag 2 joins them with three lines.
        switch (flag) {
        case 2:
            canvas.drawLine(x1, y1, x2, y2);
            canvas.drawLine(x2, y2, x3, y3);
            canvas.drawLine(x3, y3, x1, y1);
            break;
        case 1:
            canvas.fillTriangle(x1, y1, x2, y2, x3, y3);
            break;
        }
    }

    @Override
    public void DrawPie(int x1, int y1, int x2, int y2, int a1, int a2, int rgba, int flag) {
        canvas.setColor(rgba);

        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        // Same angle rule as DrawArc. Flag 1 fills the sector with fillArc, and flag 2 draws only
        // the curved edge with drawArc.
        int totalArc = Math.abs(a2 - a1);
        int startArcAngle = (a1 > a2) ? a2 : a1;

        switch (flag) {
        case 2:
            canvas.drawArc(x1, y1, x2 - x1, y2 - y1, startArcAngle, totalArc);
            break;
        case 1:
            canvas.fillArc(x1, y1, x2 - x1, y2 - y1, startArcAngle, totalArc);
            break;
        }

    }

    @Override
    public void DrawImage(Image source, int x, int y, int anchor) {
        canvas.drawImage(source, x, y, anchor);
    }

    @Override
    public void DrawRegion(Image source, int x_src, int y_src, int width, int height, int transformMode,
            int x_dest, int y_dest, int anchor) {
        canvas.drawRegion(source, x_src, y_src, width, height, transformMode, x_dest, y_dest, anchor);
    }

    @Override
    public void DrawRegion2(Image source, int x_src, int y_src, int width_src, int height_src, int transformMode,
            int x_dest, int y_dest, int anchor, int width_dest, int height_dest, int stretchMode) {
    }

}
