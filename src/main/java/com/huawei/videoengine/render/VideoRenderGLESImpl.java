/*
 * Displays video frames in a SurfaceView using OpenGL ES on a dedicated render thread. Surface
 * callbacks create, resize and stop a GLThread, which owns the EGL context and window surface and
 * runs the draw requests posted to it. Each request chooses a Renderer through a factory:
 * drawFrame routes texture frames to TextureRenderer, while reDraw routes to NativeRenderer, which
 * calls a registered native object through JNIBridge. renderThreadLock guards the thread reference
 * between surface callbacks and draw calls. nativeFunctionLock guards the native handle and flags
 * that caller threads share with the render thread.
 */
package com.huawei.videoengine.render;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.VideoRender;
import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.gles.GlUtil;
import com.huawei.videoengine.utils.RunnableQueue;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Offer a developer a surfaceView from which the video can be displayed.
 */
public class VideoRenderGLESImpl extends SurfaceView implements VideoRender, SurfaceHolder.Callback {
    private static String TAG = "hme_engine_java";

    /**
     * Set and cleared by the surface callbacks; NativeRenderer skips drawing while it is false.
     */
    private boolean surfaceCreated = false;
    /**
     * Whether the native GL side exists for the current size; resize, destroy and deregistration
     * clear it so the next native draw creates it again.
     */
    private boolean openGLCreated = false;

    /**
     * NativeRenderer draws only after registerNativeObject has set this.
     */
    private boolean nativeFunctionsRegisted = false;
    /**
     * Guards lnativeObject, nativeFunctionsRegisted and openGLCreated, which caller threads and
     * the render thread both touch.
     */
    private ReentrantLock nativeFunctionLock = new ReentrantLock();
    /**
     * Serializes access to thread, so a draw request cannot be posted to a thread that
     * surfaceDestroyed is stopping.
     */
    private ReentrantLock renderThreadLock = new ReentrantLock();
    // native openGL ES object.
    private long lnativeObject = 0L;

    /**
     * Null from surfaceDestroyed until the next surfaceCreated; drawFrame and reDraw silently drop
     * requests in that window.
     */
    private GLThread thread = null;

    /**
     * Single instances, because GLThread compares factories by identity to decide whether its
     * current renderer must be replaced.
     */
    private RendererFactory nativeRendererFactory = new NativeRendererFactory();
    private RendererFactory textureRendererFactory = new TextureRendererFactory();

