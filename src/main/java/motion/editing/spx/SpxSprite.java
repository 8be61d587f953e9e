/*
 * Holds one animated instance of a SpriteX resource: its position, scale, transform, angle,
 * current action and frame, and its playback state, while frame, action, collision and image
 * tables are read from the shared spx object. Play arms a run by recording the start frame, the
 * play mode bits and the start time. Each Update then compares elapsed time with GetSequenceDelay,
 * steps the frame forward or back, counts finished passes at the start frame and calls Stop when
 * the count reaches zero. Collision and frame rectangles are copied from spx and moved by
 * transform, scale and position on each call. A listener gets event codes gated by eventMask.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

/**
 * 精灵类
 */
public class SpxSprite 
{
    //
    // Object
    //
    SpxSpriteListener   listener;
    /**
     * Shared resource whose actions, frames and ID tables every lookup here indexes; methods
     * dereference it directly, so it must be set before any frame, action or collision method is
     * called.
     */
    SpriteX             spx;
    /**
     * Per-sprite images indexed like spx.imageIDTable; SetImageFromIndex creates the array on
     * first use, and where an entry is null SpxTilePatch falls back to the resource's own images.
     */
    Image[]                 images;     
    
    //
    // Member
    //
    int         eventMask;
    int         x, y;               // 坐标 
    /**
     * Fixed-point scale where 10000 means unchanged size; SpxTilePatch takes its fast unscaled
     * path only when both values are 10000.
     */
    int         scaleX = 10000,     // 缩放 
                scaleY = 10000; 
    /**
     * Kept in degrees; SetAngle reduces it with % 360.
     */
    int         angle;              // 旋转角度
    /**
     * Transform code used as the row index into SPX3.SPX_ROTATE_TABLE and
     * SPX3.SPX_TRANSFORM_TABLE, so it must stay within those tables' row range.
     */
    int         transform;          // 变换
    
    /**
     * Index into spx.actions and spx.actionIDTable, not an action ID.
     */
    int         actionIndex;        // 动作索引
    /**
     * Position within the current action's frameSequences; GetSequenceFrameIndex maps it to the
     * frame table.
     */
    int         sequenceIndex;      // 帧序列索引
    
    boolean     visible = true;     // 是否可见
    boolean     playing,            // 正在播放
                isPause;            // 暂停的
                
    /**
     * Time of the last frame step, in the units of SPX3.GetTimeMillis; both Pause and Update
     * rewrite it.
     */
    int         lastUpdateTime;     // 上个更新时间
    /**
     * Time already spent in the current frame when pausing, used to restore lastUpdateTime on
     * resume.
     */
    int         pauseTimeOffset;    // 暂停时间偏移
    /**
     * Base delay added to every frame; see GetSequenceDelay.
     */
    int         delay;              // 动作延迟
    
    /**
     * playParam holds the bit flags documented on Play; playCount drops by one in Update each time
     * the start frame is reached again, and -1 is never decremented, so it loops until Stop.
     */
    int         startSequenceIndex, // 开始的帧序列索引
                playParam,          // 播放模式
                playCount = 1;      // 播放次数 >0 播放次数  -1 永远播放
    
    SpxSprite()
    {
    }
    
