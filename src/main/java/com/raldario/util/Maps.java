/*
 * Draws the game background as two 1280 by 720 images placed side by side on the shared canvas,
 * shifted by the current horizontal scroll offset.
 */
package com.raldario.util;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class Maps {
	int[][] index;
	int[][] map;
	SaxXml xml;
	Bitmap [][] bmps;
	boolean ok = true;
	public Maps(String[] bmp_path,String xml_path,int[][] mess){
		
	}
	
	public void initMap(){
		
	}
	
	public void drawMaps() {
		Utils.draw_x = Utils.offset_x;
		IMG.createImage(IMG.gamebg1);
		IMG.createImage(IMG.gamebg2);
		// Both images start 30 px left of draw_x, so with draw_x 0 the first covers x -30 to 1250
		// and the second 1250 to 2530, meeting without a gap.
		Utils.mCanvas.drawBitmap(IMG.bmp[IMG.gamebg1],null,new RectF(Utils.draw_x + 0.0f - 30,0,Utils.draw_x + 1280.0f - 30,720), null);
		Utils.mCanvas.drawBitmap(IMG.bmp[IMG.gamebg2],null,new RectF(Utils.draw_x + 1280.0f - 30,0,Utils.draw_x + 2560.0f - 30,720), null);
	}

	public void recycle(){
		
	}
}
