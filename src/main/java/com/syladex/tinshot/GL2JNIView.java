package com.syladex.tinshot;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// GLES 2 view whose renderer drives the engine: init on size change, step every frame.

public class GL2JNIView extends GLSurfaceView {
	int width, height;
	volatile boolean reinit;

	final Renderer renderer = new Renderer() {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {
			width = w;
			height = h;
			GL2JNILib.init(w, h);
		}

		public void onDrawFrame(GL10 gl) {
			if (reinit) {
				reinit = false;
				GL2JNILib.init(width, height);
			}
			GL2JNILib.step();
		}
	};

	public GL2JNIView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	// The next frame calls GL2JNILib.init again with the last size first.
	public void reinitRenderer() {
		reinit = true;
	}
}
