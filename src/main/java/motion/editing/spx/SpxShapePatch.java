/*
 * Draws one vector shape of a frame: it copies the vertex coordinates out of params, moves them
 * into sprite space, then calls the SpxGraphicsInterface method matching the shape code.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

public class SpxShapePatch implements SpxPatchInterface {
	/**
	 * Passed unchanged to every graphics call, as is color.
	 */
	byte mode;
	byte shape;
	byte transform;
	int color;
	short vertexCount;
	short[] params;
	
	@Override
	public void DrawPatch(SpriteX spx, SpxSprite sprite, SpxGraphicsInterface g, Image[] images, int absX, int absY) {
		// Combines the sprite's transform with the patch's own through SPX3's lookup table, so one
		// transform value is applied below.
		int transform = SPX3.SPX_TRANSFORM_TABLE[sprite.transform][this.transform];
		// vertexCount pairs of x and y; params values after them are extra per-shape data, read by
		// cases 8, 9 and 10.
		int[] vertices = new int[(vertexCount<<1)];
		for(int i=0;i<vertices.length;i++){
			vertices[i] = (int)params[i];
		}
		// Rotation is about (0,0), the patch's anchor, so translation to the absolute position
		// must come last.
		SPX3.TransformVertex(vertices, 0, vertices.length, transform);
		SPX3.ScaleVertex(vertices, 0, vertices.length, sprite.scaleX, sprite.scaleY);
		SPX3.RotateVertex(vertices, 0, vertices.length, 0, 0, sprite.angle);
		SPX3.TranslateVertex(vertices, 0, vertices.length, absX, absY);
		// Shape codes with no case here, such as 7, draw nothing.
		switch(shape){
			// point
			case 1:{
				g.DrawPoint(vertices[0], vertices[1], color, mode);
				break;
			}
			// line
			case 2:{
				g.DrawLine(vertices[0], vertices[1], vertices[2], vertices[3], color, mode);
				break;
			}
			// rectangle
			case 3:{
				g.DrawRect(vertices[0], vertices[1], vertices[2], vertices[3], color, mode);
				break;
			}
			// triangle
			case 4:{
				g.DrawTriangle(vertices[0], vertices[1], vertices[2], vertices[3], vertices[4], vertices[5], color, mode);
				break;
			}
			// polygon
			case 5:{
				g.DrawPolygon(vertices, 0, vertices.length, color, mode);
				break;
			}
			// ellipse
			case 6:{
				g.DrawEllipse(vertices[0], vertices[1], vertices[2], vertices[3], color, mode);
				break;
			}
			// rounded rectangle; the corner sizes swap when the axes are swapped
			case 8:{
				// Corner sizes come straight from params, neither scaled nor rotated.
				if((transform&4)!=0){
					g.DrawRoundRect(vertices[0], vertices[1], vertices[2], vertices[3], (int)params[5], (int)params[4], color, mode);
				}else{
					g.DrawRoundRect(vertices[0], vertices[1], vertices[2], vertices[3], (int)params[4], (int)params[5], color, mode);
				}
				break;
			}
			// arc
			case 9:{
				// Angles go through TransformAngle so arcs follow flips; sprite.angle is not
				// applied to them.
				int startAngle = SPX3.TransformAngle((int)params[4], transform);
				int arcAngle = SPX3.TransformAngle((int)params[5], transform);
				g.DrawArc(vertices[0], vertices[1], vertices[2], vertices[3], startAngle, arcAngle, color, mode);
				break;
			}
			case 10:{
				int startAngle = SPX3.TransformAngle((int)params[4], transform);
				int arcAngle = SPX3.TransformAngle((int)params[5], transform);
				g.DrawArc(vertices[0], vertices[1], vertices[2], vertices[3], startAngle, arcAngle, color, mode);
				break;
			}
		}
	}

}
