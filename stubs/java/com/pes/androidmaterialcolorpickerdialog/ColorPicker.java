// Stand-in for the material colour picker dialog library: three 0-255 sliders and an OK button
// (R.layout.color_picker_dialog in stubs/res), which the caller wires up after show().
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.SeekBar;

public class ColorPicker extends Dialog {
    private final int red, green, blue;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_dialog);
        slider(R.id.redSeekBar).setProgress(red);
        slider(R.id.greenSeekBar).setProgress(green);
        slider(R.id.blueSeekBar).setProgress(blue);
    }

    private SeekBar slider(int id) {
        return (SeekBar) findViewById(id);
    }

    public int getRed() {
        return slider(R.id.redSeekBar).getProgress();
    }

    public int getGreen() {
        return slider(R.id.greenSeekBar).getProgress();
    }

    public int getBlue() {
        return slider(R.id.blueSeekBar).getProgress();
    }
}