    //----------------------------------------------------
    // Method    
    //----------------------------------------------------
    /**
     * 碰撞检测，设定矩形检测精灵
     * @param   x1  矩型左上角x坐标
     * @param   y1  矩型左上角y坐标
     * @param   x2  矩型右下角x坐标
     * @param   y2  矩型右下角y坐标
     * @return      是否碰撞
     */
    public boolean Collide( int x1, int y1, int x2, int y2 )
    {
        boolean collide = false;
        // Returns true at the first collision box of the current frame that meets the rectangle; a
        // frame with no boxes never collides.
        int count = GetFrameCollideCount();
        int i;
        // 当前帧框数组
        for( i = 0; i < count; i++ )
        {
            // Each box is a fresh copy already transformed, scaled and moved to the sprite
            // position, so the frame data is left unchanged.
            if( GetFrameCollideFromIndex( i ).IntersectTest( x1, y1, x2, y2 ) )
            {
                collide = true;
                break;
            }
        }
        return collide;
    }
    
    
    /**
     * 碰撞检测，设定精灵检测
     * @param   sprite  精灵
     * @return          是否碰撞
     */
    public boolean Collide( SpxSprite sprite )
    {
        boolean collide = false;
        if( sprite != null )
        {   
            // Every box of this frame is tested against every box of the other sprite's current
            // frame; a null sprite gives false.
            int count   = GetFrameCollideCount();
            int count2  = sprite.GetFrameCollideCount();
            
            int m, n;
            // 当前帧框数组
            for( m = 0; m < count; m++ )
            {
                SpxRect rect = GetFrameCollideFromIndex( m );
                // 当前帧框数组
                for( n = 0; n < count2; n++ )
                {
                    if( ( rect.IntersectTest( sprite.GetFrameCollideFromIndex( n ) ) ) )
                    {
                        collide = true;
                        // Setting m to count makes the outer loop end after the inner break, so
                        // the search stops at the first overlapping pair.
                        m = count;
                        break;
                    }
                }
            }
        }   
        return collide;
    }
    
    /**
     * 动作碰撞检测，设定矩形检测精灵
     * @param   x1  矩型左上角x坐标
     * @param   y1  矩型左上角y坐标
     * @param   x2  矩型右下角x坐标
     * @param   y2  矩型右下角y坐标
     * @return      直接矩形检测精灵
     */
    public boolean CollideTest( int x1, int y1, int x2, int y2 )
    {
        // Uses the single per-action box instead of the per-frame boxes, so the answer does not
        // change as frames advance.
        return GetActionCollide().IntersectTest( x1, y1, x2, y2 );
    }
    
    /**
     * 动作碰撞检测，精灵与当前精灵的检查
     * @param   sprite  精灵
     * @return          直接检查与另一精灵
     */
    public boolean CollideTest( SpxSprite sprite )
    {
        boolean collide = false;
        if( sprite != null )
        {
            collide = GetActionCollide().IntersectTest( sprite.GetActionCollide() );
        }
        return collide;
    }
    

    /**
     * 在精灵当前位置绘制精灵
     * @param   g   绘图
     */
    public void Draw( SpxGraphicsInterface g )
    {
        Draw( g, x, y );
    }
    
    
    /**
     * 绘制精灵，指定绘制参数
     * @param   g           绘图
     * @param   x           绘制到x坐标
     * @param   y           绘制到y坐标
     */
    public void Draw( SpxGraphicsInterface g, int x, int y )
    {
        // 渲染前事件
        if( listener != null && ( eventMask & 0x80 ) != 0 )
        {
            // The pre-draw event (0x80) fires even when the sprite is invisible; the post-draw
            // event below fires only after an actual draw.
            listener.SpriteEvent( this, g, 128 );
        }
        
        if( visible )
        {
            // Draws at the given x, y rather than the stored position, while the collision methods
            // still use the stored position.
            spx.DrawFrame(  this, g, images, x, y, actionIndex, sequenceIndex );
            
            // 渲染后事件
            if( listener != null && ( eventMask & 0x100 ) != 0 )
            {
                listener.SpriteEvent( this, g, 256 );
            }
        }
    }
    
    
    /**
     * 取得动作碰撞范围
     * @return      动作碰撞范围
     */
    public SpxRect GetActionCollide( )
    {
        SpxAction   action;
        action = spx.actions[ actionIndex ];
        // Copies the action's box so Transform, Scale and Translate do not alter the shared action
        // data; transform and scale run before Translate so they act on the local box before it is
        // placed at x, y.
        SpxRect rect = new SpxRect( action.collide );
        // 变换
        rect.Transform( transform );
        // 缩放
        rect.Scale( scaleX, scaleY );
        // 移动
        rect.Translate( x, y );
        return rect;
    }   
    
