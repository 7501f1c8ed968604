package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DRAWRECEIPT;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Lays a receipt out from top to bottom on a fixed width, then build() draws it on a white Bitmap
 * as tall as its content and margins. Text takes the colour, size and alignment set before it; an
 * image takes the alignment.
 */
public class ReceiptBuilder {

    private interface Drawing {
        void draw(Canvas canvas);
    }

    private final int width;
    private int marginX, marginY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Drawing> drawings = new ArrayList<>();
    /** Top of the current line, and the height of what stands on it so far. */
    private float top, lineHeight;

    public ReceiptBuilder(int width) {
        this.width = width;
        paint.setColor(Color.BLACK);
    }

    public void setMargin(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setAlign(Paint.Align align) {
        paint.setTextAlign(align);
    }

    public void addText(String text) {
        addText(text, true);
    }

    /**
     * With newLine false the line stays open, so that the next text (say, a right-aligned value)
     * stands on it too.
     */
    public void addText(final String text, boolean newLine) {
        final Paint textPaint = new Paint(paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        final float x = left(textPaint.measureText(text));
        textPaint.setTextAlign(Paint.Align.LEFT);
        final float baseline = top - metrics.ascent;
        drawings.add(new Drawing() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawText(text, x, baseline, textPaint);
            }
        });
        lineHeight = Math.max(lineHeight, metrics.descent - metrics.ascent);
        if (newLine) {
            addParagraph();
        }
    }

    /**
     * Ends the open line, or adds an empty one of the current text size.
     */
    public void addParagraph() {
        top += lineHeight > 0 ? lineHeight : paint.getFontSpacing();
        lineHeight = 0;
    }

    public void addLine() {
        final Paint linePaint = new Paint(paint);
        linePaint.setStrokeWidth(3);
        final float y = top + 5;
        drawings.add(new Drawing() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(marginX, y, width - marginX, y, linePaint);
            }
        });
        top += 10;
    }

    public void addBlankSpace(int height) {
        top += height;
    }

    public void addImage(final Bitmap image) {
        final float x = left(image.getWidth());
        final float y = top;
        drawings.add(new Drawing() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawBitmap(image, x, y, null);
            }
        });
        top += image.getHeight();
    }

    /**
     * Where something of that width starts, by the alignment set.
     */
    private float left(float itemWidth) {
        switch (paint.getTextAlign()) {
            case LEFT:
                return marginX;
            case RIGHT:
                return width - marginX - itemWidth;
            default:
                return (width - itemWidth) / 2f;
        }
    }

    public Bitmap build() {
        Bitmap bitmap = Bitmap.createBitmap(width, (int) Math.ceil(top + lineHeight) + 2 * marginY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, marginY);
        for (Drawing drawing : drawings) {
            drawing.draw(canvas);
        }
        return bitmap;
    }
}
