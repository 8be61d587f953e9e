/*
 * Decides on each call whether to release one item from a limited stock. Callers set it up through
 * the setters and then call takeRemaining. rollChance measures the ticks since the last pass on a
 * 60-tick wrap and scales them by delta. Once that value beats a threshold built from rate plus
 * bonuses based on count and score, it rolls against baseChance. takeRemaining returns value and
 * uses up one item on a win, 0 on a win with no stock left, and -1 otherwise.
 */
package com.galbelor.qmcs;

import java.util.Random;

public class Spawner {
	private boolean	halfPower;  
			int  power;  
			int  score; 
			int  remaining; // 剩余个数 
			int  delta; 
			private int  baseChance; 
			private int  count ;
			int  value ; 
			int  index ; 
			private Random  random = null ; 
			int 	minIndex ; 
			int 	chance ; // 几率
			int 	tickLimit ;   
	    	int 	lastTick ;
	    	int     rate ;
	    	
	    	int[] costs = {60, 80, 96, 120, 160,96, 120, 160, 200, 240,200, 
	    					240, 280, 320, 400,240, 280, 320, 360, 440,
	    					240, 280, 320, 360, 440};
	    	
			public Spawner(){
				random = new Random( );
			}

			/**
			 * Only chance mod 100 counts. The roll passes when it lies strictly between a random
			 * offset of 0, 10, 20 or 30 and range plus that offset. With chance 50 and offset 20,
			 * rolls 21 to 69 pass, which is 49 of the 100 values.
			 */
			private boolean passesChance(int chance) {
		        int range = chance % 100;
		        
		        int roll = randomBetween( 0, 99 );

		        int offset = randomBetween(0, 3) * 10;

		        return (roll > offset)&&(roll < (range + offset));
		    }
		    
			public boolean rollChance(){
				int scoreBonus = -1;
				// A minIndex below zero turns spawning off, and the method returns false.
				if(minIndex > -1){
					int _power = baseChance;
					int remainBonus;
					// The count bonus is 5 below 20, 2 below 50, and 0 from 50 up.
					if(count < 20){
						remainBonus = 5 ; 	
					} else if(count < 50) {
						remainBonus = 2 ;
					} else 
						remainBonus = 0 ;
					
					// The score bonus is 1 below 300 and 0 below 1000. Since both tests must hold,
					// -2 applies only from 10000 up. Scores from 1000 to 9999 keep the starting
					// value of -1.
					if(score < 300){
						scoreBonus = 1 ;
					} else if(score < 1000) 				
					{
						scoreBonus = 0;
					} else if(score >= 5000 && score >= 10000) {
						scoreBonus = -2;
					}
					// ticks elapsed on a 60-tick wrap, scaled by delta
					int ticks;
					// The tick count wraps at 60, so lastTick 50 and tickLimit 10 give 60-50+10 =
					// 20 ticks.
					if(lastTick > tickLimit)
						ticks = 60 - lastTick + tickLimit;
					else
						ticks = tickLimit - lastTick;
					power = ticks * delta;
					// The threshold is stored in chance for readers of the field, and the test
					// below uses the same sum.
					chance = rate + remainBonus + scoreBonus;

					// With rate 10, count 30 and score 500 the threshold is 12, so at delta 1 it
					// takes 13 ticks. lastTick is reset before the random roll, so a failed roll
					// also starts the wait over.
					if(power > remainBonus + rate + scoreBonus)
					{
						lastTick = tickLimit;
						// Integer halving, so a baseChance of 35 becomes 17.
						if(halfPower)
							_power = _power/2 ;
						return passesChance(_power);
					}  				
				}
				return false ;   					
		}
			
			public  int takeRemaining(){
				if(rollChance()){					
					if(remaining>0) {
						--remaining;
						return value ;
					}					
					else 
						return 0 ;
				}
				return -1 ;								
			}	
			
			
			
		     public int randomBetween(int a,int b)
		    {
		        // Both bounds are included, so (0,3) yields 0 to 3. Equal bounds return a without
		        // drawing a random number.
		        if (a != b)
		        	return a + Math.abs(random.nextInt( )) % (Math.abs(b - a) + 1);
		        else
		            return a;
		    }

			
	    	public void setValue(int value) {
				this.value =value; 
			}
			public void setHalfPower(boolean halfPower) {
				this.halfPower = halfPower;
			}
			public void setIndex(int index) {
				this.index = index;
			}
			public void setScore(int score){
				this.score = score ;
			}
			public void setRemaining(int remaining) {
				this.remaining = remaining;
			}
			public void setDelta(int delta){
				this.delta = delta ;
			}
			public void setRate(int rate ){
				this.rate = rate ; 
			}
			public void setBaseChance(int baseChance){
				this.baseChance = baseChance ;
			}
			public void setCount(int count){
				this.count = count ;
			}
			public void setMinIndex(int minIndex){
				this.minIndex = minIndex;
			}
			public void setTickLimit( int tick ){
				this.tickLimit = tick ;
			}
}