    /**
     * 取得动作数量
     * @return  动作数量
     */
    public int GetActionCount()
    {
        return spx.actionIDTable.length;
    }
    
    /**
     * 取得指定索引的动作ID
     * @param   index   动作索引
     * @return          动作ID
     */
    public int GetActionID( int index )
    {
        // Returns -1 for an index outside the ID table.
        short   actionID = -1;
        if( index >= 0 && index < spx.actionIDTable.length )
        {
            actionID = spx.actionIDTable[ index ];
        }
        return actionID;
    }
    
    /**
     * 取得指定动作ID的索引
     * @param   actionID    动作ID
     * @return              动作索引
     */
    public int GetActionIndex( int actionID )
    {
        int index = -1, i;
        // Linear search that returns the first index whose ID matches, or -1 when none does.
        for( i = 0; i < spx.actionIDTable.length; i++ )
        {
            if( spx.actionIDTable[ i ] == actionID )
            {   
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * 取得精灵的旋转角度
     * @return  旋转角度
     */
    public int GetAngle()
    {
        return angle;
    }
    
    /**
     * 取得动作延迟
     * @return  延迟
     */
    public int GetDelay()
    {
        return delay;
    }

    /**
     * 取得动作帧属性
     * @return  动作帧属性
     */
    public int GetFlagBits()
    {
        // Reads the frame currently shown, found through the current action's sequence.
        return spx.frames[ GetSequenceFrameIndex() ].flagBits;
    }
    
    /**
     * 取得动作帧序列索引
     * @return  动作帧索引
     */
    public int GetFrame()
    {
        return sequenceIndex;
    }
    
    /**
     * 取得帧碰撞数量
     * @return  帧碰撞数量
     */
    public int GetFrameCollideCount()
    {
        return spx.frames[ GetSequenceFrameIndex() ].collides.length;
    }
    
    /**
     * 取得帧碰撞范围，根据帧信息，表示在当前动作中的碰撞范围
     * @param   index   碰撞范围索引
     * @return          碰撞范围，null表示失败
     */
    public SpxRect GetFrameCollideFromIndex( int index )
    {
        SpxRect rect;
        // Returns null for an out-of-range index; Collide only loops up to GetFrameCollideCount,
        // so it never receives null.
        if( index >= 0 && index < GetFrameCollideCount() )
        {
            rect = new SpxRect( spx.frames[ GetSequenceFrameIndex() ].collides[ index ] );
            // 变换
            rect.Transform( transform );
            // 缩放
            rect.Scale( scaleX, scaleY );
            // 移动
            rect.Translate( x, y ); 
        }
        else rect = null;
        return rect;
    }
    
    /**
     * 取得帧所占用的范围，表示帧在当前动作中的占用范围
     * @return      帧所占用的范围
     */
    public SpxRect GetFrameRect()
    {
        // 复制帧矩形，避免修改帧数据
        SpxRect rect = new SpxRect( spx.frames[ GetSequenceFrameIndex() ].rect );
        rect.Transform( transform );
        rect.Scale( scaleX, scaleY );
        rect.Translate( x ,y );
        return rect;
    }
    
    /**
     * 取得指定ID的图片
     * @param   id  图片id
     * @return      图片
     */
    public Image GetImageFromID( int id )
    {
        Image img;
        int i = spx.GetImageIndex( id );
        // GetImageIndex gives -1 for an unknown ID, which becomes null here.
        if( i == -1 ) img = null;
        else
        {   
            img = images[ i ];
        }
        return img;
    }
    
    /**
     * 取得指定索引的图片
     * @param   index   索引
     * @return          图片
     */
    public Image GetImageFromIndex( int index )
    {
        Image img;
        // An out-of-range index gives null instead of an exception.
        if( index < 0 || index >= images.length )
        {
            img = null;
        }
        else
        {
            img = images[ index ];
        }
        return img;
    }

    
    /**
     * 取得精灵播放次数
     * @return  播放次数
     */
    public int GetPlayCount()
    {
        return playCount;
    }
    
    
    /**
     * 取得精灵缩放比例X
     * @return  缩放比例X
     */
    public int GetScaleX()
    {
        return scaleX;
    }
    
    
    /**
     * 取得精灵缩放比例Y
     * @return  缩放比例Y
     */
    public int GetScaleY()
    {
        return scaleY;
    }
    
    
    /**
     * 取得当前动作的帧序列数量
     * @return      当前动作的帧序列数量
     */
    public int GetSequenceCount()
    {
        return spx.actions[ actionIndex ].frameSequences.length;
    }
    
    
    /**
     * 取得当前动作的帧序列延迟
     * @return      当前动作的帧序列延迟
     */
    public int GetSequenceDelay()
    {
        int delay2;
        SpxAction action   = spx.actions[ actionIndex ];
        // In mode 1 each frame adds its own delay to the base delay, so delay 100 and
        // frameDelays[2] = 50 give 150 for frame 2; other modes use delay alone.
        if( action.mode == 1 )
        {
            delay2 = delay + action.frameDelays[ sequenceIndex ];
        }
        else delay2 = delay;
        return delay2;
    }
    
    /**
     * 取得当前动作的帧序列帧数，表示在帧表中的索引号
     * @return      当前动作的帧序列索引
     */
    public int GetSequenceFrameIndex()
    {
        // Maps the sequence position to an index in spx.frames; the same frame may appear at
        // several positions.
        return spx.actions[ actionIndex ].frameSequences[ sequenceIndex ];
    }
    
    
    /**
     * 取得当前帧序列索引
     * @return          帧序列
     */
    public int  GetSequenceIndex()
    {   
        return sequenceIndex;
    }
    
    
    /**
     * 取得精灵表
     * @return    精灵表
     */
    public SpriteX GetSpriteX()
    {
        return spx;
    }
    
    
    /**
     * 取得精灵变换
     * @return      精灵变换
     */
    public int GetTransform()
    {
        return transform;
    }   
                
    
    /**
     * 取得精灵X坐标
     * @return  精灵X坐标
     */
    public int GetX()
    {
        return x;
    }   
    
    
    /**
     * 取得精灵Y坐标
     * @return  精灵Y坐标
     */
    public int GetY()
    {
        return y;
    }   
    
    
    /**
     * 精灵暂停
     * @return  精灵暂停
     */
    public boolean IsPause()
    {
        return isPause;
    }
    
    
    /**
     * 精灵是否播放中
     * @return  精灵播放中
     */
    public boolean IsPlay()
    {
        return playing;
    }
    
    
    /**
     * 测试是否设定属性
     * @param   bit     需测试的属性位
     * @return          是否设定该属性
     */
    public boolean IsSetFlag( int bit )
    {
        // Tests bit number bit of the frame's flags, so bit 3 checks mask 8.
        return ( GetFlagBits() & ( 1 << bit ) ) != 0;
    }
    
    
    /**
     * 精灵可见性
     * @return  精灵可见性
     */
    public boolean IsVisible()
    {
        return visible;
    }   
    
    
    /**
     * 水平翻转
     */
    public void MirrorH()
    {
        // Reads column 2 of the row for the current transform, so the result depends on the
        // transform already in place.
        transform = SPX3.SPX_ROTATE_TABLE[ transform ][ 2 ];
    }
    
    
    /**
     * 垂直翻转
     */
    public void MirrorV()
    {
        transform = SPX3.SPX_ROTATE_TABLE[ transform ][ 3 ];
    }
    
    /**
     * 精灵位置偏移
     * @param   x   x方向偏移值
     * @param   y   y方向偏移值
     */
    public void Move( int x, int y )
    {
        // Adds to the current position, unlike SetPosition, and raises the same move event (0x20).
        this.x += x;
        this.y += y;
        
   
        /********精灵移动事件通知**********/
        if( listener != null && ( eventMask & 0x20 ) != 0 )
        {
        	System.out.println("===========");
            listener.SpriteEvent( this, null, 32 );
        }
        
    }
    
    
    /**
     * 下一帧
     */
    public void NextFrame()
    {
        int frameCount = GetSequenceCount();
        
        // Wraps to 0 after the last frame, so with 4 frames index 3 becomes 0; the action needs at
        // least one frame, or the modulo throws ArithmeticException.
        sequenceIndex = ( sequenceIndex + 1 ) % frameCount;
        // 下一帧通知
        if( listener != null && ( eventMask & 0x10 ) != 0 )
        {
            listener.SpriteEvent( this, null, 16 );
        }
    }
    
    
    /**
     * 播放暂停
     */
    public void Pause()
    {
        // Does nothing unless playing; each call toggles between pausing and resuming and raises
        // event 2 both ways.
        if( playing )
        {
        	// On pause it stores how long the current frame had already run, and on resume it sets
        	// lastUpdateTime that far back so the frame delay carries on: last update 1000 and
        	// pause at 1300 give offset 300, and resuming at 5000 sets lastUpdateTime to 4700.
        	int time = SPX3.GetTimeMillis();
            if( isPause )
            {
                lastUpdateTime = time - pauseTimeOffset;
            }
            else
            {
                pauseTimeOffset = time - lastUpdateTime;
            }
            isPause = !isPause;
            if( listener != null && ( eventMask & 2 ) != 0 )
            {
                listener.SpriteEvent( this, null, 2 );
            }
        }
    }
    
    
    /**
     * 默认模式播放精灵（向后播放，结束停留在最后一帧）
     */
    public void Play()
    {
        // 5 is 1 | 4, meaning play forward from frame 0 and stay on the last frame when done.
        Play( 5, 0 );
    }
    
    
    /**
     * 播放精灵
     * @param   playParam           播放参数， 
     *                      1, 向后播放
     *                      2, 向前播放
     *                      4, 结束停留在最后一帧
     *                      8, 结束回到开始帧
     *                      16, 结束后不可见
     * @param   startSequenceIndex  开始帧序列索引
     * @return                      是否成功
     */
    public boolean Play( int playParam, int startSequenceIndex )
    {   
        boolean success = true;
        // A paused sprite is resumed rather than restarted, and the call returns true without
        // applying the new parameters.
        if( isPause )
        {
            Pause();
        }
        else if( playCount == 0 )
        {
            // A play count of 0 refuses to start; Stop resets the count to 1 so a stopped sprite
            // can play again.
            success = false;
        }
        else if( startSequenceIndex < 0 || startSequenceIndex >= GetSequenceCount() )
        {
            success = false;
        }
        else if( !playing ) 
        {
            // The start frame is set before anything else, and recording lastUpdateTime makes the
            // first step wait one full delay.
            SetSequenceIndex( startSequenceIndex );
            this.startSequenceIndex = startSequenceIndex;
            
            this.playParam = playParam;
            
            // 记录开始时间
            lastUpdateTime = SPX3.GetTimeMillis();
            playing = true;
            
            // 开始播放通知
            if( listener != null && ( eventMask & 1 ) != 0 )
            {
                listener.SpriteEvent( this, null, 1 );
            }
        }
        else success = false;
       
        
        // Also false when the sprite is already playing.
        return success;
    }
    
    
    /**
     * 上一帧
     */
    public void PrevFrame()
    {
        // Wraps backwards from 0 to the last frame, the reverse of NextFrame.
        if( sequenceIndex == 0 )
        {
            sequenceIndex = GetSequenceCount() - 1;
        }
        else
        {
            sequenceIndex -= 1;
        }
        
        // 上一帧通知
        if( listener != null && ( eventMask & 8 ) != 0 )
        {
            listener.SpriteEvent( this, null, 8 );
        }
    }
    
    
    /**
     * 向左旋转90度
     */
    public void Rotate90A()
    {   
        // 逆时针旋转
        transform = SPX3.SPX_ROTATE_TABLE[ transform ][ 0 ];
    }
    
    
    /**
     * 向右旋转90度
     */
    public void Rotate90D()
    {
        // 顺时针旋转
        transform = SPX3.SPX_ROTATE_TABLE[ transform ][ 1 ];
    }
    
    
    /**
     * 通过动作ID设置精灵动作
     * @param   action  动作ID
     */
    public void SetActionFromID( int action )
    {
        // Unknown IDs are ignored and leave the action unchanged.
        action = GetActionIndex( action );
        if( action != -1 )
        {
            SetActionFromIndex( action );
        }
    }
    
    
    /**
     * 通过动作索引设置动作，动作索引范围（0－spx.actionCount - 1）
     * @param   action  动作索引
     */
    public void SetActionFromIndex( int action )
    {
        // Out-of-range indexes are ignored without any signal.
        if( action >= 0 && action < spx.actionIDTable.length )
        {
            actionIndex = action;
            // a shorter action takes its last frame, as SpriteX.DrawFrame does
            if( sequenceIndex >= GetSequenceCount() ) sequenceIndex = GetSequenceCount() - 1;
        }
    }
    
    
    /**
     * 设置精灵的旋转角度
     * @param   angle   角度
     */
    public void SetAngle( int angle )
    {
        // Java's remainder keeps the sign, so 370 becomes 10 but -90 stays -90.
        this.angle = angle % 360;
    }
    
    /**
     * 设置精灵当前动作的帧之间的延时
     * @param   delay   精灵当前动作的帧之间的延时
     */
    public void SetDelay( int delay )
    {
        this.delay = delay;
    }
    
    /**
     * 设置指定ID的图片
     * @param   id  图片ID
     * @param   img 图片对象
     * @return      原来的图片
     */
    public Image SetImageFromID( int id, Image img )
    {
        Image oldImage = null;
        int index = spx.GetImageIndex( id );
        // An unknown ID returns null without touching the images.
        if( index != -1 ) return SetImageFromIndex( index, img );
        return oldImage;
    }
    
    /**
     * 设置指定索引的图片
     * @param   index   图片索引
     * @param   img     图片对象
     * @return          原来的图片
     */
    public Image SetImageFromIndex( int index, Image img )
    {   
        Image oldImage = null;
        if( index < 0 || index >= spx.imageIDTable.length ) return oldImage;
        // The array is created on first use, sized to the resource's image table.
        if( images == null ) images = new Image[ spx.imageIDTable.length ];
        // Returns the replaced image, or null if none was set.
        oldImage = images[ index ];
        images[ index ] = img;
        return oldImage;
    }
    
    
    /**
     * 设置事件监听器
     * @param   listener    事件监听器
     */
    public void SetListener( SpxSpriteListener listener )
    {
        // A mask of -1 has every bit set, so all events are delivered.
        SetListener( listener, -1 );
    }
    
    
    /**
     * 设置事件监听器
     * @param   listener    事件监听器
     * @param   eventMask   事件掩码
     */
    public void SetListener( SpxSpriteListener listener, int eventMask )
    {
        // The event codes passed to SpriteEvent equal their mask bits: 1 start, 2 pause or resume,
        // 4 stop, 8 previous frame, 16 next frame, 32 move, 64 visibility, 128 before draw, 256
        // after draw.
        this.listener = listener;
        this.eventMask = eventMask;
    }
    
    /**
     * 设置播放次数 当前精灵正在播放，该设置无效 
     * @param   count   ＞ 0 播放次数, -1 循环播放 
     */
    public void SetPlayCount( int count )
    {   
        // Ignored while playing so the running count is not disturbed; -1 plays forever because
        // Update only decrements positive counts.
        if( !playing ) this.playCount = count;
    }
    
    
    /**
     * 设置精灵位置
     * @param   x   精灵X坐标
     * @param   y   精灵Y坐标
     */
    public void SetPosition( int x, int y )
    {
        this.x = x;
        this.y = y;
        
        // 精灵移动事件通知
        if( listener != null && ( eventMask & 0x20 ) != 0 )
        {
            listener.SpriteEvent( this, null, 32 );
        }
        
    }
    
    
    /**
     * 设置精灵缩放
     * @param   scaleX  缩放比例
     * @param   scaleY  缩放比例
     */
    public void SetScale( int scaleX, int scaleY )
    {
        // Takes fixed-point values where 10000 means 1:1, with no range check.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    
    
    /**
     * 设置精灵当前动作帧索引
     * @param   index   精灵当前动作帧
     */
    public void SetSequenceIndex( int index )
    {
        // Out-of-range indexes are ignored.
        if( index  >= 0 && index < spx.actions[ actionIndex ].frameSequences.length )
        {
            sequenceIndex = index;
        }
    }
    
    
    /**
     * 设置精灵变换
     * @param   transform   精灵变换
     */
    public void SetTransform( int transform )
    {
        this.transform = transform;
    }   
    
    
    /**
     * 设置精灵可见性
     * @param   visible 精灵可见性
     */
    public void SetVisible( boolean visible )
    {
        this.visible = visible;
        
        // 可见性设置事件通知
        if( listener != null && ( eventMask & 0x40 ) != 0 )
        {
            listener.SpriteEvent( this, null, 64 );
        }
    }   
    
    
    /**
     * 停止
     */
    public void Stop()
    {
        // Resets the count to 1 so a sprite whose count reached 0 can be played again.
        playing     = false;
        isPause     = false;
        playCount   = 1;

        // 播放结束通知
        if( listener != null && ( eventMask & 4 ) != 0 )
        {
            listener.SpriteEvent( this, null, 4 );
        }
    }
    
    
    /**
     * 更新精灵
     */
    public void Update()
    {
        Update( SPX3.GetTimeMillis() );
    }
    
    
    /**
     * 更新精灵
     * @param    gameTime    游戏进入的毫秒数
     */
    public void Update( int gameTime )
    {   
       
        // Does nothing while stopped or paused, so the end-of-play handling below runs only in the
        // call that stopped playback.
        if( playing && !isPause )
        {	
            // 通过时间判断是否更新
            if( ( gameTime - lastUpdateTime ) >= GetSequenceDelay() )
            {
                // At most one frame step per call, even if several delays have passed.
                if( ( playParam & 1 ) != 0 ) NextFrame();
                else if( ( playParam & 2 ) != 0 ) PrevFrame();
                
                // A pass ends when the frame returns to the start frame: with 4 frames, start 0,
                // count 1 and forward play, the frames go 0, 1, 2, 3, 0, then the count drops to 0
                // and Stop is called.
                if( GetSequenceIndex() == startSequenceIndex )
                {
                    if( playCount > 0 ) playCount -= 1;
                    if( playCount == 0 ) Stop();
                }
                
                // Set to gameTime rather than advanced by the delay, so any time beyond the delay
                // is dropped.
                lastUpdateTime = gameTime ;
            }
            
            // Bit 8 takes precedence over bit 4; in the example above, bit 4 moves the frame back
            // to 3, the last one.
            if( !IsPlay() )
            {   
                // 是否播放回到开始帧
                if( ( playParam & 8 ) != 0 )
                {
                    SetSequenceIndex( startSequenceIndex );
                }
                else
                {
                    // 是否播放停留在最后一帧
                    if( ( playParam & 4 ) != 0 ) SetSequenceIndex( GetSequenceCount() - 1 );
                }
                
                // 播放结束后是否不可见
                if( ( playParam & 16 ) != 0 ) SetVisible( false );
            }
        }
    }
}
