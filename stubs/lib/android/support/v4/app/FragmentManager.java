// Stand-in for the old support library's FragmentManager, which Glide 3.7 links against; empty, never used by the app.
package android.support.v4.app;

public class FragmentManager {
}
