/*
 * Stamps tiled text or a fixed logo panel onto encoded image bytes and returns the re-encoded
 * bytes. Both entry points decode with ImageIO, copy the image onto an opaque RGB canvas, draw
 * with Graphics2D under alpha composites, and encode the canvas again. The text path writes JPG
 * and the logo path writes PNG. Null or empty input, an undecodable image or an IOException
 * returns the original bytes unchanged. getLength supplies the text-width estimate that spaces the
 * tiled text.
 */
package top.dorririx.base.utils.watermark;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;

/**
 * image 水印
 */
public class WatermarkImgUtils {


    public static byte[] watermarkAdd(byte[] image, String watermarkText) {
        return watermarkAdd(image, watermarkText, "微软雅黑", Font.PLAIN, Color.LIGHT_GRAY,
                -25, 0.2f);
    }

    /**
     * 图片添加水印
     *
     * @param imageBytes    图片byte数组
     * @param waterMarkText 水印文字
     * @param fontName      字体名称
     * @param fontStyle     字体样式
     * @param color         字体颜色
     * @param degree        水印旋转
     * @param alpha         透明度
     * @return 图片字节数组
     */
    public static byte[] watermarkAdd(byte[] imageBytes,
                                      String waterMarkText,
                                      String fontName,
                                      int fontStyle,
                                      Color color,
                                      Integer degree,
                                      float alpha) {
        if (Objects.isNull(imageBytes) || imageBytes.length == 0) {
            return imageBytes;
        }
        if (StringUtils.isEmpty(waterMarkText)) {
            // Null text becomes an empty string, so getLength and drawString receive a non-null
            // value.
            waterMarkText = "";
        }
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            Image srcImg = ImageIO.read(new ByteArrayInputStream(imageBytes));
            // 无法识别的图片格式
            if (srcImg == null) {
                return imageBytes;
            }
            int imgWidth = srcImg.getWidth(null);
            int imgHeight = srcImg.getHeight(null);
            // TYPE_INT_RGB has no alpha channel, so transparent source pixels lose their
            // transparency and none is carried into the JPG output.
            BufferedImage buffImg = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = buffImg.createGraphics();
            g.drawImage(srcImg.getScaledInstance(imgWidth, imgHeight, Image.SCALE_SMOOTH), 0, 0, null);
            // 字号至少为1，否则下面的循环步长为0
            int fontSize = Math.max(buffImg.getWidth(null) / 300 * 8, 1);
            g.setFont(new Font(fontName, fontStyle, fontSize));
            g.setColor(color);


            if (null != degree) {
                // Rotates the whole canvas around its centre, so every string drawn afterwards is
                // tilted; a null degree leaves the text horizontal.
                g.rotate(Math.toRadians(degree), (double) imgWidth / 2, (double) imgHeight / 2);
            }
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
            // The width is estimated as one font size per getLength unit, not measured with
            // FontMetrics.
            int textWidth = fontSize * getLength(waterMarkText);
            int textHeight = fontSize;
            // The loops run from above the image to twice its height and width, so the rotated
            // grid spreads beyond the canvas edges. At font size 32, rows are 128 pixels apart and
            // columns are textWidth plus 48 apart.
            for (int y = -imgHeight; y < imgHeight * 2; y += textHeight + fontSize * 3) {
                for (int x = 0; x < imgWidth * 2; x += textWidth + fontSize * 3 / 2) {
                    g.drawString(waterMarkText, x, y);
                }
            }
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
            g.dispose();
            ImageIO.write(buffImg, "JPG", os);
            return os.toByteArray();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return imageBytes;
    }

    /**
     * Counts each character whose default-charset encoding takes more than one byte as two units,
     * then halves the total, rounding up. For example, "ab" gives 1, and two CJK characters under
     * UTF-8 make 4 units and return 2. An empty string gives 0.
     */
    public static int getLength(String text) {
        int textLength = text.length();
        int length = textLength;
        for (int i = 0; i < textLength; i++) {
            if (String.valueOf(text.charAt(i)).getBytes().length > 1) {
                length++;
            }
        }
        return (length % 2 == 0) ? length / 2 : length / 2 + 1;
    }

    /**
     * 图片上添加logo水印及一个半透明信息框。
     *
     * @param imageBytes  图片的byte数组
     * @param logoImgPath 未使用，logo取自类路径 logo/128yellow.png
     * @return 处理后的图片字节数组
     */
    public static byte[] watermarkAddLogo(byte[] imageBytes, String logoImgPath) {
        if (Objects.isNull(imageBytes) || imageBytes.length == 0) {
            return imageBytes;
        }
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            Image srcImg = ImageIO.read(new ByteArrayInputStream(imageBytes));
            // 无法识别的图片格式
            if (srcImg == null) {
                return imageBytes;
            }
            int imgWidth = srcImg.getWidth(null);
            int imgHeight = srcImg.getHeight(null);
            BufferedImage buffImg = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = buffImg.createGraphics();
            g.drawImage(srcImg, 0, 0, imgWidth, imgHeight, null);
            g.setColor(Color.BLACK);
            // The 0.3 composite applies only to the dark panel; SRC_OVER is restored before the
            // outline and text, so they draw opaque.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.3f));

            // 深色背景
            g.fillRect(imgWidth - 230, imgHeight - 410,
                    200, 310);
            // The panel spans x from width-230 to width-30 and y from height-410 to height-100.
            // The outline drawn next is inset 15 pixels on each side, 170 by 280. Everything is
            // placed relative to the bottom-right corner, so on images smaller than about 230 by
            // 410 pixels part of it falls outside the canvas and is clipped.
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(2));

            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));

            // 描边
            g.drawRect(imgWidth - 215
                    , imgHeight - 395
                    , 170, 280);

            // 林格曼
            Font font1 = new Font("微软雅黑", Font.PLAIN, 20);
            // The labels and the grade and AQI values drawn below are fixed strings, not taken
            // from the arguments.
            g.setFont(font1);
            g.drawString("林格曼黑度:", imgWidth - 200
                    , imgHeight - 360);

            Font font2 = new Font("微软雅黑", Font.PLAIN, 30);
            g.setFont(font2);
            g.drawString("3级", imgWidth - 100
                    , imgHeight - 355);

            // 工业烟羽
            Font font3 = new Font("微软雅黑", Font.BOLD, 34);
            g.setFont(font3);
            g.drawString("工业烟羽", imgWidth - 205
                    , imgHeight - 310);

            // 实时AQI
            Font font4 = new Font("微软雅黑", Font.PLAIN, 20);
            g.setFont(font4);
            g.drawString("区域实时AQI", imgWidth - 190
                    , imgHeight - 190);


            // 实时AQI 数值
            Font font5 = new Font("微软雅黑", Font.PLAIN, 60);
            g.setFont(font5);
            g.drawString("222", imgWidth - 180
                    , imgHeight - 130);


            // logo放到右下角的信息框中
            URL url = Thread.currentThread().getContextClassLoader().getResource("logo/128yellow.png");
            ImageIcon imgIcon = new ImageIcon(url);
            Image img = imgIcon.getImage();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP));
            g.drawImage(img, imgWidth - 160, imgHeight - 290,
                    imgIcon.getIconWidth() / 2, imgIcon.getIconHeight() / 2, null);

            g.dispose();
            ImageIO.write(buffImg, "PNG", os);
            return os.toByteArray();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return imageBytes;
    }


}
