package top.dorririx.base.utils.watermark;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class WatermarkImgUtilsTest {

    private static BufferedImage picture() {
        BufferedImage img = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 40, 120));
        g.fillRect(0, 0, 600, 500);
        g.dispose();
        return img;
    }

    private static byte[] write(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static BufferedImage read(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    @Test
    void textWatermarkGivesMarkedJpeg() throws IOException {
        byte[] marked = WatermarkImgUtils.watermarkAdd(write(picture(), "PNG"), "CONFIDENTIAL");

        assertEquals(0xFF, marked[0] & 0xFF);
        assertEquals(0xD8, marked[1] & 0xFF);
        BufferedImage out = read(marked);
        BufferedImage plain = read(write(picture(), "JPG"));
        assertEquals(600, out.getWidth());
        assertEquals(500, out.getHeight());
        int changed = 0;
        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 600; x++) {
                int a = out.getRGB(x, y);
                int b = plain.getRGB(x, y);
                if (Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF)) > 15) {
                    changed++;
                }
            }
        }
        assertTrue(changed > 1000, "changed pixels: " + changed);
    }

    @Test
    void bytesThatAreNoImageComeBackUnchanged() {
        byte[] text = "not an image".getBytes();
        assertArrayEquals(text, WatermarkImgUtils.watermarkAdd(text, "x"));
        assertArrayEquals(text, WatermarkImgUtils.watermarkAddLogo(text, null));
    }

    @Test
    void logoWatermarkGivesPngOfSameSize() throws IOException {
        byte[] marked = WatermarkImgUtils.watermarkAddLogo(write(picture(), "PNG"), null);
        assertEquals("PNG", new String(marked, 1, 3, "US-ASCII"));
        BufferedImage out = read(marked);
        assertEquals(600, out.getWidth());
        assertEquals(500, out.getHeight());
    }
}
