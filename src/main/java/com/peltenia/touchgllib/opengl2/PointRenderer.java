package com.peltenia.touchgllib.opengl2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.View;

import com.peltenia.touchgllib.BaseTouchRenderer;
import com.peltenia.touchgllib.PreviewListener;
import com.peltenia.touchgllib.PreviewState;
import com.peltenia.touchgllib.SessionGlobals;
import com.peltenia.touchgllib.TouchPoint;
import com.peltenia.touchgllib.audio2.AudioListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the whiteboard, for recording and for preview. Strokes, inserted images, clears and
 * board switches are painted into a white board bitmap, which is drawn to the GL surface as a
 * full-screen texture.
 * <p>
 * Recording: the touches the view passes in are painted at once and, between {@link #begin()} and
 * {@link #end()}, grouped into {@link PreviewState}s (pen colour index, pen size index, points, and
 * the time since the previous state in {@code period}) that go to the attached session store, after
 * the session globals (the colour and size tables).
 * Preview: the states replayed by a {@link TouchPeriodSimulator} come in through setColor, setSize and
 * {@link #enqueuePoint}. The preview view calls {@link #dispose()} from its pause, which its screen calls as it
 * shows (and shows again, back from the end screen): the replay and the audio start there. It calls
 * {@link #prepare()} from its resume, which its screen calls on a tap that leaves for the end screen: they stop there.
 * <p>
 * Colours and sizes are indexes into the tables given at construction: colours as {r, g, b, a}
 * floats from 0 to 1, sizes as {width in dp}. There are five boards; {@link #setBrushWidth(int)}
 * keeps the current board under the given number and {@link #setBrushColor(int)} shows the board
 * with the given number (a new board is blank).
 */
public class PointRenderer extends BaseTouchRenderer {

    private static final String TAG = "PointRenderer";
    private static final int BOARD_COUNT = 5;
    private static final long STATE_INTERVAL_NANOS = 30L * 1000 * 1000;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    private static final float[] QUAD = {
            // x, y, u, v: the bitmap's top row is at the top of the screen.
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    private final View view;
    private final List<float[]> colors;
    private final List<float[]> sizes;
    private final float density;
    private final Object lock = new Object();

    // Board (guarded by lock).
    private Bitmap board;
    private Canvas boardCanvas;
    private final Bitmap[] savedBoards = new Bitmap[BOARD_COUNT];
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path strokePath = new Path();
    private PointF lastPoint;
    private PointF imageTopLeft;
    private final List<TouchPoint> pendingPoints = new ArrayList<TouchPoint>();
    private boolean boardDirty = true;
    private int colorIndex;
    private int sizeIndex;

    // Recording.
    private PreviewListener sessionStore;
    private boolean recording;
    private long lastStateNanos;
    private long recordingStartNanos;
    private List<TouchPoint> statePoints = new ArrayList<TouchPoint>();

    // Preview.
    private TouchPeriodSimulator rendererListener;
    private AudioListener timeListener;
    private boolean replaying;

    // GL (GL thread only).
    private int program;
    private int textureId;
    private boolean textureAllocated;
    private FloatBuffer quadBuffer;

    public PointRenderer(View view, List<float[]> colors, List<float[]> sizes) {
        this.view = view;
        this.colors = colors;
        this.sizes = sizes;
        this.density = view.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        applyColor();
        applySize();
    }

    // ---------------------------------------------------------------- listeners

    /** The session store that receives the recorded states. */
    @Override
    public void attachTo(PreviewListener pl) {
        sessionStore = pl;
    }

    /** The simulator that replays a recorded session into this renderer (preview). */
    public void setRendererListener(TouchPeriodSimulator simulator) {
        rendererListener = simulator;
    }

    /**
     * The audio that runs with the board: recorded in recording mode, played in preview. The preview screen hands it over
     * from a thread of its own, which can come after the replay has started: the audio then starts here.
     */
    public void setTimeListener(AudioListener listener) {
        boolean started;
        synchronized (lock) {
            timeListener = listener;
            started = replaying;
        }
        if (started && listener != null) {
            listener.start2();
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** The view is resumed: the GL surface is resumed; in preview the replay and its audio stop, if they run. */
    @Override
    public void prepare() {
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).onResume();
        }
        synchronized (lock) {
            boardDirty = true;
        }
        stopReplay(true);
    }

    /**
     * The view is paused: recording ends and the GL surface pauses; in preview (its screen shows) the replay and its
     * audio start, unless they run.
     */
    @Override
    public void dispose() {
        if (rendererListener != null) {
            AudioListener audio;
            synchronized (lock) {
                if (replaying) {
                    return;
                }
                replaying = true;
                audio = timeListener;
            }
            if (audio != null) {
                audio.start2();
            }
            rendererListener.scheduleNext();
            return;
        }
        if (recording) {
            end();
        }
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).onPause();
        }
    }

    /** The preview has played all its states: the audio stops, if it runs. */
    public void finish() {
        stopReplay(false);
    }

    /** Stops the preview's replay (its simulator too, if asked) and its audio, if they run. */
    private void stopReplay(boolean simulator) {
        AudioListener audio;
        synchronized (lock) {
            if (!replaying) {
                return;
            }
            replaying = false;
            audio = timeListener;
        }
        if (simulator) {
            rendererListener.stop2();
        }
        if (audio != null) {
            audio.stop();
        }
    }

    /** Starts recording: the audio recording starts and the session globals go to the store. */
    @Override
    public void begin() {
        if (recording) {
            return;
        }
        if (timeListener != null) {
            timeListener.start2();
        }
        if (sessionStore != null) {
            SessionGlobals globals = new SessionGlobals();
            globals.setStrokes(colors != null ? colors : new ArrayList<float[]>());
            globals.setPreviewStrokes(sizes != null ? sizes : new ArrayList<float[]>());
            globals.setOrigin(new PointF(0f, 0f));
            sessionStore.setSessionGlobals(globals);
        }
        recordingStartNanos = System.nanoTime();
        lastStateNanos = recordingStartNanos;
        statePoints = new ArrayList<TouchPoint>();
        recording = true;
    }

    /** Stops recording: the last points go to the store and the audio recording stops. */
    @Override
    public void end() {
        if (!recording) {
            return;
        }
        emitState();
        recording = false;
        if (timeListener != null) {
            timeListener.stop();
        }
    }

    // ---------------------------------------------------------------- input

    @Override
    public void onTouchPoint(PointF point, TouchPoint.EventType type) {
        TouchPoint touchPoint = new TouchPoint(point.x, point.y, type);
        paint(touchPoint);
        record(touchPoint);
    }

    /** A point replayed by the preview. */
    public void enqueuePoint(TouchPoint point) {
        paint(point);
    }

    /** Pen colour, as an index into the colour table. */
    @Override
    public void setColor(int colorId) {
        synchronized (lock) {
            if (colorIndex != colorId) {
                // A colour change ends the points gathered so far, which were drawn in the old colour.
                emitStateLocked();
            }
            colorIndex = colorId;
            applyColor();
        }
    }

    /** Pen size, as an index into the size table. */
    @Override
    public void setSize(int size) {
        synchronized (lock) {
            if (sizeIndex != size) {
                emitStateLocked();
            }
            sizeIndex = size;
            applySize();
        }
    }

    /** Places the image with its corners at the two points. */
    @Override
    public void drawBitmap(Bitmap bitmap, PointF tl, PointF br) {
        TouchPoint topLeft = new TouchPoint(tl.x, tl.y, TouchPoint.EventType.IMAGE_TL);
        TouchPoint bottomRight = new TouchPoint(br.x, br.y, bitmap, TouchPoint.EventType.IMAGE_BR);
        paint(topLeft);
        paint(bottomRight);
        record(topLeft);
        record(bottomRight);
    }

    /** Wipes the board white. */
    @Override
    public void clear() {
        TouchPoint point = new TouchPoint(0, TouchPoint.EventType.CLEAR);
        paint(point);
        record(point);
    }

    /** Keeps the current board under the given board number (0 to 4). */
    @Override
    public void setBrushWidth(int boardNumber) {
        TouchPoint point = new TouchPoint(boardNumber, TouchPoint.EventType.SAVE);
        paint(point);
        record(point);
    }

    /** Shows the board with the given number (0 to 4); one not kept yet is blank. */
    @Override
    public void setBrushColor(int boardNumber) {
        TouchPoint point = new TouchPoint(boardNumber, TouchPoint.EventType.LOAD);
        paint(point);
        record(point);
    }

    // ---------------------------------------------------------------- board painting

    private void applyColor() {
        int color = Color.BLACK;
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            float[] c = colors.get(colorIndex);
            float alpha = c.length > 3 ? c[3] : 1f;
            color = Color.argb(Math.round(alpha * 255), Math.round(c[0] * 255), Math.round(c[1] * 255),
                    Math.round(c[2] * 255));
        }
        strokePaint.setColor(color);
    }

    private void applySize() {
        float width = 5f;
        if (sizes != null && sizeIndex >= 0 && sizeIndex < sizes.size() && sizes.get(sizeIndex).length > 0) {
            width = sizes.get(sizeIndex)[0];
        }
        strokePaint.setStrokeWidth(width * density);
    }

    private void paint(TouchPoint point) {
        synchronized (lock) {
            if (boardCanvas == null) {
                // The surface has no size yet: painted once the board exists.
                pendingPoints.add(point);
                return;
            }
            paintLocked(point);
            boardDirty = true;
        }
    }

    private void paintLocked(TouchPoint point) {
        switch (point.type) {
            case DRAW:
                if (lastPoint == null) {
                    lastPoint = new PointF(point.x, point.y);
                    boardCanvas.drawPoint(point.x, point.y, strokePaint);
                } else {
                    strokePath.reset();
                    strokePath.moveTo(lastPoint.x, lastPoint.y);
                    strokePath.lineTo(point.x, point.y);
                    boardCanvas.drawPath(strokePath, strokePaint);
                    lastPoint.set(point.x, point.y);
                }
                break;
            case RELEASE:
                if (lastPoint != null) {
                    boardCanvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, strokePaint);
                }
                lastPoint = null;
                break;
            case CLEAR:
                boardCanvas.drawColor(Color.WHITE);
                lastPoint = null;
                break;
            case IMAGE_TL:
                imageTopLeft = new PointF(point.x, point.y);
                break;
            case IMAGE_BR:
                if (imageTopLeft != null && point.bitmap != null) {
                    boardCanvas.drawBitmap(point.bitmap, null,
                            new RectF(imageTopLeft.x, imageTopLeft.y, point.x, point.y), bitmapPaint);
                }
                imageTopLeft = null;
                break;
            case SAVE:
                if (point.code >= 0 && point.code < BOARD_COUNT) {
                    savedBoards[point.code] = board.copy(Bitmap.Config.ARGB_8888, false);
                }
                break;
            case LOAD:
                if (point.code >= 0 && point.code < BOARD_COUNT) {
                    boardCanvas.drawColor(Color.WHITE);
                    if (savedBoards[point.code] != null) {
                        boardCanvas.drawBitmap(savedBoards[point.code], 0, 0, bitmapPaint);
                    }
                    lastPoint = null;
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- recording

    private void record(TouchPoint point) {
        if (!recording) {
            return;
        }
        synchronized (lock) {
            statePoints.add(point);
            long now = System.nanoTime();
            if (point.type != TouchPoint.EventType.DRAW || now - lastStateNanos >= STATE_INTERVAL_NANOS) {
                emitStateLocked();
            }
        }
    }

    private void emitState() {
        synchronized (lock) {
            emitStateLocked();
        }
    }

    private void emitStateLocked() {
        if (!recording || statePoints.isEmpty()) {
            return;
        }
        long now = System.nanoTime();
        PreviewState state = new PreviewState();
        state.setColor(colorIndex);
        state.setSize(sizeIndex);
        state.setPoints(statePoints);
        state.timestamp = now - recordingStartNanos;
        state.period = now - lastStateNanos;
        lastStateNanos = now;
        statePoints = new ArrayList<TouchPoint>();
        if (sessionStore != null) {
            try {
                sessionStore.update(state);
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not store the touches", e);
            }
        }
    }

    // ---------------------------------------------------------------- GL

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        program = buildProgram();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        textureAllocated = false;
        quadBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadBuffer.put(QUAD).position(0);
        synchronized (lock) {
            boardDirty = true;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        synchronized (lock) {
            if (board == null || board.getWidth() != width || board.getHeight() != height) {
                Bitmap newBoard = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBoard);
                canvas.drawColor(Color.WHITE);
                if (board != null) {
                    canvas.drawBitmap(board, 0, 0, bitmapPaint);
                }
                board = newBoard;
                boardCanvas = canvas;
                textureAllocated = false;
            }
            for (TouchPoint point : pendingPoints) {
                paintLocked(point);
            }
            pendingPoints.clear();
            boardDirty = true;
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program == 0) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        synchronized (lock) {
            if (board == null) {
                return;
            }
            if (!textureAllocated) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, board, 0);
                textureAllocated = true;
                boardDirty = false;
            } else if (boardDirty) {
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, board);
                boardDirty = false;
            }
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quadBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        GLES20.glEnableVertexAttribArray(position);
        quadBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private static int buildProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
