// Stand-in for the support library's fragment class (obfuscated name f), on android.app.Fragment.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends android.app.Fragment {

    // Calls out

    public g h() {
        return (g) getActivity();
    }

    public Resources i() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public Bundle d() {
        return getArguments();
    }

    public void b(Bundle args) {
        setArguments(args);
    }

    public void b(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public boolean o() {
        return isAdded();
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // Hooks, called from the framework's callbacks below

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void f(Bundle savedInstanceState) {
    }

    public void h(Bundle savedInstanceState) {
    }

    public void w() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        h(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        w();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }
}
