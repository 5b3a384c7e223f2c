// Stand-in for the support library's fragment class under its plain name (android.support.v4.app.Fragment).
package android.support.v4.app;

public class Fragment extends f {
}
