// Stand-in for the event server, which can't be had here: makes the files the real server would
// host (PDF documents, images, attendee barcodes). Every file is computed from its own URL path and
// the event data, so the bytes are deterministic and differ from file to file.
package eventserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class FileMaker {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private FileMaker() {
    }

    /** A one-page PDF showing the given lines of text (non-ASCII characters become '?'). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 24 150 Td");
        for (int i = 0; i < lines.length; i++) {
            String safe = lines[i].replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)");
            text.append(i == 0 ? " (" : " 0 -22 Td (").append(safe).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A 96x96 PNG: two colours and a stripe width taken from the seed's hash, and the seed's bytes
     * written into the top rows of pixels, so two different seeds never give the same image.
     */
    static byte[] png(String seed) {
        byte[] bytes = seed.getBytes(StandardCharsets.UTF_8);
        int h = seed.hashCode(), size = 96;
        int a = 0xFF000000 | (h & 0xFFFFFF), b = 0xFF000000 | (~h * 31 & 0xFFFFFF), stripe = 6 + ((h >>> 24) & 7);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, ((x + y) / stripe) % 2 == 0 ? a : b);
            }
        }
        for (int i = 0; i * 3 < bytes.length; i++) {
            int rgb = 0xFF000000;
            for (int k = 0; k < 3; k++) {
                rgb |= (3 * i + k < bytes.length ? bytes[3 * i + k] & 0xFF : 0) << (16 - 8 * k);
            }
            img.setRGB(i % size, i / size, rgb);
        }
        return write(img);
    }

    /** A barcode-like PNG: quiet zone, then one wide/narrow bar pattern per bit of each character. */
    static byte[] barcode(String code) {
        byte[] bytes = code.getBytes(StandardCharsets.UTF_8);
        List<Integer> bars = new ArrayList<>();
        for (byte c : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                bars.add(((c >> bit) & 1) == 1 ? 3 : 1); // black bar width
                bars.add(1);                             // white gap
            }
        }
        int width = 20 + bars.stream().mapToInt(Integer::intValue).sum(), height = 60;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        int x = 10;
        for (int i = 0; i < bars.size(); i++) {
            for (int w = 0; w < bars.get(i); w++, x++) {
                for (int y = 5; y < height - 5 && i % 2 == 0; y++) {
                    img.setRGB(x, y, 0x000000);
                }
            }
        }
        return write(img);
    }

    private static byte[] write(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
