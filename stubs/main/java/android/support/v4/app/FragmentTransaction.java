// Stand-in for the support library's fragment transaction, on android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // replace
    public FragmentTransaction a(int containerViewId, f fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    // commit
    public int b() {
        return transaction.commit();
    }
}
