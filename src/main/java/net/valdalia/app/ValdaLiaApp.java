/*
 * Hosts the app's CrossApp/Cocos2dx activity and exposes static entry points for network type,
 * package version, fullscreen toggling, APK download and a share dialog. The static methods reach
 * the activity through m_inst, which is set in onCreate; before that, the guarded helpers do
 * nothing and the getters return their defaults. Work that touches views runs via runOnUiThread,
 * and calls into native code run via runOnGLThread. A fullscreen change posts message 10001 to
 * m_handler, which reads the visible window frame and passes its size to nativeSetScreenSize.
 */
package net.valdalia.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.CrossApp.lib.Cocos2dxActivity;
import org.CrossApp.lib.Cocos2dxGLSurfaceView;

public class ValdaLiaApp extends Cocos2dxActivity {
	
	static {
		// Loading the library when the class loads means the native methods are linked before any
		// of them can be called.
		System.loadLibrary("app");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every static helper depends on this assignment; m_inst holds the most recently created
		// activity.
		m_inst = this;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565, no alpha, 16-bit depth, 8-bit stencil
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	public static native void nativeUpdateError();
	public static native void nativeSetScreenSize(int x, int y);
	
	private static ValdaLiaApp m_inst;
	
	// -1: none or error, 1: wifi, 2: mobile via cmnet, 3: other mobile
	public static int getNetType()
	{
		// Returns -1 unless the active network is mobile or wifi.
		int netType = -1;
		try
        {
			ConnectivityManager connMgr = (ConnectivityManager) m_inst.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if(networkInfo != null)
			{
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_MOBILE)
				{
					Log.e("networkInfo.getExtraInfo()",
							"networkInfo.getExtraInfo() is "
									+ networkInfo.getExtraInfo());
					String extraInfo = networkInfo.getExtraInfo();
					// The comparison ignores case, so "CMNET" also gives 2, while a null or any
					// other extra info gives 3.
					if(extraInfo != null && extraInfo.toLowerCase().equals("cmnet"))
					{
						netType = 2;
					}
					else
					{
						netType = 3;
					}
				}
				else if(nType == ConnectivityManager.TYPE_WIFI)
				{
					netType = 1;
				}
			}
        }
		catch (Exception e)
		{
			// Any failure, including a null m_inst before onCreate, reports -1.
			e.printStackTrace();
			netType = -1;
		}
		return netType;
	}
	
	public static String getVersionCode()
	{
		String versionCode = "100";
		try{
	        PackageInfo pi = m_inst.getPackageManager().getPackageInfo(m_inst.getPackageName(), 0);
	        // The integer code is turned into text, so 12 becomes "12"; any failure leaves "100".
	        versionCode = "" + pi.versionCode;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	versionCode = "100";
	    }
		return versionCode;
	}
	
	public static String getVersionName()
	{
		String versionName = "1.0.0";
		try{
	        PackageInfo pi = m_inst.getPackageManager().getPackageInfo(m_inst.getPackageName(), 0);
	        // String concatenation turns a null versionName into "null" rather than keeping the
	        // default.
	        versionName = "" + pi.versionName;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	versionName = "1.0.0";
	    }
		return versionName;
	}
	
	public static void setNoTitleBar(final int flag)
	{
		if(m_inst != null)
		{
			m_inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A positive flag enters fullscreen, and zero or a negative flag leaves it.
					if (flag > 0)
					{
						m_inst.getWindow().addFlags(    
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					else
					{
						m_inst.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN); 
					}
					// report the new visible frame once the layout has settled
					Message msg = new Message();
					msg.what = 10001;
					// The 10 ms delay lets the window apply the flag before the frame is read.
					// 10001 must match the case in m_handler.
					m_inst.m_handler.sendMessageDelayed(msg, 10);
				}
			});
		}
	}
	
	public static void updateApp(final String updateUrl)
	{
		if(m_inst != null)
		{
			m_inst.runOnUiThread(new Runnable(){

				@Override
				public void run() {	
					// The context is set on each call before the download starts.
					UpdateMgr.getInst().setContext(m_inst);
					UpdateMgr.getInst().downLoadApk(updateUrl);
				}
				
			});
		}
	}
	
	public void onUpdateError()
	{
		if(m_inst != null)
		{
			// The native error callback is sent to the GL thread.
			m_inst.runOnGLThread(new Runnable(){

				@Override
				public void run() {
					nativeUpdateError();
				}
			});
		}
	}
	
	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the activity.
	 * Message codes other than 10001 are ignored.
	 */
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 10001:
					m_inst.runOnGLThread(new Runnable(){

						@Override
						public void run() {
							Rect frame = new Rect();
							// The frame is read on the GL thread, and its width and height, not
							// its offsets, go to native code.
							m_inst.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
							  
							System.out.println("left = " + frame.left + ", top = " + frame.top + ", width = " + frame.width() + ", height = " + frame.height());
							nativeSetScreenSize(frame.width(), frame.height());
						}
					});
					break;
			}
		}
	};
	
	public static void shareCartoon(final String title,final String picPath)
	{
		if(m_inst != null)
		{
			m_inst.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					
					// The SDK is initialised on every share. The title also serves as the share
					// text.
					ShareSDK.initSDK(m_inst);
					OnekeyShare oks = new OnekeyShare();
					//关闭sso授权
					oks.disableSSOWhenAuthorize(); 

					// title标题
					oks.setTitle(title);
					// titleUrl跳转链接
					oks.setTitleUrl("http://www.sharesite.example");
					// text是分享文本
					oks.setText(title);
					// imagePath是图片的本地路径
					oks.setImagePath(picPath);
					oks.setUrl("http://www.sharesite.example");
					// comment是对这条分享的评论
					oks.setComment("这个真不错");
					// site是分享此内容的网站名称
					oks.setSite(m_inst.getString(R.string.app_name));
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl("http://www.sharesite.example");
					 

					// 启动分享GUI
					oks.show(m_inst);
				}
			});
		}
	}
	
	/**
	 * Builds the same share dialog as shareCartoon, with identical settings.
	 */
	public static void shareCartoonItem(final String title,final String picPath)
	{
		if(m_inst != null)
		{
			m_inst.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					
					ShareSDK.initSDK(m_inst);
					OnekeyShare oks = new OnekeyShare();
					//关闭sso授权
					oks.disableSSOWhenAuthorize(); 

					// title标题
					oks.setTitle(title);
					// titleUrl跳转链接
					oks.setTitleUrl("http://www.sharesite.example");
					// text是分享文本
					oks.setText(title);
					// imagePath是图片的本地路径
					oks.setImagePath(picPath);
					oks.setUrl("http://www.sharesite.example");
					// comment是对这条分享的评论
					oks.setComment("这个真不错");
					// site是分享此内容的网站名称
					oks.setSite(m_inst.getString(R.string.app_name));
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl("http://www.sharesite.example");
					 

					// 启动分享GUI
					oks.show(m_inst);
				}
			});
		}
	}
}