    public VideoRenderGLESImpl(Context context) {
        super(context);
        if (LogFile.isOpenLogcat()) {
            Log.d(TAG, "enter video render(GLES) create!");
        }
        // The render thread is not started here; it starts only once surfaceCreated fires for this
        // holder.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        if (LogFile.isOpenLogcat()) {
            Log.d(TAG,"end creating video render(GLES)! holder=" + holder);
        }
    }

    @Override
    public void drawFrame(final int texture, final boolean isOes, final int width,
                          final int height, final int rotation, final boolean mirrorX,
                          final boolean mirrorY, final long sharedContext) {
        // Posts the frame to the render thread and returns without waiting. Output size comes from
        // surfaceChanged, not from width and height. A sharedContext that differs from the
        // thread's current one makes the thread rebuild its EGL context first.
        renderThreadLock.lock();
        try {
            if(null == thread) {
                return;
            }
            Renderer.RenderingInput input = new Renderer.RenderingInput();
            input.isOes = isOes;
            input.rotation = rotation;
            input.sharedContext = sharedContext;
            input.texture = texture;
            input.mirrorX = mirrorX;
            input.mirrorY = mirrorY;
            thread.requestRender(textureRendererFactory, input);
        } finally {
            renderThreadLock.unlock();
        }
    }

    public void reDraw() {
        renderThreadLock.lock();
        try {
            if(null == thread) {
                return;
            }
            // This input keeps sharedContext 0, so if the last frame came with a nonzero shared
            // id, this request rebuilds EGL without sharing before drawing.
            Renderer.RenderingInput input = new Renderer.RenderingInput();
            thread.requestRender(nativeRendererFactory, input);
        } finally {
            renderThreadLock.unlock();
        }
    }

    public void getRemoteSurface() {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "getRemoteSurface!!");
        }
    }

    /**
     * Register the C++ native object which is associated this video render.
     *
     */
    public void registerNativeObject(long lnativeObject) {
        // Handle and flag change together under the lock, so the render thread never sees one
        // updated without the other.
        nativeFunctionLock.lock();
        try {
            this.lnativeObject = lnativeObject;
            nativeFunctionsRegisted = true;
        }finally {
            nativeFunctionLock.unlock();
        }
    }

    /**
     * DeRegister the C++ native object which is associated this video render.
     *
     */
    public void deRegisterNativeObject() {
        // A zero handle makes NativeRenderer skip freeGlNative in onDestroyed and onResize.
        nativeFunctionLock.lock();
        try {
            nativeFunctionsRegisted = false;
            openGLCreated = false;
            lnativeObject = 0;
        }finally {
            nativeFunctionLock.unlock();
        }
    }

    @Override
    public void javaUpdateResFreeFlag() {
    }

    /**
     * Called whenever the surface is created. This happens at startup, and if
     * the user exits the app and then returns, since the surface will have to
     * be re-created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "enter surfaceCreated holder=" + holder);
            Log.i(TAG, "leave surfaceCreated holder=" + holder);
        }

        // A new GLThread is built for each surface; its EGL context is created on the queue thread
        // in onRunnableQueueStart, with shared id 0.
        surfaceCreated = true;
        renderThreadLock.lock();
        try {
            thread = new GLThread(holder);
            thread.startRunning();
        } finally {
            renderThreadLock.unlock();
        }
    }

    // Called whenever the surface format or size changes.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "enter surfaceChanged w=" + width + ",h=" + height + ",holder=" + holder);
        }
        renderThreadLock.lock();
        try {
            // Dereferences thread without a null check, relying on Android calling surfaceCreated
            // before surfaceChanged.
            thread.onWindowResized(width, height);
        } finally {
            renderThreadLock.unlock();
        }
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "leave surfaceChanged.");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "enter surfaceDestroyed holder=" + holder);
        }

        // Cleared before stopping so that native draws still queued return early.
        surfaceCreated = false;
        renderThreadLock.lock();
        try {
            if(thread != null) {
                Log.i(TAG, "stop renderThread begin");
                // Waits on the queue's thread before the reference is dropped.
                thread.stopAndWaitForExit();
                thread = null;
                Log.i(TAG, "stop renderThread end");
            }
        } finally {
            renderThreadLock.unlock();
        }
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "leave surfaceDestroyed holder=" + holder);
        }
    }

    /**
     * EGL state and the renderer are used only from the RunnableQueue thread. viewWidth and
     * viewHeight are also written from the caller thread in onWindowResized.
     */
    static class GLThread implements RunnableQueue.Callback {
        /**
         * Id that the current EGL context was created to share with; 0 means no sharing.
         */
        private long sharedContextId = 0L;
        private SurfaceHolder surfaceHolder = null;
        private EglCore eglCore = null;
        private EGLSurface eglSurface = null;
        private RunnableQueue renderThread = null;
        private Renderer renderer = null;
        /**
         * Factory that built the current renderer, kept for the identity check in requestRender.
         */
        private RendererFactory rendererFactory = null;
        private int viewWidth = 0;
        private int viewHeight = 0;
        GLThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            renderThread = new RunnableQueue(this);
        }

        void startRunning() {
            renderThread.startThread();
        }

        void stopAndWaitForExit() {
            renderThread.stopThread();
            // After this, renderThread is null, so any further call on this instance would throw;
            // the outer class drops its reference under renderThreadLock for that reason.
            renderThread.waiting(1000l);
            renderThread = null;
        }

        void requestRender(final RendererFactory factory, final Renderer.RenderingInput input) {
            renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // shared object changed.
                    if (input.sharedContext != sharedContextId) {
                        // The old context's GL objects go away with it, so the renderer is dropped
                        // and rebuilt below. For example, ids 0 then 5 then 0 cause two rebuilds.
                        shutdownEGL();
                        initializeEGL(input.sharedContext);
                        if (null != renderer) {
                            renderer.onDestroyed();
                            renderer = null;
                        }
                    }
                    // Switching between the texture and native paths destroys the current renderer
                    // and creates one from the new factory.
                    if (null != renderer && factory != rendererFactory) {
                        renderer.onDestroyed();
                        renderer = null;
                    }
                    if (null == renderer) {
                        renderer = factory.create();
                        rendererFactory = factory;
                        // A fresh renderer gets the stored view size before its first draw, since
                        // onWindowResized only reaches a renderer that already exists.
                        renderer.onResize(viewWidth, viewHeight);
                    }
                    renderer.onDrawFrame(input);
                    // Presents the drawn frame on the window surface.
                    eglCore.swapBuffers(eglSurface);
                }
            });
        }

        void onWindowResized(final int width, final int height) {
            // Stored at once on the caller thread, so a renderer created later still receives the
            // size.
            viewWidth = width;
            viewHeight = height;
            renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    if (null != renderer) {
                        renderer.onResize(width, height);
                    }
                }
            });
        }

        @Override
        public void onRunnableQueueStart() {
            // Runs on the queue thread, so the context is made current on the thread that later
            // draws.
            initializeEGL(sharedContextId);
        }

        @Override
        public void onRunnableQueueStop() {
            shutdownEGL();
        }

        private void initializeEGL(long sharedContextId) {
            Log.i(TAG, "initialize EGL begin");
            // makeCurrent binds the context to the calling thread, so this must run on the render
            // thread.
            shutdownEGL();
            this.sharedContextId = sharedContextId;
            // Id 0 gives a context with no sharing; any other id is turned into an EGLContext to
            // share with.
            EGLContext sharedContext = 0 == this.sharedContextId ? null : GlUtil.createEGLContextFromId(this.sharedContextId);
            eglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
            eglSurface = eglCore.createWindowSurface(surfaceHolder);
            eglCore.makeCurrent(eglSurface);
            Log.i(TAG, "initialize EGL success!");
        }

        private void shutdownEGL() {
            Log.i(TAG, "shutdown EGL");
            if (null != renderer) {
                renderer.onDestroyed();
            }
            if (null != eglCore) {
                // Does nothing to EGL when eglCore is null, which lets initializeEGL call this
                // right after requestRender already has.
                eglCore.makeNothingCurrent();
                if (null != eglSurface) {
                    eglCore.releaseSurface(eglSurface);
                }
                eglCore.release();
                eglCore = null;
            }
        }
    }

    /**
     * Implementations are called on the render thread, with the EGL context current.
     */
    interface Renderer {
        void onDestroyed();
        void onResize(int width, int height);
        void onDrawFrame(RenderingInput input);
        /**
         * rotation is in degrees; only 90, 180 and 270 select a rotated matrix.
         */
        class RenderingInput {
            public int texture;
            public boolean isOes;
            public long sharedContext;
            public int rotation;
            public boolean mirrorX;
            public boolean mirrorY;
        }
    }

    interface RendererFactory {
        Renderer create();
    }

    /**
     * An inner class, because NativeRenderer reads the outer view's native handle and flags.
     */
    class NativeRendererFactory implements RendererFactory {
        @Override
        public Renderer create() {
            return new NativeRenderer();
        }
    }

    class TextureRendererFactory implements RendererFactory {
        @Override
        public Renderer create() {
            return new TextureRenderer();
        }
    }

    /**
     * The native side owns the GL resources; Java only tracks their creation through
     * openGLCreated.
     */
    class NativeRenderer implements Renderer {
        private int viewWidth = 0;
        private int viewHeight = 0;
        @Override
        public void onDestroyed() {
            nativeFunctionLock.lock();
            try {
                if (lnativeObject != 0L) {
                    JNIBridge.freeGlNative(lnativeObject);
                    openGLCreated = false;
                }
            } finally {
                nativeFunctionLock.unlock();
            }
        }

        @Override
        public void onResize(int width, int height) {
            // Frees the native GL state so the next draw creates it again at the new size.
            viewWidth = width;
            viewHeight = height;
            nativeFunctionLock.lock();
            try {
                if (lnativeObject != 0L) {
                    JNIBridge.freeGlNative(lnativeObject);
                    openGLCreated = false;
                }
            } finally {
                nativeFunctionLock.unlock();
            }
        }

        @Override
        public void onDrawFrame(RenderingInput input) {
            nativeFunctionLock.lock();
            try {
                // Gives up without drawing when no native object is registered or the surface is
                // gone.
                if (!nativeFunctionsRegisted) {
                    return;
                }

                if (!surfaceCreated) {
                   return;
                }

                // Creation waits until a positive size is known; with size 0 it is skipped but
                // drawNative still runs. If creation fails, the frame is dropped and creation is
                // retried on the next frame.
                if (!openGLCreated && viewWidth > 0 && viewHeight > 0) {
                    int error = JNIBridge.createOpenGLNative(lnativeObject, viewWidth, viewHeight);
                    if (error != 0) {
                        return;
                    }
                    openGLCreated = true;
                }

                JNIBridge.drawNative(lnativeObject);
            } finally {
                nativeFunctionLock.unlock();
            }
        }
    }

    static class TextureRenderer implements Renderer {
        private GLDrawerImpl drawer = null;
        private int viewWidth = 0;
        private int viewHeight = 0;
        @Override
        public void onDestroyed() {
            if (null != drawer) {
                drawer.release();
                drawer = null;
            }
        }

        @Override
        public void onResize(int width, int height) {
            this.viewWidth = width;
            this.viewHeight = height;
        }

        @Override
        public void onDrawFrame(RenderingInput input) {
            // The shader type is set by the isOes value of the first frame this renderer draws.
            if (null == drawer) {
                String fragmentShader = input.isOes
                        ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n"
                        : "precision mediump float;\nuniform sampler2D tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n";
                drawer = new GLDrawerImpl(fragmentShader);
            }
            // Any other value, including 0 or negative angles, uses the default matrix.
            float[] rotationMatrix = null;
            if (90 == input.rotation) {
                rotationMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_90;
            } else if (180 == input.rotation) {
                rotationMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_180;
            } else if (270 == input.rotation) {
                rotationMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_270;
            } else {
                rotationMatrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
            }
            // Cloned so that flipping does not alter the shared static matrices.
            float[] mirrorMatrix = rotationMatrix.clone();
            // Negates nonzero entries 0 and 1 and toggles entry 2 between 0 and 1; for example,
            // 1,0,0 becomes -1,0,1.
            if(input.mirrorY){
                if(0 != mirrorMatrix[0]){
                    mirrorMatrix[0] = 0 - mirrorMatrix[0];
                }
                if(0 != mirrorMatrix[1]){
                    mirrorMatrix[1] = 0 - mirrorMatrix[1];
                }
                if(0 != mirrorMatrix[2]){
                    mirrorMatrix[2] = 0;
                }
                else {
                    mirrorMatrix[2] = 1;
                }
            }
            // The same flip on entries 4 to 6; for example, 0,1,0 becomes 0,-1,1.
            if(input.mirrorX){
                if(0 != mirrorMatrix[4]){
                    mirrorMatrix[4] = 0 - mirrorMatrix[4];
                }
                if(0 != mirrorMatrix[5]){
                    mirrorMatrix[5] = 0 - mirrorMatrix[5];
                }
                if(0 != mirrorMatrix[6]){
                    mirrorMatrix[6] = 0;
                }
                else {
                    mirrorMatrix[6] = 1;
                }
            }

            // Clears the surface to opaque black before each frame, so uncovered areas do not keep
            // old content.
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // OES textures need the external sampler; both paths draw across the whole view from
            // origin 0,0.
            if(input.isOes) {
                drawer.drawOES(input.texture,mirrorMatrix,viewWidth,viewHeight,0,0,viewWidth, viewHeight);
            } else {
                drawer.draw(input.texture,mirrorMatrix,viewWidth,viewHeight,0,0,viewWidth, viewHeight);
            }
        }
    }
}
