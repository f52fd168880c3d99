// Stand-in for Google Play services text recognition, which is not served: it runs Debian's
// `tesseract` command on the frame's pixels and makes one TextBlock per paragraph it prints.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class TextRecognizer {

    private TextRecognizer() {
    }

    /** True only when the tesseract command can be run. */
    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder("tesseract", "--version")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        File file = null;
        try {
            file = File.createTempFile("frame", ".png");
            ImageIO.write(image, "png", file);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new IllegalStateException("tesseract exited with " + exitCode);
            }

            // Paragraphs are separated by blank lines; tesseract ends its output with a form feed.
            SparseArray<TextBlock> blocks = new SparseArray<>();
            for (String paragraph : output.split("\\n\\s*\\n")) {
                String text = paragraph.strip();
                if (!text.isEmpty()) {
                    blocks.put(blocks.size(), new TextBlock(text));
                }
            }
            return blocks;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
