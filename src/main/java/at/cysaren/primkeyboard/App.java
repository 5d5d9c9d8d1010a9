/*
 * Application whose startup makes one call to b.a.a.a.c_2.a, passing itself and a new a.a.a.a_2.
 */
package at.cysaren.primkeyboard;

import android.app.Application;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		b.a.a.a.c_2.a(this, new a.a.a.a_2());
	}
}
