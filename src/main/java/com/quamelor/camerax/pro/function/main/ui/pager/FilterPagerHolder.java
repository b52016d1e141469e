package com.quamelor.camerax.pro.function.main.ui.pager;

import com.quamelor.camerax.pro.function.main.effect.presenter.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilterGroup;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;

/**
 * Joins the camera screen's effect selection to the renderer: the presenter of the chosen effect
 * is handed to the GL thread, where GLRender swaps it in as its effect program.
 */
public class FilterPagerHolder {
    /** GLRender's command that swaps the effect program (its COMMAND_SWAP_EFFECT_PROGRAM). */
    static final int SWAP_EFFECT_PROGRAM = 2;

    /** The preview's filter group and the shared orientation tracker. */
    public static class FilterPager {
        public BaseCameraPresenter basePresenter;
        GlFilterGroup filterGroup;
        float previewRatio;
        boolean flag;

        public void setup(GlFilterGroup filterGroup, float previewRatio, boolean flag) {
            this.filterGroup = filterGroup;
            this.previewRatio = previewRatio;
            this.flag = flag;
        }
    }

    /** The presenter shown in the preview; destroy() lets go of it. */
    public static class PreviewView {
        CameraPresenter presenter;

        public void destroy() {
            presenter = null;
        }
    }

    /** The index of the selected effect. */
    public static class EffectSelection {
        int selectedIndex;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    final CamGalaxyActivity activity;
    public final GLRender render;
    public final FilterPager filterPager = new FilterPager();
    public final PreviewView previewView = new PreviewView();
    public final EffectSelection adapter = new EffectSelection();

    public FilterPagerHolder(CamGalaxyActivity activity, GLRender render) {
        this.activity = activity;
        this.render = render;
    }

    public void setPresenter(CameraPresenter presenter) {
        previewView.presenter = presenter;
        if (render != null && presenter != null) {
            render.enqueue(SWAP_EFFECT_PROGRAM, presenter, null);
        }
    }
}
