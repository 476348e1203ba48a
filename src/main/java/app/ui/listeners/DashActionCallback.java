/*
 * Passes the picker's action event on to DashActivity's static processSelectedImage, using the
 * activity given when the callback was built.
 */
package app.ui.listeners;

import com.calviza.vflymagic.actiivty.DashActivity;

import app.photo.editor.collage.picker.DashInteractions;

public class DashActionCallback implements DashInteractions.DashActionListener{

    public final DashActivity activity;

    public DashActionCallback(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

        DashActivity.processSelectedImage(activity);
    }
}
