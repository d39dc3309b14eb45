package com.syladex.tinshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.Session;
import com.syladex.system.Admob3;
import com.syladex.system.MyAds;
import com.syladex.system.RemoteLogger;
import com.syladex.system.Roo;
import com.syladex.system.Sys01;
import com.syladex.system.SysBack01;
import com.syladex.system.SysCPU;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity implements View.OnTouchListener {
	public GL2JNIView mView;
	public static RemoteLogger remoteLogger = new RemoteLogger();
	static int createCounter = 0;

	public static Main m_activity;
	public MyAds myAds = new MyAds(this);
	public String packageName;
	public String installerPackageName;
	private boolean paused;

	String openudid;
	private String market;
	{  m_activity = this; 
	market = "play";
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sys01.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sys01.onStop();
	}
	
	/** 
     * Called when the activity is destroyed
     */
    @Override
	protected void onDestroy() { 
    	super.onDestroy();
	    	myAds.onDestroy();
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        hideSystemUI();
        Sys01.onCreate();
        Roo.shared().silentLogin();
        Sys01.mainActivity = this;
        OpenUDID_manager.sync(this);
        
        openudid = null;
        if(OpenUDID_manager.isInitialized()) {
        	openudid = OpenUDID_manager.getOpenUDID();
            Log.d("ROO","openudid: "+openudid);
        }
        else {
        	Log.d("ROO","no openudid");
        }
        	 
        if (createCounter==0) sendLogInfo();
        createCounter++;
        if (createCounter <=1){
        	mView = createGLView();

        	Log.i("ROO", "CPU3: "+SysCPU.features);
        	Log.i("ROO", "CPU4: "+SysCPU.getCPUFeature());
        	
        	Log.i("ROO", "Ho0ray");
        	Log.i("ROO",GL2JNILib.status());
        	long t1 = System.currentTimeMillis();
        	float fPI = GL2JNILib.benchFloat();
        	long t2 = System.currentTimeMillis();
        	long dt = t2 - t1;

        	Log.i("ROO", "fPI: "+fPI);
        	Log.i("ROO", "Delta: "+dt);
        	 

        	initAssetSystem();
        	String filespath = this.getApplication().getFilesDir().getAbsolutePath();
        	Log.i("marmalade", "Init files: " + filespath);
        	Sys01.initFileDir(filespath);

        	Sys01.initDevice();
        	
        	SysBack01.getScreenWidth();
        	SysBack01.getScreenHeight();
        	
        	myAds.onCreate();
        }
         
    }
    
    private void hideSystemUI() {
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void hideSystemUI1() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// hide the nav bar in immersive mode
			int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			      | View.SYSTEM_UI_FLAG_IMMERSIVE;

			getWindow().getDecorView().setSystemUiVisibility(immersive);
		}
	}

    
    public void sendLogInfo(){
        try {
        	Display display = m_activity.getWindowManager().getDefaultDisplay();
        	int width = display.getWidth();
        	int height = display.getHeight();

        	JSONObject o1 = new JSONObject();
    		o1.put("cmd", "log1");
    		o1.put("time", System.currentTimeMillis());
    		o1.put("N", null);
    		o1.put("openudid", openudid);
    		o1.put("os", "android");
    		o1.put("brand", android.os.Build.BRAND);
    		o1.put("device", android.os.Build.DEVICE);
    		o1.put("display", android.os.Build.DISPLAY);
    		o1.put("os_codename", android.os.Build.VERSION.CODENAME);
    		o1.put("os_SDK_INT", 	android.os.Build.VERSION.SDK_INT);
    		
    		o1.put("display_width", width);
    		o1.put("display_height", height);

    		packageName = getPackageName();
    		o1.put("packageName", packageName);
    		o1.put("market", market);
    		
    		installerPackageName = getPackageManager().
						getInstallerPackageName(packageName);
    		
    		o1.put("installer", installerPackageName);

    		PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
    		String version = pInfo.versionName;
    		o1.put("version", version);
    		


    		Intent intent = getIntent();
    		Uri uri = intent.getData();
    		if (uri!=null){
    			o1.put("refuri", uri.getPath());
    		}
    		
                 byte[] buf = o1.toString().getBytes("UTF-8");
                 RemoteLogger.LogObject log = new RemoteLogger.LogObject();
                 log.code = 2;
                 log.buf = buf;
                 remoteLogger.sendLog(log);

            } catch (JSONException e) {
                 e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                 e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
           } catch (Exception e) {
                 e.printStackTrace();
            }

    }

    private GL2JNIView createGLView() {
    	GL2JNIView mView = new GL2JNIView(getApplication());
		setContentView(mView);
        mView.setOnTouchListener(this);
        return mView;
    }

    void initAssetSystem() {
		PackageManager packMgmr = getPackageManager();
		String packageName = getPackageName();
		try {
			ApplicationInfo applicationInfo = packMgmr.getApplicationInfo(packageName, 0);
			Sys01.initFile(applicationInfo.sourceDir);		/* The application's public APK filename */
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
        Sys01.onPause();
		myAds.onPause();
		paused = true;
    }

    @Override
    protected void onResume() {
    	paused=false;
        super.onResume();
        hideSystemUI();
		if (mView==null) {
			mView = createGLView();
		}else {
			mView.onResume();
		}
		
		mView.reinitRenderer();
		
		myAds.onResume();
        Sys01.onResume();
    }

 
    
	@Override
	public boolean onTouch(View view, MotionEvent event){
		final int action = event.getAction();
		final int nPointerCount = event.getPointerCount ();
		
		int id, action_, i;
		float x,y;
		 synchronized (touchLock) {
			
			for (i = 0; i < nPointerCount; i++) {
				id = event.getPointerId(i);
				  x = event.getX(i);
				  y = event.getY(i);
				  // pointer down/up are reported as plain down/up for the pointer that went
				  // down or up, and as a move for the others
				  action_ = (action & MotionEvent.ACTION_MASK); 
				  action_=((action_==MotionEvent.ACTION_POINTER_DOWN || action_==MotionEvent.ACTION_POINTER_UP) && i != event.getActionIndex())?MotionEvent.ACTION_MOVE:action_;
				  action_=(action_==MotionEvent.ACTION_POINTER_DOWN)?MotionEvent.ACTION_DOWN:action_;
				  action_=(action_==MotionEvent.ACTION_POINTER_UP)?MotionEvent.ACTION_UP:action_;
				 touches.add (new TouchData(id,action_,x,y));
			  }
			 
		}
	    
		return true;
	}
	static class TouchData {
		public int id, action;
		public float x, y;
		public TouchData(int _id,int _action,float _x, float _y) {
			id=_id;
			action = _action;
			x = _x;
			y=_y;
		}
	};
	public static ArrayList<TouchData> touches = new ArrayList<TouchData>();
	public static Object touchLock = new Object();
	
	public void incomming(RemoteLogger.LogObject log){
		if (log!=null){
			if (log.code==5){
				RemoteLogger.LogObject log1 = new RemoteLogger.LogObject();
				log1.code = 6;
				remoteLogger.sendLog(log1);
			}
			if (log.code==8){
				Sys01.execute(log.buf);
			}

			if (log.code==9){
				try {
					String s1 = new String(log.buf, "UTF-8");
					JSONObject o1 = new JSONObject(s1);

					JSONObject o_dialog = o1.optJSONObject("dialog");
					if (o_dialog!=null){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								showDialog(o_dialog);
								
							}
						});
						
					}
					JSONObject o_ads = o1.optJSONObject("ads");
					if (o_ads!=null){
						myAds.processSettings(o_ads);
					}

					JSONObject o_sys = o1.optJSONObject("sys");
					if (o_sys!=null){
						systemCmds(o_sys);
					}
					
					JSONObject o_test = o1.optJSONObject("test");
					if (o_test!=null){
						testCmds(o_test);
					}
					

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			

		}
	}

	final private void testCmds(final JSONObject o1) {
		if (o1!=null){
			Sys01.mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (o1.optInt("inter")==1){
						myAds.showInterstitial();
					}
					if (o1.optInt("admob2")==1){
						if (myAds.admob==null){
							Log.i("ADS3","admob2 initialising");
							myAds.admob = new Admob3();
							myAds.admob.init();
						}else{
							Log.i("ADS3","admob2 already inited");
						}
					}

					if (o1.optInt("admob2")==2){
						if (myAds.admob==null){
							Log.i("ADS3","admob2 is not inited");
						}else{
							Log.i("ADS3","admob2 show inter");
	    		    		myAds.admob.showInterstitial();
						}
					}
				}
			});

		}
	}

	private void systemCmds(JSONObject o_sys) {
		boolean deleteAllFiles = o_sys.optBoolean("deleteAllFiles");
		if (deleteAllFiles){
			File f = new File(Main.m_activity.getApplication().getFilesDir().getAbsolutePath());
			File[]  files = f.listFiles();
			for (File file : files) {
				file.delete();
			}
			
		}
	}

	void sendLogStats(){
		try {
			byte[] buf = "{}".getBytes("UTF-8");
			RemoteLogger.LogObject log = new RemoteLogger.LogObject();
			log.code = 2;
			log.buf = buf;
			remoteLogger.sendLog(log);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
		
	// ----------------------------------------------------------------
	private void showDialog(JSONObject  o_dialog){
		final String title  = o_dialog.optString("title"); 
		final String link = o_dialog.optString("link");
		
		AlertDialog.Builder builder2;
		builder2 = new AlertDialog.Builder(this);
		builder2.setCancelable(false);
		builder2.setTitle(title);
		builder2.setInverseBackgroundForced(true);


		builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	new Roo().roo_OpenUrl(link);
		        dialog.dismiss();
		    }
		});

		AlertDialog alert11 = builder2.create();
		alert11.show();        	
	}
	
	@Override
	public void onActivityResult(int requestCode, int 
	        resultCode, Intent data) {
        try{

		    super.onActivityResult(requestCode, resultCode, data);

            Session session = Session.getActiveSession();
    		session.onActivityResult(this, requestCode, resultCode, data);

        }catch (Exception e) {
        	e.printStackTrace();
		}
	}


	public static ArrayList<TouchData> getTouched(){
		ArrayList<TouchData> t = null;
		 synchronized (touchLock) {
			 if (touches.size()>0){
				 t = touches;
				 touches = new  ArrayList<TouchData>();
			 }
		 }
		return t;
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) hideSystemUI();
	    SysBack01.getScreenHeight();
	}

	public String getMarket() {
		return market;
	}

}
