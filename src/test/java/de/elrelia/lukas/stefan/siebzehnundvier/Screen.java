package de.elrelia.lukas.stefan.siebzehnundvier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The phone's display, the part of the host that Robolectric lacks: a SurfaceHolder whose
 * Surface is valid and whose canvas draws into a 1080x1920 Bitmap.
 */
class Screen implements SurfaceHolder {

    final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return true;
        }
    };
    private int frames;
    private boolean drawing;
    private boolean closed;

    /** Waits until the render loop has posted count more frames; tells whether it did. */
    synchronized boolean awaitMoreFrames(int count) throws InterruptedException {
        int target = frames + count;
        long end = System.currentTimeMillis() + 60000;
        while (frames < target && System.currentTimeMillis() < end) {
            wait(1000);
        }
        return frames >= target;
    }

    /** Hands out no more canvases and waits for the frame that is being drawn. */
    synchronized void close() throws InterruptedException {
        closed = true;
        while (drawing) {
            wait();
        }
    }

    int pixel(int x, int y) {
        return bitmap.getPixel(x, y) & 0xFFFFFF;
    }

    @Override
    public synchronized Canvas lockCanvas() {
        if (closed) {
            return null;
        }
        drawing = true;
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        drawing = false;
        frames++;
        notifyAll();
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
