package motion.editing.spx;

import android.compat.lcdui.Image;

/**
 * 图形接口
 */
public interface SpxGraphicsInterface {
	/**
	 * 绘制弧
	 */
	public void DrawArc(int x, int y, int w, int h, int startAngle, int arcAngle, int color, int mode);
	/**
	 * 绘制椭圆
	 */
	public void DrawEllipse(int x1, int y1, int x2, int y2, int color, int mode);
	/**
	 * 绘制图像
	 */
	void DrawImage(Image image, int x, int y, int anchor);
	/**
	 * 绘制直线
	 */
	public void DrawLine(int x1, int y1, int x2, int y2, int color, int mode);
	/**
	 * 绘制点组
	 */
	public void DrawLines(int[] points, int offset, int length, int color, int mode);
	/**
	 * 绘制饼
	 */
	public void DrawPie(int x, int y, int w, int h, int startAngle, int arcAngle, int color, int mode);
	/**
	 * 绘制点
	 */
	public void DrawPoint(int x, int y, int color, int mode);
	/**
	 * 绘制多边形
	 */
	public void DrawPolygon(int[] points, int offset, int length, int color, int mode);
	/**
	 * 绘制矩形
	 */
	public void DrawRect(int x1, int y1, int x2, int y2, int color, int mode);
	/**
	 * 绘制区域
	 */
	public void DrawRegion(Image src, int x_src, int y_src, int width, int height, int transformMode, int x_dest, int y_dest, int anchor);
	/**
	 * 绘制区域
	 */
	public void DrawRegion2(Image src, int x_src, int y_src, int width_src, int height_src, int transformMode, int x_dest, int y_dest, int anchor, int width_dest, int height_dest, int stretchMode);
	/**
	 * 绘制圆弧矩形
	 */
	public void DrawRoundRect(int x1, int y1, int x2, int y2, int arch, int arch3, int color, int mode);
	/**
	 * 绘制三角形
	 */
	public void DrawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color, int mode);
}
