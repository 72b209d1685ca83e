// Stand-in for RxPermissions (not served by any registry here), on RxJava 2: request() emits true iff every permission is granted,
// at once when ContextCompat.checkSelfPermission says so, else after a run-time request made by a headless fragment.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) { this.activity = activity; }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions) all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // Each call adds a fresh fragment that removes itself once answered, whereas the
            // library keeps one fragment under this tag and reuses it for every request.
            Requester f = new Requester();
            f.emitter = emitter;
            f.permissions = permissions;
            activity.getSupportFragmentManager().beginTransaction().add(f, "RxPermissions").commitNowAllowingStateLoss();
        });
    }

    /** Headless fragment that asks for the permissions and reports the answer. */
    public static class Requester extends Fragment {
        ObservableEmitter<Boolean> emitter;
        String[] permissions;

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) done();
            else requestPermissions(permissions, 42);
        }

        @Override public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            if (emitter != null) {
                emitter.onNext(all);
                emitter.onComplete();
            }
            done();
        }

        private void done() { getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss(); }
    }
}
