/*
 * Draws one placeholder image per non-blank line of the list file given as the first argument and
 * writes it under the folder given as the second, creating parent folders as needed. Each image
 * starts as an opaque fill, then its tokens are applied left to right, so a later tile or area
 * paints over earlier ones. label() sizes and centres all text for both tiles and areas. The
 * output format follows the path's extension: ".jpg" gives JPEG, anything else PNG.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the game's placeholder images from a list (java tools/Placeholder.java LIST ASSETS_DIR).
 * Each line: path WxH [tiles CxR [first]] [area X,Y,W,H WORD]... ; '#' starts a comment.
 * An image is one solid rectangle in a colour taken from its name; each tile is numbered from
 * 'first' (default 0) in its own shade; each area is a framed box with its word.
 */
public class Placeholder {
    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(new File(args[0]).toPath());
        for (String line : lines) {
            // Everything from the first '#' onward is dropped, even if it falls inside a path.
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] p = line.split("\\s+");
            File out = new File(args[1], p[0]);
            String[] size = p[1].split("x");
            int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
            boolean jpg = p[0].toLowerCase().endsWith(".jpg");
            // JPEG cannot store alpha, so only PNGs get the ARGB type.
            BufferedImage img = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            // Takes the low 16 bits of the path's hash as a hue in [0,1), so a given path always
            // gets the same colour.
            float hue = (p[0].hashCode() & 0xffff) / 65536f;
            g.setColor(Color.getHSBColor(hue, 0.45f, 0.75f));
            g.fillRect(0, 0, w, h);
            for (int i = 2; i < p.length; i++) {
                if (p[i].equals("tiles")) {
                    String[] cr = p[++i].split("x");
                    int cols = Integer.parseInt(cr[0]), rows = Integer.parseInt(cr[1]);
                    // The start number is consumed only if the next token is an integer, so "tiles
                    // 4x2 area ..." keeps first at 0.
                    int first = i + 1 < p.length && p[i + 1].matches("-?\\d+") ? Integer.parseInt(p[++i]) : 0;
                    // Integer division: with w=100 and cols=3, tw=33, so the rightmost pixel
                    // column keeps the base fill.
                    int tw = w / cols, th = h / rows;
                    for (int t = 0; t < cols * rows; t++) {
                        // Tiles run row by row: with cols=4, t=5 gives column 1, row 1.
                        int x = (t % cols) * tw, y = (t / cols) * th;
                        // Each tile shifts the hue by 0.07, and getHSBColor uses only the
                        // fraction, so the hue wraps. Brightness alternates between even and odd
                        // tiles.
                        g.setColor(Color.getHSBColor(hue + t * 0.07f, 0.5f, t % 2 == 0 ? 0.8f : 0.6f));
                        g.fillRect(x, y, tw, th);
                        label(g, String.valueOf(first + t), x, y, tw, th);
                    }
                } else if (p[i].equals("area")) {
                    String[] r = p[++i].split(",");
                    int x = Integer.parseInt(r[0]), y = Integer.parseInt(r[1]);
                    int aw = Integer.parseInt(r[2]), ah = Integer.parseInt(r[3]);
                    g.setColor(new Color(30, 30, 60));
                    g.fillRect(x, y, aw, ah);
                    g.setColor(new Color(240, 220, 120));
                    // The frame is drawn one pixel smaller so that it lies inside the filled box.
                    g.drawRect(x, y, aw - 1, ah - 1);
                    // Words are split on whitespace, so an underscore stands for a space.
                    label(g, p[++i].replace('_', ' '), x, y, aw, ah);
                }
            }
            g.dispose();
            out.getParentFile().mkdirs();
            ImageIO.write(img, jpg ? "jpg" : "png", out);
        }
    }

    private static void label(Graphics2D g, String text, int x, int y, int w, int h) {
        // The font fits both height and width, with at least 8 points: for a 64x64 tile labelled
        // "12", min(42, 48) gives 42. The Math.max(1, ...) avoids division by zero for empty text.
        int size = Math.max(8, Math.min(h * 2 / 3, w * 3 / (2 * Math.max(1, text.length()))));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        FontMetrics m = g.getFontMetrics();
        g.setColor(Color.WHITE);
        // Centres the string horizontally by its measured width and vertically by its ascent minus
        // descent.
        g.drawString(text, x + (w - m.stringWidth(text)) / 2, y + (h + m.getAscent() - m.getDescent()) / 2);
    }
}
