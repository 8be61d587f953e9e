/*
 * Draws one rectangular tile of a tile-set image as part of a sprite frame, placing it at its own
 * offset and combining its transform with the sprite's through SPX3.SPX_TRANSFORM_TABLE. When the
 * sprite is unscaled and unrotated, DrawPatch transforms and moves the destination rectangle and
 * calls DrawRegion; otherwise it also scales it and passes the angle to DrawRegion2. With no image
 * available it draws a red outline where the tile would go.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

/**
 * <p>Title: SpxTilePatch</p>
 * <p>Description: 瓦片类</p>
 */
public class SpxTilePatch implements SpxPatchInterface 
{   
    /**
     * Index into the chosen tile set's tiles, whose rectangle gives the source region in the
     * image.
     */
    short   tileIndex;
    /**
     * Index into spriteX.tileSets.
     */
    short   tileSetIndex;   
    /**
     * Offset of the tile within the frame, applied before the sprite's transform and scale.
     */
    short   x, y;           
    /**
     * The tile's own transform, used as the column of SPX_TRANSFORM_TABLE.
     */
    byte    transform;      
    
    /**
     * 绘制图片碎片
     * @param   spriteX         精灵图资源实例
     * @param   sprite          精灵对象
     * @param   g               绘图
     * @param   images          图片
     * @param   x               坐标
     * @param   y               坐标
     */
    @Override
    public void DrawPatch( SpriteX spriteX, SpxSprite sprite, SpxGraphicsInterface g, Image[] images, int x, int y )
    {
        // 碎片属性
        Image img;
        SpxTileSet tileSet;
        tileSet = spriteX.tileSets[ tileSetIndex ];
        SpxRect tmpRect = tileSet.tiles[ tileIndex ];
        
        // Per-sprite images take priority; the resource's image is used when the sprite has no
        // array or no entry for this tile set's image.
        if( images == null || images[ tileSet.imageIndex ] == null )
        {
        	System.out.println("SpxTilePatch 的images"+spriteX.images);
        	 img = spriteX.images[ tileSet.imageIndex ];
        }
        else
        {
            img = images[ tileSet.imageIndex ];
        }
        // The row is the sprite transform and the column is the tile transform, giving the flag
        // passed to the draw call.
        int flag = SPX3.SPX_TRANSFORM_TABLE[ sprite.transform ][ transform ];
        // 没有旋转和缩放
        if( sprite.GetScaleX() == 10000 && sprite.GetScaleY() == 10000 
                && ( sprite.GetAngle() == 0 || sprite.GetAngle() == 360 ) )
        {
            SpxRect rect    = new SpxRect();
            
            // The destination starts as the tile size at the patch offset, while the source region
            // stays in tile-set pixels.
            rect.SetRect( this.x, this.y, this.x+tmpRect.GetWidth(), this.y+tmpRect.GetHeight()  );
            /****镜像或翻转后的碎片**/
            rect.Transform( sprite.transform );
            /****偏移后的碎片**/
            rect.Translate( x, y );
            
            if( img == null )
            {
                // 0xFFFF0000 is opaque red in ARGB; the outline marks a tile whose image is
                // missing.
                g.DrawRect( rect.x1, rect.y1, rect.x2, rect.y2, 0xFFFF0000, 2 );
            }
            else
            {
                // 规范化坐标
                rect.Normalize();
                /*****绘制图片区域******,不带旋转角度和缩放***/
                
                g.DrawRegion( 
                        img, 
                        tmpRect.x1,     // 图片的像素区域
                        tmpRect.y1, 
                        tmpRect.GetWidth( ), 
                        tmpRect.GetHeight( ), 
                        flag, 
                        rect.x1, 
                        rect.y1, 
                        20 );
            }
        }

        // 有旋转或缩放
        else
        {
            if( img == null )
            {
            	 System.out.println("SpxTilePatch 的images11111111111111111"+spriteX.images);
                int x1 = tmpRect.GetWidth( );
                int y1 = tmpRect.GetHeight( );
                int x2 = x1;
                
                // 矩形四个顶点
                // 0,     0
                // 0,     y1
                // x2,    y1
                // x2,    0
                int vertex[] = 
                    {   0,  0, 
                        0,  y1, 
                        x2, y1, 
                        x2, 0
                    };
                 
                // The corners go through offset, sprite transform, scale, rotation about the
                // origin by angle, and finally the draw position, in that order.
                SPX3.TranslateVertex( vertex,  0, vertex.length, this.x, this.y );
                SPX3.TransformVertex( vertex,  0, vertex.length, sprite.transform );
                SPX3.ScaleVertex(     vertex,  0, vertex.length, sprite.scaleX, sprite.scaleY );
                SPX3.RotateVertex(    vertex,  0, vertex.length, 0, 0, sprite.angle );
                SPX3.TranslateVertex( vertex,  0, vertex.length, x, y );
                
                g.DrawPolygon( vertex, 0, vertex.length, 0xFFFF0000, 2 );
            }
            else
            {
            	System.out.println("SpxTilePatch 的images22222222222"+spriteX.images);
            	
                SpxRect rect    = new SpxRect();
                
                rect.SetRect( this.x, this.y, this.x+tmpRect.GetWidth(), this.y+tmpRect.GetHeight() );
                
                rect.Transform( sprite.transform ); 

                // The destination size is scaled here, but the rectangle itself is not rotated;
                // DrawRegion2 receives the angle instead.
                rect.Scale( sprite.scaleX, sprite.scaleY );

                rect.Translate( x, y ); 
                
                // normalize for drawing
                rect.Normalize();
                
                // 带旋转角度和缩放的绘制
                g.DrawRegion2( img, 
                        tmpRect.x1,
                        tmpRect.y1,
                        tmpRect.GetWidth(),
                        tmpRect.GetHeight(),
                        flag,
                        rect.x1,
                        rect.y1,
                        rect.GetWidth(),
                        rect.GetHeight(),
                        sprite.angle,
                        20 );   
            }
        }
    }
}
