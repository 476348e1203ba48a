package app.ui.listeners;

import com.calviza.vflymagic.actiivty.DashActivity;

public class DashEmptyAdListener extends d.f.b.b.a.o.a {

    public final DashActivity activity;

    public DashEmptyAdListener(DashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Empty override; the stored activity is not read in this class.
     */
    @Override
    public void a() {
    }
}
