package project;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws a string in one small system font, in the colour already set on the Graphics.
final class TextWriter {

    private final Font font;

    TextWriter(int style) {
        font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
    }

    void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(s, x, y, anchor);
    }
}
