package app.notebook.ui;

import com.calvivio.personalnotebook.Activity.MainActivity;

import i.c.a.b.k.h_2;

public final class SignInResultListener implements i.c.a.b.k.c {
    public final MainActivity activity;

    public SignInResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(h_2 task) {
        MainActivity activity = this.activity;
        // The result is cast and passed on only when task.l() is true. Otherwise nothing happens.
        if (task.l()) {
            i.d.n_2.u(activity, ((i.c.d.q.l_2) task.h()).a());
        }
    }
}
