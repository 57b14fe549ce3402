// Stand-in for the support library's android.support.v4.app.Fragment: the platform
// android.app.Fragment, which already has every member the app calls.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
