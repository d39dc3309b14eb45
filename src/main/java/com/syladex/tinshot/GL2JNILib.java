package com.syladex.tinshot;

import android.util.Log;

import com.syladex.system.SysCPU;

// Wrapper for native library

public class GL2JNILib {

     static {
    	 long f = SysCPU.features;
    	 Log.i("ROO","CPU2: " + f);
    	 
    	 if ((f&1L)==0L) {
    		 Log.i("ROO","FPU: soft");
      	      System.loadLibrary("main_soft");
    	 }else{
    		 Log.i("ROO","FPU: VFP");
    	     System.loadLibrary("main_soft");
    	 }
    	 
    	  
     }

 
      public static native void init(int width, int height);
      public static native void step();
      public static native String status();
      public static native float benchFloat();
}
