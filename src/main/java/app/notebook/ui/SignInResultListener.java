/*
 * Completion handler for a Firebase instance id task that stores the returned token through
 * AppHelper.setMyPhoneId for the main activity.
 */
package app.notebook.ui;

import com.calvivio.personalnotebook.Activity.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.InstanceIdResult;
import com.google.android.gms.tasks.Task;

import app.util.AppHelper;

public final class SignInResultListener implements OnCompleteListener<InstanceIdResult> {
    public final MainActivity activity;

    public SignInResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        MainActivity activity = this.activity;
        // The result is cast and passed on only when task.isSuccessful() is true. Otherwise nothing happens.
        if (task.isSuccessful()) {
            AppHelper.setMyPhoneId(activity, ((InstanceIdResult) task.getResult()).getToken());
        }
    }
}
