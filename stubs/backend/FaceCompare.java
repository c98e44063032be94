// Stand-in for the face comparison service (a vendor engine, not available here): two photos count
// as one face when their small grey thumbnails differ little on average.
package backend;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;

import javax.imageio.ImageIO;

public class FaceCompare {
    /** The largest mean difference (0..255) of two photos of the same face. */
    public static final double SAME_FACE = 30;
    private static final int SIZE = 16;

    /** The mean grey difference of the two photos (file URIs or paths); MAX_VALUE if one is missing. */
    public static double difference(String a, String b) {
        int[] x = thumbnail(a);
        int[] y = thumbnail(b);
        if (x == null || y == null) {
            return Double.MAX_VALUE;
        }
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            sum += Math.abs(x[i] - y[i]);
        }
        return sum / x.length;
    }

    private static int[] thumbnail(String location) {
        try {
            if (location == null || location.isEmpty()) {
                return null;
            }
            File file = location.startsWith("file:") ? new File(URI.create(location)) : new File(location);
            BufferedImage image = ImageIO.read(file);
            if (image == null) {
                return null;
            }
            BufferedImage small = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, SIZE, SIZE, null);
            g.dispose();
            int[] grey = new int[SIZE * SIZE];
            small.getRaster().getPixels(0, 0, SIZE, SIZE, grey);
            return grey;
        } catch (Exception e) {
            return null;
        }
    }
}
