/*
 * Wraps an LCDUI Graphics so callers draw in logical units. Each coordinate and size is multiplied
 * by the static scale before it reaches the device, and the image-size helpers divide by it. The
 * graphics field must be set before any drawing method is called. blendColor is a standalone
 * helper that mixes two RGB colours.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawSurface {
    /**
     * Shared by every instance. All logical-to-pixel conversions multiply by this value.
     */
    public static int scale = 1;
    // graphics quality read at start: 1 draws fewer effects and keeps no cached images
    public static int mode;
	public Graphics graphics;

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x * scale, y * scale, width * scale, height * scale, startAngle, arcAngle);
    }
    
    /**
     * Only the position is scaled; the anchor flags pass through unchanged.
     */
    public final void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x * scale, y * scale, anchor);
    }

    /**
     * The float is scaled before truncation, so half-units survive at scale 2: x 10.5 gives 21.
     */
    private void drawImageScaled(Image img, float x, float y, int anchor) {
        graphics.drawImage(img, (int)(x * scale), (int)(y * scale), anchor);
    }

    public final void drawImageAt(Image img, float x, float y, int anchor) {
        drawImageScaled(img, x, y, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public final void fillRectColor(int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    /**
     * The outline is built from four 1-unit filled strips in the current colour, so at scale 2
     * each edge is 2 px thick. The right and bottom edges sit at x+width and y+height. The bottom
     * strip is width+1 long so it covers the corner.
     */
    public final void drawRect(int x, int y, int width, int height) {
        fillRect(x, y, 1, height);
        fillRect(x + width, y, 1, height);
        fillRect(x, y, width, 1);
        fillRect(x, y + height, width + 1, 1);
    }   

    public final void drawRegion(Image img, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int x, int y, int anchor) {
        // The source rectangle is scaled too, so srcX..srcHeight are given in logical units of the
        // image.
        graphics.drawRegion(img, srcX * scale, srcY * scale, srcWidth * scale, srcHeight * scale, transform, x * scale, y * scale, anchor);
    }

    public final void tileImage(Image img, int x, int y, int width, int height) {
        // Each axis draws one more tile than fits whole, so a remainder is still covered. Example:
        // width 100 with a 40-unit image gives 3 columns spanning 120; the overhang is not clipped
        // here.
        for (int xIndex = 0; xIndex < (width / getImageWidth(img)) + 1; xIndex++) {
            for (int yIndex = 0; yIndex < (height / getImageHeight(img)) + 1; yIndex++) {
                drawImage(img, x + xIndex * getImageWidth(img), y + yIndex * getImageHeight(img), 0);
            }
        }
    }

    /**
     * Linear per-channel mix: alpha 0 gives color1 and alpha 1 gives color2. Each channel is
     * clamped to 0..255 and the result is fully opaque. Example: alpha 0.5, color1 0x000000,
     * color2 0xFF0000 gives R 127, so 0xFF7F0000.
     */
    public static int blendColor(float alpha, int color1, int color2) {
        float curR = color2 >> 16 & 255;
        float curG = color2 >> 8 & 255;
        float curB = color2 >> 0 & 255;
        float endR = color1 >> 16 & 255;
        float endG = color1 >> 8 & 255;
        float endB = color1 >> 0 & 255;
        curR = (curR - endR) * alpha + endR;
        curG = (curG - endG) * alpha + endG;
        curB = (curB - endB) * alpha + endB;
        if (curR > 255.0F) curR = 255.0F;
        if (curR < 0.0F) curR = 0.0F;
        if (curG > 255.0F) curG = 255.0F;
        if (curG < 0.0F) curG = 0.0F;
        if (curB < 0.0F) curB = 0.0F;
        if (curB > 255.0F) curB = 255.0F;
        // -16777216 is 0xFF000000, the opaque alpha byte. The cast binds before the & 255.
        return -16777216 | (int) curR << 16 | (int) curG << 8 | (int) curB & 255;
    }   

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    /**
     * Converts back to logical units with integer division, so an odd pixel offset at scale 2 is
     * truncated.
     */
    public final int getTranslateX() {
        return graphics.getTranslateX() / scale;
    }

    public final int getTranslateY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x * scale, y * scale, width * scale, height * scale);
    }

    /**
     * The clip getters return raw device pixels and are not divided by scale, unlike setClip and
     * clipRect, which take logical units.
     */
    public final int getClipX() {
        return graphics.getClipX();
    }

    public final int getClipY() {
        return graphics.getClipY();
    }

    public final int getClipWidth() {
        return graphics.getClipWidth();
    }

    public final int getClipHeight() {
        return graphics.getClipHeight();
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void translate(int x, int y) {
        graphics.translate(x * scale, y * scale);
    }

    /**
     * The logical size is truncated; use the raw variants for exact pixels.
     */
    public static int getImageWidth(Image img) {
        return img.getWidth() / scale;
    }

    public static int getImageHeight(Image img) {
        return img.getHeight() / scale;
    }  

    public static int getRawImageWidth(Image img) {
        return img.getWidth();
    }

    public static int getRawImageHeight(Image img) {
        return img.getHeight();
    }

    public final void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(x * scale, y * scale, width * scale, height * scale);
    }
}
