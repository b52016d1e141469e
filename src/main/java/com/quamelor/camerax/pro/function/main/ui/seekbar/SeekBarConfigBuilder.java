package com.quamelor.camerax.pro.function.main.ui.seekbar;

/**
 * The settings of a BubbleSeekBar, filled in by the caller and applied by build().
 */
public class SeekBarConfigBuilder {
    public final BubbleSeekBar seekBar;
    public float min;
    public float max;
    public float progress;
    public boolean floatType;
    public int sectionCount;
    public boolean showSectionText;
    /** 0 sides, 1 bottom sides, 2 below the section marks. */
    public int sectionTextPosition;
    /** On release the thumb moves to the nearest section mark. */
    public boolean autoAdjustSectionMark;

    SeekBarConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
        min = seekBar.min;
        max = seekBar.max;
        progress = seekBar.progress;
        floatType = seekBar.floatType;
        sectionCount = seekBar.sectionCount;
        showSectionText = seekBar.showSectionText;
        sectionTextPosition = seekBar.sectionTextPosition;
        autoAdjustSectionMark = seekBar.autoAdjustSectionMark;
    }

    public void build() {
        seekBar.config(this);
    }
}
