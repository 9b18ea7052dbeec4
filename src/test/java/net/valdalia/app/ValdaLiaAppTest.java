/*
 * Robolectric tests that build the ValdaLiaApp activity and drive its static methods: the GL view
 * shown at start, network type codes, version strings, fullscreen toggling, APK update and
 * sharing. System.out is captured for each test, so assertions can look for the native calls the
 * app prints. Work that runs off the main thread is awaited by polling the main looper.
 */
package net.valdalia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.CrossApp.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ValdaLiaAppTest {
	
	// the native stand-in prints each call it gets through System.out
	private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();
	private ValdaLiaApp m_app;
	
	@Before
	public void start() {
		// Redirected before the activity is built, so calls printed during setup also land in
		// m_out. JUnit makes a new instance per test, so each test starts with an empty buffer.
		System.setOut(new PrintStream(m_out, true));
		m_app = Robolectric.buildActivity(ValdaLiaApp.class).setup().get();
	}
	
	@Test
	public void startShowsTheGLView() {
		assertTrue(((ViewGroup) m_app.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}
	
	/**
	 * Makes a connected network of the given type the active one, or sets no active network when
	 * type is negative, then returns the code the app maps it to.
	 */
	private int netType(int type, String extraInfo) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		shadowOf((ConnectivityManager) m_app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null : info);
		return ValdaLiaApp.getNetType();
	}
	
	@Test
	public void netType() {
		assertEquals(1, netType(ConnectivityManager.TYPE_WIFI, null));
		// Both mobile cases share one type and differ only in extra info, so the code comes from
		// that string: CMNET gives 2 and 3gnet gives 3.
		assertEquals(2, netType(ConnectivityManager.TYPE_MOBILE, "CMNET"));
		assertEquals(3, netType(ConnectivityManager.TYPE_MOBILE, "3gnet"));
		assertEquals(-1, netType(-1, null));
	}
	
	@Test
	public void versionIsTheManifests() {
		assertEquals("7", ValdaLiaApp.getVersionCode());
		assertEquals("1.2.7", ValdaLiaApp.getVersionName());
	}
	
	private int fullscreen() {
		// Nonzero exactly when the window carries FLAG_FULLSCREEN.
		return m_app.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	@Test
	public void setNoTitleBar() {
		ValdaLiaApp.setNoTitleBar(1);
		assertNotEquals(0, fullscreen());
		// Runs main-looper tasks due within 10 ms before the size report is expected. The expected
		// text is built from the window's visible frame after that.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		Rect frame = new Rect();
		m_app.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		assertTrue(m_out.toString().contains("nativeSetScreenSize(" + frame.width() + ", " + frame.height() + ")"));
		ValdaLiaApp.setNoTitleBar(0);
		assertEquals(0, fullscreen());
	}
	
	// runs the main looper until the app starts an activity or prints nativeUpdateError, 5 s at most
	private Intent awaitUpdate() throws InterruptedException {
		Intent started = null;
		// Each pass sleeps 10 ms for the download thread, then runs posted main-thread work and
		// takes any started activity. m_out only grows, so once nativeUpdateError has been
		// printed, every later call returns null at once.
		for (int wait = 0; started == null && !m_out.toString().contains("nativeUpdateError") && wait < 500; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(m_app).getNextStartedActivity();
		}
		return started;
	}
	
	@Test
	public void updateApp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		ValdaLiaApp.updateApp(url + "/app.apk");
		Intent installer = awaitUpdate();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(installer.getData().getPath())));
		// No context covers this path, so the server answers 404, opening the URL throws and no
		// installer starts.
		ValdaLiaApp.updateApp(url + "/missing.apk");
		assertNull(awaitUpdate());
		assertTrue(m_out.toString().contains("nativeUpdateError()"));
		server.stop(0);
	}
	
	@Test
	public void share() {
		ValdaLiaApp.shareCartoon("Cartoon", "/pics/cartoon.png");
		ValdaLiaApp.shareCartoonItem("Item", "/pics/item.png");
		// Item is checked first because getNextStartedActivity is expected to give the latest
		// start first.
		for (String title : new String[] {"Item", "Cartoon"}) {
			// The started intent is the chooser, and the ACTION_SEND intent it wraps is carried in
			// its EXTRA_INTENT extra.
			Intent send = shadowOf(m_app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(title + " http://www.sharesite.example", send.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals("/pics/" + title.toLowerCase() + ".png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		}
	}
}
