/*
 * Axis-aligned rectangle given by two corners that may be stored in either order. Width, height
 * and intersection tests use the absolute extents, while Equals compares the corners exactly, so
 * swapped corners are unequal.
 */
package motion.editing.spx;

public class SpxRect {
	int x1;
	int y1;
	int x2;
	int y2;
	
	public SpxRect(){
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
	}
	
	public SpxRect(int x1, int y1, int x2, int y2){
		SetRect(x1, y1, x2, y2);
	}
	
	public SpxRect(SpxRect rect){
		SetRect(rect);
	}
	
	public boolean Equals(SpxRect rect){
		if(rect!=null){
			return x1==rect.x1&&y1==rect.y1&&x2==rect.x2&&y2==rect.y2;
		}else{
			return false;
		}
	}
	
	public int GetHeight(){
		return (y1<y2)?(y2-y1):(y1-y2);
	}
	
	public int GetWidth(){
		return (x1<x2)?(x2-x1):(x1-x2);
	}
	
	public int GetX1(){
		return x1;
	}
	
	public int GetX2(){
		return x2;
	}
	
	public int GetY1(){
		return y1;
	}
	
	public int GetY2(){
		return y2;
	}
	
	/**
	 * Edges are inclusive, so rectangles that only touch count: (0,0,10,10) meets (10,5,20,8).
	 * Neither rectangle is modified.
	 */
	public boolean IntersectTest(int rx1, int ry1, int rx2, int ry2){
		int sx1, sy1, sx2, sy2;
		if(x1<x2){
			sx1 = x1;
			sx2 = x2;
		}else{
			sx1 = x2;
			sx2 = x1;
		}
		if(y1<y2){
			sy1 = y1;
			sy2 = y2;
		}else{
			sy1 = y2;
			sy2 = y1;
		}
		if(rx1>rx2){
			int temp = rx1;
			rx1 = rx2;
			rx2 = temp;
		}
		if(ry1>ry2){
			int temp = ry1;
			ry1 = ry2;
			ry2 = temp;
		}
		return (ry2>=sy1&&ry1<=sy2&&rx2>=sx1&&rx1<=sx2);
	}
	
	public boolean IntersectTest(SpxRect rect){
		return rect==null?false:IntersectTest(rect.x1, rect.y1, rect.x2, rect.y2);
	}
	
	public boolean IsEmpty(){
		return x1==x2||y1==y2;
	}
	
	public void Normalize(){
		if(x1>x2){
			int temp = x1;
			x1 = x2;
			x2 = temp;
		}
		if(y1>y2){
			int temp = y1;
			y1 = y2;
			y2 = temp;
		}
	}
	
	/**
	 * Factors are in ten-thousandths: 10000 keeps the size, 5000 halves it, so x1 = 30 becomes 15;
	 * integer division truncates toward zero.
	 */
	public void Scale(int scaleX, int scaleY){
		x1 = (x1*scaleX)/10000;
		y1 = (y1*scaleY)/10000;
		x2 = (x2*scaleX)/10000;
		y2 = (y2*scaleY)/10000;
	}
	
	public void SetRect(int x1, int y1, int x2, int y2){
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	public void SetRect(SpxRect rect){
		if(rect!=null){
			this.x1 = rect.x1;
			this.y1 = rect.y1;
			this.x2 = rect.x2;
			this.y2 = rect.y2;
		}else{
			this.x1 = 0;
			this.y1 = 0;
			this.x2 = 0;
			this.y2 = 0;
		}
	}
	
	/**
	 * Flips mirror about (0,0), not the rectangle's centre, and run before the swap: mode 6 turns
	 * (1,2,3,4) into (-1,2,-3,4), then into (2,-1,4,-3).
	 */
	public void Transform(int mode){
		if(mode!=0){
			// horizontal flip
			if((mode&2)!=0){
				x1 = -x1;
				x2 = -x2;
			}
			// vertical flip
			if((mode&1)!=0){
				y1 = -y1;
				y2 = -y2;
			}
			// swap the x and y axes
			if((mode&4)!=0){
				int temp;
				temp = x1;
				x1 = y1;
				y1 = temp;
				temp = x2;
				x2 = y2;
				y2 = temp;
			}
		}
	}
	
	public void Translate(int x, int y){
		x1 += x;
		y1 += y;
		x2 += x;
		y2 += y;
	}
}
