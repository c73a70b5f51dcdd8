/*
 * Stack blur done as two passes. The horizontal pass averages each row into separate r, g, b
 * arrays, and the vertical pass averages those arrays down each column and writes the result back
 * into the pixel array. Each pass slides a window of 2*radius+1 samples held in a circular stack
 * and keeps running sums, so the work per pixel does not grow with the radius. The bitmap given is
 * changed and returned, so it must be mutable for setPixels.
 */
package graphics.blur;

import android.graphics.Bitmap;

public final class BitmapBlur {

    // Stack blur over the RGB channels of the bitmap, in place; alpha is kept.
    // Returns null when the radius is below 1.
    public static Bitmap blur(Bitmap bmp, int radius){
        if (radius < 1) {
            return null;
        }
        int[] pixels = null;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] r,g,b;
        int rsum,gsum,bsum,x,y,i,p,yp,yi,yw;
        int wm = w-1;
        int hm = h-1;
        int wh = w*h;
        // Window size; radius 2 gives 5 samples.
        int div = radius+radius+1;
        r = new int[wh];
        g = new int[wh];
        b = new int[wh];
        int rinsum,ginsum,binsum,routsum,goutsum,boutsum;
        int slot;
        int stackpointer, stackstart, rbs;
        // Weights rise 1..radius+1 and fall back, summing to ((div+1)/2)^2; for radius 2,
        // 1+2+3+2+1 = 9 = 3*3. dv maps any weighted sum below 256*divsum to its average, replacing
        // a division per channel.
        int[] dv = new int[256 * ((div + 1) >> 1) * ((div + 1) >> 1)];
        int[][] stack = new int [div][3];
        pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // Caches the clamped index of the sample entering the window. The first row fills it for
        // the horizontal pass and the first column for the vertical pass, and later rows or
        // columns reuse it.
        int[] vmin = new int[Math.max(w, h)];
        int divsum=(div+1)>>1;
        divsum*=divsum;
        for (i=0;i<256*divsum;i++)
        {
            dv[i]=(i/divsum);
        }
        yw=yi=0;
        for (y=0;y<h;y++){
            rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;
            for(i=-radius;i<=radius;i++) {
                // The initial window repeats the first pixel of the row for negative offsets and
                // clamps to the last column on the right.
                p = pixels[yi+Math.min(wm,Math.max(i,0))];
                stack[i+radius][0] = (p&0xff0000)>>16;
                stack[i+radius][1] = (p&0x00ff00)>>8;
                stack[i+radius][2] = (p&0x0000ff);

                rbs = radius+1-Math.abs(i);
                rsum+=stack[i+radius][0]*rbs;
                gsum+=stack[i+radius][1]*rbs;
                bsum+=stack[i+radius][2]*rbs;
                // outsum holds the left half with the centre and insum the right half. Subtracting
                // outsum and adding insum lowers or raises each weight by one, which slides the
                // triangle one step.
                if (i>0){
                    rinsum+=stack[i+radius][0];
                    ginsum+=stack[i+radius][1];
                    binsum+=stack[i+radius][2];
                } else {
                    routsum+=stack[i+radius][0];
                    goutsum+=stack[i+radius][1];
                    boutsum+=stack[i+radius][2];
                }
            }
            stackpointer=radius;

            for (x=0;x< w;x++){
                r[yi]= dv[rsum];
                g[yi]= dv[gsum];
                b[yi]= dv[bsum];

                rsum-=routsum;
                gsum-=goutsum;
                bsum-=boutsum;

                // The slot of the oldest, leftmost sample; adding div keeps the modulo operand
                // non-negative.
                stackstart = stackpointer-radius+div;
                slot = stackstart%div;

                routsum-=stack[slot][0];
                goutsum-=stack[slot][1];
                boutsum-=stack[slot][2];

                // Index of the pixel entering on the right, clamped to the last column.
                if (y==0) vmin[x] = Math.min(x+radius+1,wm);
                p=pixels[yw+vmin[x]];

                stack[slot][0]=(p & 0xff0000)>>16;
                stack[slot][1]=(p&0x00ff00)>>8;
                stack[slot][2]=(p&0x0000ff);

                rinsum+= stack[slot][0];
                ginsum+= stack[slot][1];
                binsum+= stack[slot][2];
                rsum+=rinsum;
                gsum+=ginsum;
                bsum+=binsum;

                // The new centre sample moves from the in sum to the out sum.
                stackpointer=(stackpointer+1)%div;
                slot=stackpointer%div;

                routsum+= stack[slot][0];
                goutsum+= stack[slot][1];
                boutsum+= stack[slot][2];
                rinsum-= stack[slot][0];
                ginsum-= stack[slot][1];
                binsum-= stack[slot][2];
                yi++;
            }
            yw+=w;
        }
        for (x=0;x<w;x++){
            rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;
            // yp starts radius rows above the top, and Math.max clamps those offsets to row 0.
            yp = -radius*w;
            for(i=-radius;i<=radius;i++){
                yi=Math.max(0,yp)+x;

                stack[i+radius][0]=r[yi];
                stack[i+radius][1]=g[yi];
                stack[i+radius][2]=b[yi];
                rbs=radius+1-Math.abs(i);
                rsum+=r[yi]*rbs;
                gsum+=g[yi]*rbs;
                bsum+=b[yi]*rbs;

                if(i>0){
                    rinsum+=stack[i+radius][0];
                    ginsum+=stack[i+radius][1];
                    binsum+=stack[i+radius][2];
                } else {
                    routsum+=stack[i+radius][0];
                    goutsum+=stack[i+radius][1];
                    boutsum+=stack[i+radius][2];
                }

                // yp stops advancing past the last row, e.g. h 3 with radius 5 advances 7 times
                // from -5w to 2w.
                if (i<hm){
                    yp+=w;
                }
            }
            yi=x;
            stackpointer=radius;
            for(y=0;y<h; y++){
                // Keeps the original alpha and puts the vertical averages into the colour bytes.
                pixels[yi]=(pixels[yi] & 0xff000000)|(dv [rsum]<<16)|(dv [gsum]<<8)|dv[bsum];

                rsum-=routsum;
                gsum-=goutsum;
                bsum-=boutsum;
                stackstart = stackpointer-radius+div;
                slot=stackstart%div;
                routsum-=stack[slot][0];
                goutsum-=stack[slot][1];
                boutsum-=stack[slot][2];
                // Stores a row offset (row times width), so p indexes the arrays directly.
                if (x==0)vmin[y]=Math.min(y+radius+1,hm)* w;
                p=x+vmin[y];
                stack[slot][0]=r[p];
                stack[slot][1]=g[p];
                stack[slot][2]=b[p];
                rinsum+= stack[slot][0];
                ginsum+= stack[slot][1];
                binsum+= stack[slot][2];
                rsum+=rinsum;
                gsum+=ginsum;
                bsum+=binsum;
                stackpointer = (stackpointer+1)%div;
                slot = stackpointer;
                routsum+= stack[slot][0];
                goutsum+= stack[slot][1];
                boutsum+= stack[slot][2];
                rinsum-= stack[slot][0];
                ginsum-= stack[slot][1];
                binsum-= stack[slot][2];
                yi+= w;
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmp;
    }



}
